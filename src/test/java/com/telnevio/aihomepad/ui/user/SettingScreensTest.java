/*
 * Tests the settings screens through Pad: changing the password and the checks that refuse a
 * change, clearing the image cache, logging out, and the version page with its policy link.
 * Password results are confirmed in two ways: by logging in again in the app, and through Pad.api,
 * whose own login uses the original password.
 */
package com.telnevio.aihomepad.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import unnamed.ExtraKey;

/** The settings (J28): change password, clear cache, version and policy, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SettingScreensTest {

    /**
     * Fills the three password fields of the open editor in order and taps Save; the caller waits
     * for the resulting toast.
     */
    static void changePassword(Pad pad, String old, String password, String repeat) {
        pad.type("old_password", old).type("new_password", password).type("new_password_confirm", repeat).tap("Save");
    }

    @Test
    public void aChangedPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().tap("layout_setting").tap("text_modify_password").await("[old_password=]");
            changePassword(pad, Pad.PASSWORD, "Newpass12", "Newpass12");
            // Matching only the prefix of the field's text confirms that the editor closed,
            // whatever the field held.
            pad.awaitToast("Saved").gone("[old_password=");

            pad.tap("btn_logout").tap("btn_confirm").await("Forgot password?");
            // The original password is refused and the login screen stays in front.
            pad.logIn(Pad.PASSWORD);
            pad.awaitToast("wrong login name or password");
            assertEquals("LoginByPasswordActivity", pad.app.front());
            pad.logIn("Newpass12");
            pad.await("Hi, Demo");
            assertEquals("MainActivity", pad.app.front());
        }
    }

    @Test
    public void aPasswordChangeIsRefusedForAMismatchedRepeatAShortOneOrAWrongOldOne() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().tap("layout_setting").tap("text_modify_password").await("[old_password=]");
            changePassword(pad, Pad.PASSWORD, "Newpass12", "Newpass13");
            pad.awaitToast("The new passwords do not match");
            // Five characters fall short of the 8 to 20 rule even though both entries match.
            changePassword(pad, Pad.PASSWORD, "short", "short");
            pad.awaitToast("The password must be 8 to 20 characters without spaces");
            changePassword(pad, "Wrongpass1", "Newpass12", "Newpass12");
            pad.awaitToast("wrong password");
            // The refused change keeps what was typed in the old password field.
            assertTrue(pad.texts(), pad.texts().contains("[old_password=Wrongpass1]"));
            // Pad.api logs in with the original password and throws on any non-zero reply code, so
            // this call succeeding shows that password is unchanged.
            assertEquals("Demo", ((JsonObject) pad.api("GET", "/users/info", null)).get("nickName").getAsString());
        }
    }

    @Test
    public void clearingTheCacheEmptiesItAndLogOutThenLogsOut() throws Exception {
        try (Pad pad = Pad.login()) {
            File cached = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "avatar");
            Files.write(cached.toPath(), new byte[2048]);
            // The 2048-byte file written into the image loader's disk cache shows up as 2 KB.
            pad.userTab().tap("layout_setting").await("Clear cache | 2 KB");
            // the emptied disk cache writes its journal anew: 31 bytes
            pad.tap("text_clear_cache").tap("btn_confirm").await("Clear cache | 31 B");
            assertFalse(cached.exists());

            pad.tap("btn_logout").await("Log out of this account?").tap("btn_confirm").await("Forgot password?");
            assertEquals("LoginByPasswordActivity", pad.app.front());
        }
    }

    @Test
    public void theVersionPageOffersTheNewVersionAndOpensThePolicy() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().tap("layout_setting").tap("text_version_info");
            // Opening the version page shows the update offer first, and it is dismissed with
            // Later before the policy link can be tapped.
            pad.await("New version 1.1.0 | Bug fixes | Later | Update").await("Current version | 1.0.0(2008111)");
            pad.tap("Later").tap("text_policy").settle(500);
            assertEquals("BrowserActivity", pad.app.front());
            Intent page = pad.activity().getIntent();
            // The policy opens in BrowserActivity, with its address passed as the intent's URL
            // extra.
            assertEquals("https://www.vendor.example/privacy_policy/aihome/ua.html", page.getStringExtra(ExtraKey.URL.getKey()));
        }
    }
}
