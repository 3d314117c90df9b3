/*
 * Checks that JsonUtils.fromJson turns the page's JSON into a GHTimeCondition with its days and
 * times in order, and that it returns null instead of throwing on cut-off text.
 */
package com.telnevio.aihome.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.telnevio.aihomelib.model.GHTimeCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The automation page hands its time condition back as JSON text; the app decodes it with Gson. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void decodesTimeConditionAsThePageSendsIt() {
        GHTimeCondition condition = JsonUtils.fromJson(
                "{\"day\":[1,3,5],\"time\":[\"07:30\",\"22:00\"]}", GHTimeCondition.class);
        assertArrayEquals(new Integer[]{1, 3, 5}, condition.getDay());
        assertArrayEquals(new String[]{"07:30", "22:00"}, condition.getTime());
    }

    @Test
    public void malformedJsonGivesNull() {
        // The text ends right after a key, so parsing fails, and fromJson reports that as null.
        assertNull(JsonUtils.fromJson("{\"day\":", GHTimeCondition.class));
    }
}
