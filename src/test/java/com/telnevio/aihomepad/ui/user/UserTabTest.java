/*
 * Tests the user tab and the user info screens through Pad, reading uploaded data back from the
 * served user info and the object store. The avatar test writes a red PNG into the app's pictures
 * folder before boot, so the gallery choice has an image to pick. It later compares both the
 * uploaded bytes and the shown pixels against that image.
 */
package com.telnevio.aihomepad.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import com.google.gson.JsonObject;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The user tab (J21) and the user's own info (J22), from the side bar's avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class UserTabTest {

    @Test
    public void theUserTabShowsTheUserTheHomeAndItsRooms() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab();
            // Either seed home may be current, so the pattern accepts both, each followed by its
            // own figure after My homes.
            assertTrue(pad.texts(), pad.texts().matches("Demo \\| (Holiday flat \\| My homes \\| 1|My home \\| My homes \\| 3) \\|.*"));
            pad.tap("layout_device").awaitToast("Coming soon");
        }
    }

    @Test
    public void anAvatarFromTheGalleryAndANewNicknameReachTheCloudAndShow() throws Exception {
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        Files.write(new File(pictures, "red.png").toPath(), png.toByteArray());
        try (Pad pad = Pad.login()) {
            pad.userTab().tap("layout_info").await("Mobile number | 13800000001");

            pad.tap("avatar_layout").tap("Choose from the gallery").awaitToast("Saved");
            String avatar = ((JsonObject) pad.api("GET", "/users/info", null)).get("avatar").getAsString();
            // The object key is the avatar URL's path without its leading slash, and the stored
            // bytes must equal the PNG exactly.
            assertArrayEquals(png.toByteArray(), pad.stubs.oss.object(new URL(avatar).getPath().substring(1)));
            ImageView shown = (ImageView) pad.find("user_info_avatar");
            // The centre pixel of the 32 by 32 image must be red in the shown avatar.
            assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(16, 16));

            // the camera is not allowed yet: taking a photo asks for it, and once allowed takes one
            pad.tap("avatar_layout").tap("Take a photo");
            pad.app.step("allow");
            // Polls the user info for up to 200 rounds of 100 ms until the avatar address changes.
            for (int i = 0; i < 200 && avatar.equals(((JsonObject) pad.api("GET", "/users/info", null)).get("avatar").getAsString()); i++) {
                pad.settle(100);
            }
            assertNotEquals(avatar, ((JsonObject) pad.api("GET", "/users/info", null)).get("avatar").getAsString());

            pad.tap("nick_name_layout").type("modify_user_name_edit", "Neo").tap("Save").awaitToast("Saved");
            assertEquals("Neo", ((JsonObject) pad.api("GET", "/users/info", null)).get("nickName").getAsString());
            // The editor has closed, the info row shows the new nickname, and Demo followed by a
            // separator no longer appears anywhere.
            pad.gone("[modify_user_name_edit=").await("Nickname | Neo").gone("Demo | ");
            assertTrue(pad.texts(), pad.texts().startsWith("Neo | "));
        }
    }
}
