/*
 * Exercises the scene screens through Pad and checks each outcome either in the served
 * /smarthome/scenes list or, for running, in the device properties held by stubs.store. The tests
 * cover a new scene from creation to running and deletion, the reordering and renaming of an
 * existing scene, and the two checks that stop an incomplete scene from being saved.
 */
package com.telnevio.aihomepad.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The scenes (J26): list, run, create, edit, reorder, delete, from the user tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SceneScreensTest {

    /** Adds a device action on the web page the app opens. */
    static void addAction(Pad pad, String target, String value) throws Exception {
        // The event carries no action field, yet the stored actions come back with action 1, so
        // the app adds it.
        pad.fromPage("btn_add_action", "newAction",
                "{\"targetType\":1,\"target\":\"" + target + "\",\"identifier\":\"PowerSwitch\",\"value\":\"" + value + "\"}");
    }

    @Test
    public void aNewSceneWithTwoDeviceActionsIsListedRunsAndIsDeleted() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_scene").await("Home | Run | Away | Run | Sleep | Run");
            pad.tap("layout_new_scene").await("Add action").type("scene_name", "Movie");
            // The sixth icon in the grid, index 5, is stored as icon 8, so grid position and
            // stored code differ.
            pad.tap("scene_icon").tap("scene_icon_item", 5).tap("Save").gone("Scene icon");
            pad.tap("scene_choose_zone_area").tap("Bedroom").await("[scene_name=Movie] | Bedroom");
            addAction(pad, "0101", "0");
            addAction(pad, "0102", "1");
            pad.await("Living room | Ceiling light").await("Bedroom | Wall switch");
            pad.tap("Save").await("Sleep | Run | Movie | Run");

            JsonObject movie = pad.named("/smarthome/scenes", "Movie");
            assertEquals(8, movie.get("icon").getAsInt()); // Media
            assertEquals("z2", movie.get("zoneId").getAsString());
            assertEquals("[{\"action\":1,\"targetType\":1,\"target\":\"0101\",\"identifier\":\"PowerSwitch\",\"value\":\"0\"},"
                    + "{\"action\":1,\"targetType\":1,\"target\":\"0102\",\"identifier\":\"PowerSwitch\",\"value\":\"1\"}]",
                    movie.get("actions").toString());

            // The fourth Run button belongs to Movie, which is listed after Home, Away and Sleep.
            pad.tap("Run", 3);
            // Polls the device store for up to 100 rounds of 100 ms until the second action has
            // taken effect, then checks both devices.
            for (int i = 0; i < 100 && !"1".equals(pad.stubs.store.property("0102", "PowerSwitch")); i++) {
                pad.settle(100);
            }
            assertEquals("0", pad.stubs.store.property("0101", "PowerSwitch"));
            assertEquals("1", pad.stubs.store.property("0102", "PowerSwitch"));

            pad.tap("Movie").await("Delete the scene").tap("scene_delete").tap("btn_confirm").gone("Movie");
            assertEquals(null, pad.named("/smarthome/scenes", "Movie"));
        }
    }

    @Test
    public void anEditedSceneKeepsItsNewNameAndActionOrder() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_scene").tap("Home").await("[scene_name=Home] | Living room | Living room | Ceiling light");
            // Dragging the first action row onto the second moves it below, so Wall switch now
            // comes before Ceiling light, both on screen and in the stored actions.
            pad.type("scene_name", "Welcome").drag(pad.all("actionName").get(0), pad.all("actionName").get(1));
            assertTrue(pad.texts(), pad.texts().indexOf("Wall switch") < pad.texts().indexOf("Ceiling light"));
            pad.tap("Save").await("Welcome | Run | Away");

            JsonObject welcome = pad.named("/smarthome/scenes", "Welcome");
            // The id stays s1, so the edit updated the existing scene.
            assertEquals("s1", welcome.get("id").getAsString());
            assertEquals("0102", welcome.getAsJsonArray("actions").get(0).getAsJsonObject().get("target").getAsString());
            assertEquals("0101", welcome.getAsJsonArray("actions").get(1).getAsJsonObject().get("target").getAsString());
        }
    }

    @Test
    public void aSceneNeedsANameAndAnAction() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_scene").tap("layout_new_scene").await("Add action");
            pad.type("scene_name", "Movie").tap("Save").awaitToast("Add at least one action");
            // Clearing the name and adding an action checks the other rule; both refusals leave
            // the editor open.
            pad.type("scene_name", "");
            addAction(pad, "0101", "1");
            pad.tap("Save").awaitToast("Please enter a scene name");
            assertTrue(pad.texts(), pad.texts().contains("Add action"));
            // Only the three existing scenes remain, so neither refused save reached the cloud.
            assertEquals(3, ((JsonObject) pad.api("GET", "/smarthome/scenes", "a1")).getAsJsonArray("elements").size());
        }
    }
}
