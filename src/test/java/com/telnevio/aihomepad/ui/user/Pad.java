package com.telnevio.aihomepad.ui.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StartApp;
import stubserver.StubServers;

/**
 * Drives the app the way a user does, for the user area's tests: boots it from the launcher on the
 * stand-ins (StartApp), logs in with the seed user, taps what is shown with real touch events (the
 * main screen's pop pages go back by the touch they see) and waits for what should show. The
 * stand-in's state is read back through its own API.
 */
final class Pad implements AutoCloseable {
    static final String PHONE = "13800000001", PASSWORD = "Passw0rd1";

    final StartApp app = new StartApp();
    StubServers stubs;

    /** Boots the app, accepts the privacy policy, logs in with the seed user and waits for the house tab. */
    static Pad login() throws Exception {
        Pad pad = new Pad();
        pad.app.settle = 500;
        pad.stubs = pad.app.boot();
        pad.tap("Agree").await("Forgot password?");
        pad.logIn(PASSWORD);
        pad.await("Later").tap("Later").await("Hi,");
        return pad;
    }

    void logIn(String password) {
        type("edit_account", PHONE);
        type("edit_password", password);
        tap("btn_login");
    }

    /** The user tab, reached from the avatar on the side bar. */
    Pad userTab() {
        return tap("image_avatar").await("My automations");
    }

    /**
     * Makes "My home" (the seed home with the devices, scenes and automation) current, from the user
     * tab. The app keeps its database between the tests of one run, so either home may be current.
     * It returns once the user tab counts the home's devices and scenes: the editors name the
     * devices of their actions from them.
     */
    Pad myHome() {
        tap("layout_apartment").await("Gateway SN");
        if (texts().contains("My home | Switch")) {
            tap("Switch").await("My home | My homes | 3");
        }
        tap("image_left").gone("Gateway SN");
        return await("My home | My homes | 3 | Family members | My devices | 6 | My scenes | 3 |");
    }

    @Override
    public void close() {
        stubs.close();
    }

    /** Runs the main looper and the host (activities, services) for about ms of real time. */
    void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ReflectionHelpers.callInstanceMethod(app, "host");
        }
    }

    /** Waits until the screen shows text (up to 20 s). */
    Pad await(String text) {
        for (int i = 0; i < 200 && !app.texts().contains(text); i++) {
            settle(100);
        }
        if (!app.texts().contains(text)) {
            fail("\"" + text + "\" not shown on " + app.front() + ": " + app.texts());
        }
        return this;
    }

    /** Waits until the screen no longer shows text (up to 20 s). */
    Pad gone(String text) {
        for (int i = 0; i < 200 && app.texts().contains(text); i++) {
            settle(100);
        }
        if (app.texts().contains(text)) {
            fail("\"" + text + "\" still shown on " + app.front() + ": " + app.texts());
        }
        return this;
    }

    /** Waits until a toast with this text has shown (up to 20 s), then forgets the toasts. */
    Pad awaitToast(String text) {
        for (int i = 0; i < 200 && !ShadowToast.showedToast(text); i++) {
            settle(100);
        }
        if (!ShadowToast.showedToast(text)) {
            fail("no toast \"" + text + "\", the last: " + ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        return this;
    }

    String texts() {
        return app.texts();
    }

    /** Taps the centre of what is shown with this text or id name: the top dialog's, else the top page's. */
    Pad tap(String key) {
        return tap(find(key));
    }

    /** Taps the n-th (from 0) of the views shown with this text or id name. */
    Pad tap(String key, int n) {
        return tap(all(key).get(n));
    }

    /** The start command's tap at the view's centre, through its window. */
    Pad tap(View v) {
        ReflectionHelpers.callStaticMethod(StartApp.class, "click", ReflectionHelpers.ClassParameter.from(View.class, v));
        settle(300);
        return this;
    }

    /** Long-presses a list row and drags it onto another one. */
    Pad drag(View from, View to) {
        int[] a = new int[2], b = new int[2];
        from.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float x = a[0] + from.getWidth() / 2f, y0 = a[1] + from.getHeight() / 2f, y1 = b[1] + to.getHeight() * 0.8f;
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, down, x, y0);
        settle(800);
        for (int k = 1; k <= 10; k++) {
            touch(MotionEvent.ACTION_MOVE, down, x, y0 + (y1 - y0) * k / 10);
            settle(100);
        }
        touch(MotionEvent.ACTION_UP, down, x, y1);
        settle(500);
        return this;
    }

    /** One touch event, to the activity (which watches the swipe-back gesture). */
    private void touch(int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity().dispatchTouchEvent(e);
        e.recycle();
    }

    Pad type(String id, String text) {
        View v = find(id);
        List<View> fields = new ArrayList<>();
        collect(v, fields, x -> x instanceof EditText);
        ((EditText) fields.get(0)).setText(text);
        return this;
    }

    Activity activity() {
        ActivityController<?> top = ReflectionHelpers.callInstanceMethod(app, "top");
        return top.get();
    }

    View find(String key) {
        List<View> hits = all(key);
        return hits.get(hits.size() - 1);
    }

    List<View> all(String key) {
        List<View> hits = new ArrayList<>();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), hits, v -> matches(v, key));
            }
        }
        if (hits.isEmpty()) {
            collect(activity().getWindow().getDecorView(), hits, v -> matches(v, key));
        }
        if (hits.isEmpty()) {
            fail("nothing shown is called " + key + " on " + app.front() + ": " + app.texts());
        }
        return hits;
    }

    private static boolean matches(View v, String key) {
        return v instanceof TextView && key.contentEquals(((TextView) v).getText())
                || v.getId() != View.NO_ID && v.getId() > 0 && key.equals(name(v));
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException noName) {
            return "";
        }
    }

    private static void collect(View v, List<View> out, java.util.function.Predicate<View> test) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (test.test(v)) {
            out.add(v);
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            collect(((ViewGroup) v).getChildAt(k), out, test);
        }
    }

    /**
     * Opens a web page with this button; the start command's page step taps the page, which sends
     * its result (newAction, newCondition) through the app's plugin.
     */
    Pad fromPage(String button, String action, String json) throws Exception {
        tap(button);
        List<View> page = new ArrayList<>();
        for (int i = 0; i < 200 && page.isEmpty(); i++) {
            settle(100);
            collect(activity().getWindow().getDecorView(), page, v -> v instanceof WebView && v.isShown());
        }
        app.step("page:" + action + "=" + json, () -> true);
        return this;
    }

    /** The element of "My home"'s list at path (scenes, automations) with this name, or null. */
    JsonObject named(String path, String name) throws Exception {
        for (JsonElement e : ((JsonObject) api("GET", path, "a1")).getAsJsonArray("elements")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A request to the cloud stand-in as the seed user, on the given home; its result. */
    JsonElement api(String method, String path, String apartmentId) throws Exception {
        JsonObject login = new JsonObject();
        login.addProperty("loginName", PHONE);
        login.addProperty("password", PASSWORD);
        String token = call("POST", "/users/login", null, null, login.toString())
                .getAsJsonObject().getAsJsonObject("tokenInfo").get("token").getAsString();
        return call(method, path, token, apartmentId, null);
    }

    private JsonElement call(String method, String path, String token, String apartmentId, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(stubs.cloudUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", token);
        }
        if (apartmentId != null) {
            c.setRequestProperty("UserApartmentId", apartmentId);
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JsonObject reply = JsonParser.parseString(in.next()).getAsJsonObject();
            if (!"0".equals(reply.get("code").getAsString())) {
                throw new IllegalStateException(reply.toString());
            }
            return reply.get("result");
        }
    }
}
