/*
 * Walks the pad UI through adding a gateway after logging in with Pad. openAddGateway opens the
 * add flow and checks that Next is enabled only once both confirmation boxes are ticked. One test
 * continues through the LAN search to the setup page and its URL, the other through the location
 * check and a QR scan.
 */
package com.telnevio.aihomepad.ui.acap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.camera.Pad;
import com.telnevio.aihomepad.ui.main.CordovaFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zxing.activity.CaptureActivity;

/** Adding a gateway: the checks, the QR scan or the LAN search, the gateways found, the setup page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land") // the pad's screen
public class AddGatewayTest {

    /** Logs in and opens "Add device" from the home tab, both boxes ticked. */
    static Pad openAddGateway() throws Exception {
        Pad pad = new Pad().login();
        pad.click("Rooms");
        pad.click("image_add");
        pad.click("btn_confirm"); // the wheel's first choice: a smart device (gateway)
        // Next stays disabled with no box ticked and with one, and only the second tick enables
        // it.
        assertFalse(pad.find("btn_next").isEnabled());
        pad.click("btn_powered");
        assertFalse("both boxes are needed", pad.find("btn_next").isEnabled());
        pad.click("btn_connect_to_device_network");
        assertTrue(pad.find("btn_next").isEnabled());
        return pad;
    }

    @Test
    public void theLanSearchListsTheGatewayAndOpensItsSetupPage() throws Exception {
        try (Pad pad = openAddGateway()) {
            pad.click("btn_next");
            assertTrue(pad.top() instanceof CaptureActivity);
            // Instead of scanning, the LAN search is run, and its result is clicked by the name it
            // is listed under.
            pad.click("text_auto_search");
            pad.click("AIGateway-A4B1C2D3E4F5"); // the stand-in's reply: device name and SN
            pad.until("the setup page", () -> pad.top() instanceof MainActivity
                    && ((MainActivity) pad.top()).getWebFragment() != null);
            String url = ((CordovaFragment) ((MainActivity) pad.top()).getWebFragment()).getUrl();
            // The web fragment's asset URL carries the SN, the gateway URL from StubServers and
            // productId 21 in its query.
            assertEquals("file:///android_asset/aihomepad-vue-compress/index.html#/ac/ApartmentSetting?sn=15200A4B1C2D3E4F5&gateway="
                    + pad.stubs.gatewayUrl() + "&productId=21", url);
        }
    }

    @Test
    public void locationMustBeHighAccuracyAndAScannedSnListsOnlyThatGateway() throws Exception {
        try (Pad pad = openAddGateway()) {
            // With location off, Next shows the switch-location tip and no scanner opens. Cancel
            // returns to the add flow.
            Settings.Secure.putInt(pad.top().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
            pad.click("btn_next");
            pad.waitFor(pad.string(R.string.switch_location_tips));
            assertTrue("no scanner", pad.top() instanceof MainActivity);
            pad.click("btn_cancel");

            // With high accuracy the scanner opens. A scanned SN that matches no gateway found
            // ends in no_gateway_found, with no AIGateway entry listed.
            Settings.Secure.putInt(pad.top().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
            pad.click("btn_next");
            pad.step("scan:0A0B0C0D0E0F"); // another gateway's SN
            pad.waitFor(pad.string(R.string.no_gateway_found));
            assertFalse(pad.app.texts().contains("AIGateway-"));
        }
    }
}
