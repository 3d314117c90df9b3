/*
 * Drives the pad app's camera screens on a landscape screen of 1280 by 800 dp. The SDK's next
 * result is set through EZOpenSDK.nextErrorCode just before the step that reaches it. openCamera
 * adds a camera to apartment a2 through pad.apartments(), logs in and opens the live view. The
 * tests then act on CameraActivity's fields or click views by id. They check results in the JSON
 * read by pad.device and props, and look zone names up with zoneName and otherZone. hold and press
 * send raw touch events to a view.
 */
package com.telnevio.aihomepad.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cameras: adding one in four steps, its live view, its settings and its network reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // the pad's screen
public class CameraTest {

    @Test
    public void addingACameraCreatesItOnTheCloudAndItShowsOnTheHomeTab() throws Exception {
        try (Pad pad = new Pad().login()) {
            pad.click("Rooms");
            pad.click("image_add");
            // The picker wheel is set to the add-camera choice before it is confirmed.
            pad.step("pick:picker_view=" + pad.string(R.string.add_camera));
            pad.click("btn_confirm");
            pad.type("edit_name", "Hall cam");

            pad.click("image_scan");
            // A URL that is not a camera label must be refused with a toast before the real label
            // is scanned.
            pad.step("scan:https://example.com/not-a-camera");
            pad.until("the refusal", () -> pad.string(R.string.invalid_qrcode).equals(pad.toast()));
            pad.click("image_scan");
            // In this Java string \\n is a backslash and an n, which separate the label's fields:
            // the SN and code land in edit_sn and edit_code.
            pad.step("scan:ys7.com\\nC98765432\\nQWERTY\\nCS-C6"); // the camera's label
            pad.until("the scanned SN", () -> pad.app.texts().contains("[edit_sn=C98765432] | [edit_code=QWERTY]"));

            pad.click("text_zone");
            RecyclerView zones = (RecyclerView) pad.find("recycle_view");
            // The zone is whichever the list shows first, so later checks use its name rather than
            // a fixed one.
            String zone = ((android.widget.TextView) zones.getChildAt(0).findViewById(R.id.text_name)).getText().toString();
            pad.click(zone);
            EZOpenSDK.nextErrorCode = 120020; // the probe: already added
            // This Next runs the probe that gets the set error, and its toast must show before the
            // flow moves on with the Next that follows.
            pad.click("btn_next");
            pad.until("the probe's answer", () -> pad.string(R.string.device_is_added).equals(pad.toast()));
            pad.click("btn_next");
            pad.click("btn_powered");
            pad.click("btn_next");
            pad.click("btn_next");
            pad.type("edit_ssid", "HomeWifi");
            pad.type("edit_password", "secret12");
            pad.click("btn_next");
            // The success text names the chosen zone and the typed name.
            pad.waitFor(pad.top().getString(R.string.add_camera_successfully, zone, "Hall cam"));

            // The stored device holds the typed name, the scanned code and the chosen zone, with
            // type 28 and protocol 1, the same values openCamera seeds for its camera.
            JsonObject camera = pad.device("C98765432");
            assertEquals("Hall cam", camera.get("name").getAsString());
            assertEquals(28, camera.get("type").getAsInt());
            assertEquals("QWERTY", camera.get("validateCode").getAsString());
            assertEquals(1, camera.get("protocol").getAsInt());
            assertEquals(zone, zoneName(pad, camera.get("zoneId").getAsString()));

            pad.waitFor("| Hall cam |"); // the home tab behind the dialog
            pad.click("btn_confirm");
            pad.until("the live view", () -> pad.top() instanceof CameraActivity);
            pad.waitFor("Hall cam-" + zone);
            // Leaving full screen returns to the home tab, which still lists the camera.
            pad.click("image_back_full_screen");
            pad.until("the home tab", () -> pad.top() instanceof MainActivity);
            pad.waitFor("| Hall cam |");
        }
    }

