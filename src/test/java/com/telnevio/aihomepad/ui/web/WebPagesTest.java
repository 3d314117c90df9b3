package com.telnevio.aihomepad.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.service.GHService;
import com.telnevio.aihomepad.cordova.util.CordovaUtils;
import com.telnevio.aihomepad.ui.main.CordovaFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;

import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StartApp;
import stubserver.StubServers;

/**
 * The app's pages in its Cordova web view, from the start as the app joins them: the route each
 * entry opens, the request arguments the app hands the page when it has loaded, and the results a
 * page sends back through the app's plugin (Robolectric's web view runs no script: StartApp
 * finishes each page load and sends the page's plugin calls through Cordova's bridge as the
 * bundle's script does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class WebPagesTest {
    final StartApp app = new StartApp();

    /** Logs in with the seed user. */
    static void logIn(StartApp app) throws Exception {
        app.step("click:Agree", () -> app.front().equals("LoginByPasswordActivity"));
        app.step("type:edit_account=13800000001", () -> true);
        app.step("type:edit_password=Passw0rd1", () -> true);
        app.step("click:btn_login", () -> app.texts().contains("Later"));
        app.step("click:Later", () -> app.texts().contains("Hi, Demo"));
    }

    static GHService service(StartApp app) {
        return ((BaseApplication) app.activity().getApplication()).getGhService();
    }

    /** The light of the home the app shows (each seed home has one): address, name, room. */
    String[] light() {
        return service(app).getCurrentApartment().getId().equals("a1")
                ? new String[]{"0101", "Ceiling light", "Living room"} : new String[]{"0201", "Studio light", "Studio"};
    }

    CordovaFragment web() {
        return (CordovaFragment) ((MainActivity) app.activity()).getWebFragment();
    }

    /** The web page shows the route (a pattern) and the app has called into it. */
    boolean shows(String route) {
        return web() != null && web().isVisible() && web().getUrl().matches(Pattern.quote(CordovaUtils.buildAssetUrl("")) + route)
                && loaded().startsWith("javascript:");
    }

    /** The last URL the app loaded in the web view: a page, or a javascript: call into it. */
    String loaded() {
        return shadowOf((WebView) web().webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void aDeviceOpensItsControlPageWhichTheAppHandsTheRequestArguments() throws Exception {
        try (StubServers stubs = app.boot()) {
            logIn(app);
            String[] light = light();
            app.step("click:Rooms", () -> app.texts().startsWith("All") && app.texts().contains(light[1]));
            app.step("click:" + light[1], () -> shows("device/Light\\?address=" + light[0] + "&productId=7&name="
                    + light[1].replace(" ", "%20") + "&online=[01]&switch=[01]"));

            String call = loaded();
            assertTrue(call, call.startsWith("javascript:excJSAction('updateRequestArgs',{"));
            JSONObject args = new JSONObject(call.substring(call.indexOf('{'), call.lastIndexOf(')')));
            GHService service = service(app);
            assertEquals(service.getAccountManager().getToken(), args.getString("token"));
            assertEquals("13800000001", args.getJSONObject("account").getString("loginName"));
            assertEquals(service.getCurrentApartment().getId(), args.getJSONObject("asset").getString("id"));
            assertEquals(stubs.cloudUrl(), args.getString("server"));
            // the gateway of the home where it answered on the LAN (the page then calls it), else ""
            assertEquals(Objects.toString(service.getLocation(), ""), args.getString("gateway"));
        }
    }

    /** Logs in, lets the rooms tab load the devices (the editors name them from there), opens the user tab. */
    String[] toUserTabWithDevicesLoaded() throws Exception {
        logIn(app);
        String[] light = light();
        app.step("click:Rooms", () -> app.texts().startsWith("All") && app.texts().contains(light[1]));
        app.step("click:image_avatar", () -> app.texts().contains("My automations"));
        return light;
    }

    @Test
    public void anActionChosenOnThePageIsAddedToTheSceneBeingEditedAndThePageCloses() throws Exception {
        try (StubServers stubs = app.boot()) {
            String[] light = toUserTabWithDevicesLoaded();
            app.step("click:layout_scene", () -> app.texts().contains("New scene"));
            app.step("click:New scene", () -> app.texts().contains("Add action"));
            app.step("click:btn_add_action", () -> shows("scene/addAction"));

            app.step("page:newAction={\"action\":1,\"targetType\":1,\"target\":\"" + light[0] + "\",\"identifier\":\"PowerSwitch\",\"value\":\"1\"}",
                    () -> web().isHidden() && app.texts().contains(light[2] + " | " + light[1]));
            assertTrue(app.texts(), app.texts().contains("Add action"));
        }
    }

    @Test
    public void aConditionChosenOnThePageGoesToTheAutomationsIfGroup() throws Exception {
        try (StubServers stubs = app.boot()) {
            String[] light = toUserTabWithDevicesLoaded();
            app.step("click:My automations", () -> app.texts().contains("New automation"));
            app.step("click:New automation", () -> app.texts().contains("If any of"));
            app.step("click:btn_add_condition_if", () -> shows("auto/addLimitation\\?domain=if"));

            app.step("page:newCondition={\"type\":0,\"domain\":\"if\",\"propertyCondition\":{\"targetType\":1,\"target\":\"" + light[0]
                    + "\",\"identifier\":\"PowerSwitch\",\"operator_\":\"==\",\"value\":\"1\"}}", () -> web().isHidden() && app.texts().contains(light[2] + " | " + light[1]));
            String texts = app.texts(), row = light[2] + " | " + light[1];
            assertTrue(texts, texts.indexOf("If any of") < texts.indexOf(row) && texts.indexOf(row) < texts.indexOf("And all of"));
        }
    }

    @Test
    public void theMessagesAndFamilyEntriesOpenTheirPagesWhichMayTakeTheGesture() throws Exception {
        try (StubServers stubs = app.boot()) {
            logIn(app);
            View unread = app.activity().findViewById(com.telnevio.aihomehd.pro.R.id.image_unread);
            app.until(unread::isShown); // the newest message, which the login's sign can come before
            app.step("click:Messages", () -> shows("message"));
            assertFalse(unread.isShown());

            // the page handles a swipe itself: the app's own swipe-back gesture stops
            app.step("page:handlingByWeb={}", () -> true);
            assertEquals(2, ((MainActivity) app.activity()).gestureMode);
            assertTrue(web().isVisible());

            app.step("click:image_avatar", () -> app.texts().contains("Family members"));
            app.step("click:Family members", () -> web().isVisible() && CordovaUtils.buildAssetUrl("familyList").equals(web().getUrl()));
        }
    }
}
