package com.telnevio.aihomepad.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnevio.aihomepad.ui.main.CordovaFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The homes (J23) and their rooms (J24), from the user tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ApartmentScreensTest {

    @Test
    public void switchingTheHomeReloadsItsDataAndItsNameOpensItsWebPage() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_apartment").await("My home | Current | Guangdong ShenzhenNanshan");
            assertTrue(pad.texts(), pad.texts().contains("Holiday flat | Switch | Hainan SanyaTianya"));
            pad.tap("Current").awaitToast("This is already the current home");

            // Switching away and back shows each home's own counts: 1 device and no scenes, then 6
            // and 3.
            pad.tap("Switch").await("Holiday flat | Current");
            pad.await("Holiday flat | My homes | 1 | Family members | My devices | 1 | My scenes | 0 |");
            pad.tap("Switch").await("My home | Current");
            pad.await("My home | My homes | 3 | Family members | My devices | 6 | My scenes | 3 |");

            // Index 1 picks the second home's name, Holiday flat, hence apartmentId=a2 in the page
            // URL.
            pad.tap("text_apartment_name", 1).settle(500);
            CordovaFragment page = (CordovaFragment) ((MainActivity) pad.activity()).getWebFragment();
            assertTrue(page.getUrl(), page.getUrl().endsWith(
                    "#/apartment/ModifyApartment?apartmentId=a2&apartmentName=Holiday+flat&province=Hainan&city=Sanya&area=Tianya"));
        }
    }

    @Test
    public void aRenamedRoomShowsOnTheHomeTab() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_apartment").await("My home | Current");
            pad.tap("3").await("Rooms | Living room | Bedroom | Kitchen");
            // a name past the length limit put in at once leaves the cursor at the start: no character lies before it
            pad.tap("Bedroom").type("edit_name", "Guest room").type("edit_name", " ").tap("Save").awaitToast("Please enter a room name");
            pad.type("edit_name", "Den").tap("Save").await("Rooms | Living room | Den | Kitchen");

            JsonArray zones = ((JsonObject) pad.api("GET", "/smarthome/zones", "a1")).getAsJsonArray("elements");
            assertEquals("Den", zones.get(1).getAsJsonObject().get("name").getAsString());
            // The home tab's zone tabs must show the new name too.
            pad.tap("button_home").await("All | Living room | Den | Kitchen");
        }
    }
}