    @Test
    public void theLiveViewsControlsReachTheSdkAndTheCameraCloud() throws Exception {
        try (Pad pad = openCamera()) {
            CameraActivity view = (CameraActivity) pad.top();
            pad.until("playing", () -> view.textTalk.isEnabled());
            // Four holds against a limit three steps out, so the last one meets it and must bring
            // the up-limit toast.
            for (int i = 0; i < 4; i++) { // the stand-in turns three steps from the centre
                hold(pad, view.imageUp);
            }
            pad.until("the limit", () -> pad.string(R.string.reach_up_limit).equals(pad.toast()));

            // While talk is held the player talks and turning is disabled. Releasing it restores
            // both.
            press(view.textTalk, MotionEvent.ACTION_DOWN);
            assertTrue(view.talkPlayer.talking);
            assertFalse("no turning while talking", view.imageLeft.isEnabled());
            press(view.textTalk, MotionEvent.ACTION_UP);
            assertFalse(view.talkPlayer.talking);
            assertTrue(view.imageLeft.isEnabled());

            pad.click("text_definition_full_screen");
            RecyclerView levels = view.definitionPopup.getContentView().findViewById(R.id.recycle_view);
            // Lets the popup's list lay out so that getChildAt(0) has a row to click.
            pad.settle();
            levels.getChildAt(0).performClick(); // the first level other than the current one: Smooth
            pad.waitFor("Smooth");
            // The level is checked in the SDK's device info, not only in the shown label.
            assertEquals(EZConstants.EZVideoLevel.VIDEO_LEVEL_SMOOTH,
                    EZOpenSDK.getInstance().getDeviceInfo(view.deviceSerial).getCameraInfoList().get(0).getVideoLevel());

            pad.click("image_hide");
            // Hide first writes privacy "1" to the camera's props. After 8000 ms the screen shows
            // camera_hidden.
            pad.until("the camera cloud", () -> "1".equals(props(pad, view.deviceSerial).get("privacy").getAsString()));
            pad.advance(8000);
            pad.waitFor(pad.string(R.string.camera_hidden));
            assertFalse("only Hide stays usable", view.textTalk.isEnabled());
            assertTrue(view.imageHide.isEnabled());
        }
    }

    @Test
    public void settingsReachTheCameraCloudAndShow() throws Exception {
        try (Pad pad = openCamera()) {
            String serial = ((CameraActivity) pad.top()).deviceSerial;
            // camera holds the device JSON from before any edit, and its zoneId and validateCode
            // are read from it later.
            JsonObject camera = pad.device(serial);
            pad.click("text_edit_full_screen");

            pad.click("text_name");
            pad.type("edit_name", "Porch cam");
            pad.click("text_subtitle"); // Save
            pad.until("the new name", () -> "Porch cam".equals(pad.device(serial).get("name").getAsString()));
            pad.waitFor("Porch cam");

            // Taken from the JSON before the change, so it differs from the camera's current zone.
            String zone = otherZone(pad, camera);
            pad.click("text_zone_name");
            pad.click(zone);
            pad.click("text_subtitle");
            pad.until("the new zone", () -> zone.equals(zoneName(pad, pad.device(serial).get("zoneId").getAsString())));
            pad.waitFor(zone);

            pad.click("text_mirror");
            // The mirror only has to appear in props, while tracking and encryption must read 1.
            pad.until("the mirror", () -> props(pad, serial).has("mirror"));
            pad.until("flipped", () -> pad.string(R.string.flip_successfully).equals(pad.toast()));
            pad.click("btn_motion_tracking");
            pad.until("tracking", () -> props(pad, serial).has("tracking") && props(pad, serial).get("tracking").getAsInt() == 1);
            assertTrue(((CompoundButton) pad.find("btn_motion_tracking")).isChecked());
            pad.click("btn_video_encryption");
            pad.until("encryption on", () -> props(pad, serial).has("encrypt") && props(pad, serial).get("encrypt").getAsInt() == 1);
            assertTrue(((CompoundButton) pad.find("btn_video_encryption")).isChecked());
            // Switching encryption off asks for the verification code, here the one stored with
            // the camera.
            pad.click("btn_video_encryption");
            pad.type("edit_code", camera.get("validateCode").getAsString());
            pad.click("btn_confirm");
            pad.until("encryption off", () -> props(pad, serial).get("encrypt").getAsInt() == 0);
            // The switch is polled as well, since the cloud value is only checked to be 0 first.
            pad.until("its switch off", () -> !((CompoundButton) pad.shown("btn_video_encryption")).isChecked());

            pad.click("image_back");
            pad.until("the live view", () -> pad.top() instanceof CameraActivity);
            pad.waitFor("Porch cam-" + zone);

            pad.click("text_edit_full_screen");
            // Deleting from the settings returns to the home tab and removes the device, so
            // pad.device gives null for it.
            pad.click("btn_delete");
            pad.click("btn_confirm");
            pad.until("the home tab", () -> pad.top() instanceof MainActivity);
            assertNull(pad.device(serial));
        }
    }

