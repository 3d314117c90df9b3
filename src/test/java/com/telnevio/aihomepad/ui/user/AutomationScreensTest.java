/*
 * Drives the automation screens through Pad and reads each result back from /smarthome/reactors.
 * Conditions are compared as exact JSON text, so key order and nesting matter. One test follows a
 * new automation from creation through switching to deletion, and the other edits the home's
 * existing one.
 */
package com.telnevio.aihomepad.ui.user;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The automations (J27): list, enable and disable, create, edit conditions and actions, delete.
 * Conditions and actions come from the web pages the app opens, as the events their plugin posts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AutomationScreensTest {

    @Test
    public void aNewAutomationIsCreatedDisabledThenEnabledDisabledAndDeleted() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_automatic").await("Bad air: light on");
            pad.tap("btn_new_automate").await("If any of").type("custom_name", "Smoke");
            // The page event uses the key operator_ and the domain if. The stored condition
            // checked below has operator and a triggerType of 0, and it sits in the type 3 group,
            // which shows how the app rewrites the event before sending it.
            pad.fromPage("btn_add_condition_if", "newCondition", "{\"type\":0,\"propertyCondition\":{\"targetType\":1,"
                    + "\"target\":\"0103\",\"identifier\":\"PM25\",\"value\":\"75\",\"operator_\":\">\"},\"domain\":\"if\"}");
            pad.fromPage("btn_add_action", "newAction",
                    "{\"action\":\"1\",\"targetType\":\"1\",\"target\":\"0101\",\"identifier\":\"PowerSwitch\",\"value\":\"1\"}");
            pad.await("If any of | Living room | Air sensor |").await("Then | Living room | Ceiling light");
            // Saving a new automation brings up a prompt, which is answered with Later before the
            // Saved toast appears. The new row then follows the existing one in the list.
            pad.tap("Save").tap("Later").awaitToast("Saved").await("Bad air: light on | Smoke");

            JsonObject smoke = pad.named("/smarthome/reactors", "Smoke");
            // A new automation is stored with status 0, and the switch below flips it to 1 and
            // back.
            assertEquals(0, smoke.get("status").getAsInt());
            assertEquals("{\"type\":2,\"children\":[{\"type\":3,\"children\":[{\"type\":0,\"triggerType\":0,\"propertyCondition\":"
                    + "{\"targetType\":1,\"target\":\"0103\",\"identifier\":\"PM25\",\"value\":\"75\",\"operator\":\">\"}}]},"
                    + "{\"type\":2,\"children\":[]}]}", smoke.get("condition").toString());

            // Index 1 picks Smoke's switch, the second in the list after the existing automation;
            // the pause gives the request time to reach the cloud.
            pad.tap("auto_switch_btn", 1).settle(1000);
            assertEquals(1, pad.named("/smarthome/reactors", "Smoke").get("status").getAsInt());
            pad.tap("auto_switch_btn", 1).settle(1000);
            assertEquals(0, pad.named("/smarthome/reactors", "Smoke").get("status").getAsInt());

            pad.tap("Smoke").await("Delete").tap("automate_btn_delete").tap("btn_confirm").gone("Smoke");
            // named returns null once no element of the list carries that name.
            assertEquals(null, pad.named("/smarthome/reactors", "Smoke"));
        }
    }

    @Test
    public void anEditedAutomationKeepsItsNewConditionsAndAction() throws Exception {
        try (Pad pad = Pad.login()) {
            pad.userTab().myHome().tap("layout_automatic").tap("Bad air: light on").await("Living room | Air sensor");
            // Tapping the existing condition row replaces it rather than adding one: the stored if
            // group below holds only the new PM25 threshold of 100.
            pad.fromPage("Living room | Air sensor", "newCondition", "{\"type\":0,\"propertyCondition\":{\"targetType\":1,"
                    + "\"target\":\"0103\",\"identifier\":\"PM25\",\"value\":\"100\",\"operator_\":\">\"},\"domain\":\"if\"}");
            // This time condition is posted with its timeCondition as an escaped JSON string, but
            // it is stored as a nested object under the type 2 group.
            pad.fromPage("btn_add_condition_and", "newCondition",
                    "{\"type\":1,\"timeCondition\":\"{\\\"day\\\":[1,2],\\\"time\\\":[\\\"08:00\\\"]}\",\"domain\":\"and\"}");
            pad.fromPage("Living room | Ceiling light", "newAction",
                    "{\"action\":\"1\",\"targetType\":\"1\",\"target\":\"0102\",\"identifier\":\"PowerSwitch\",\"value\":\"1\"}");
            pad.await("And all of | Mon,Tue | 08:00 | Add condition | Then | Bedroom | Wall switch");
            // The existing name, 17 characters long, is refused as too long, while the 7-character
            // Bad air below is accepted.
            pad.tap("Save").awaitToast("The automation name is too long");
            pad.type("custom_name", "Bad air").tap("Save").awaitToast("Saved").await("My automations | New automation | Bad air |");

            JsonObject edited = pad.named("/smarthome/reactors", "Bad air");
            // The id stays r1, so saving an edit updates the existing reactor instead of creating
            // another.
            assertEquals("r1", edited.get("id").getAsString());
            assertEquals("{\"type\":2,\"children\":[{\"type\":3,\"children\":[{\"type\":0,\"triggerType\":0,\"propertyCondition\":"
                    + "{\"targetType\":1,\"target\":\"0103\",\"identifier\":\"PM25\",\"value\":\"100\",\"operator\":\">\"}}]},"
                    + "{\"type\":2,\"children\":[{\"type\":1,\"timeCondition\":{\"day\":[1,2],\"time\":[\"08:00\"]}}]}]}",
                    edited.get("condition").toString());
            assertEquals("0102", edited.getAsJsonArray("actions").get(0).getAsJsonObject().get("target").getAsString());
        }
    }
}