    @Test
    public void theNetworkResetEndsOnItsSuccessScreenOrOnTheFailedOneWhenTheSdkFails() throws Exception {
        try (Pad pad = openCamera()) {
            pad.click("text_edit_full_screen");
            // With sdkError 0 the reset reaches its success screen, and btn_complete leaves it
            // before the failing run.
            resetTo(pad, 0, "btn_complete");
            pad.click("btn_complete");
            resetTo(pad, 15, "btn_reset"); // the Wi-Fi configuration times out
            assertTrue(pad.app.texts().contains(pad.string(R.string.configure_failed)));
        }
    }

    /**
     * Walks the reset to its Wi-Fi step and settles past the probe before setting the error, so
     * the probe runs without it and the Wi-Fi configuration gets it. The end screen is then found
     * by the id passed as end.
     */
    static void resetTo(Pad pad, int sdkError, String end) throws Exception {
        pad.click("text_reset_network");
        pad.click("btn_next");
        pad.click("btn_next");
        pad.type("edit_password", "secret12");
        pad.settle(); // the probe
        EZOpenSDK.nextErrorCode = sdkError;
        pad.click("btn_next");
        pad.find(end);
    }

    /** Logs in with a camera in each apartment, and opens the one on the home tab. */
    static Pad openCamera() throws Exception {
        Pad pad = new Pad().boot();
        for (JsonElement a : pad.apartments()) {
            JsonObject apartment = a.getAsJsonObject();
            if (apartment.get("id").getAsString().equals("a2")) { // the seed's other one has its camera
                // Camera d9 goes into zone z4, and z9 is added so a2 has a zone besides the
                // camera's for otherZone.
                apartment.getAsJsonArray("devices").add(JsonParser.parseString("{id: d9, name: 'Door camera', address: C55555555,"
                        + " type: 28, zoneId: z4, protocol: 1, validateCode: ABCDEF, zoneEnable: 1, status: 2, props: {}}"));
                apartment.getAsJsonArray("zones").add(JsonParser.parseString("{id: z9, name: Porch, floor: 3}"));
            }
        }
        // The seed changes before login, so the app loads the camera with the rest of a2.
        pad.login();
        pad.click("Rooms");
        pad.find("Door camera");
        // the tiles are redrawn as their status is polled: a tap on one being redrawn is lost
        long[] tapped = {0};
        pad.until("the live view", () -> {
            // The tap is repeated at most every 2000 ms, and only while MainActivity is on top.
            if (System.currentTimeMillis() - tapped[0] > 2000 && pad.top() instanceof MainActivity) {
                tapped[0] = System.currentTimeMillis();
                pad.tap("Door camera");
            }
            return pad.top() instanceof CameraActivity;
        });
        return pad;
    }

    /**
     * Down, a settle, then up and another settle, as a hold on a turn button.
     */
    static void hold(Pad pad, View button) throws Exception {
        press(button, MotionEvent.ACTION_DOWN);
        pad.settle();
        press(button, MotionEvent.ACTION_UP);
        pad.settle();
    }

    static void press(View v, int action) {
        // Touches at (1, 1) inside the view with time 0. The same call sends both down and up.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    static JsonObject props(Pad pad, String serial) {
        return pad.device(serial).getAsJsonObject("props");
    }

    /**
     * Searches the zones of every apartment by id and returns null if none matches.
     */
    static String zoneName(Pad pad, String zoneId) {
        for (JsonElement a : pad.apartments()) {
            for (JsonElement z : a.getAsJsonObject().getAsJsonArray("zones")) {
                if (zoneId.equals(z.getAsJsonObject().get("id").getAsString())) {
                    return z.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return null;
    }

    /** A zone of the camera's apartment other than its own. */
    static String otherZone(Pad pad, JsonObject camera) {
        for (JsonElement a : pad.apartments()) {
            if (a.getAsJsonObject().getAsJsonArray("devices").contains(camera)) {
                for (JsonElement z : a.getAsJsonObject().getAsJsonArray("zones")) {
                    if (!z.getAsJsonObject().get("id").equals(camera.get("zoneId"))) {
                        return z.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return null;
    }
}
