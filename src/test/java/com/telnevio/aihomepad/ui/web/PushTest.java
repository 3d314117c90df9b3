package com.telnevio.aihomepad.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnevio.aihomelib.service.GHService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StartApp;
import stubserver.StubServers;

/**
 * Push messages, which the push SDK's stand-in delivers to the app's receiver as the cloud sends
 * them: a home the user was removed from is dropped, and the screens show the home left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PushTest {
    final StartApp app = new StartApp();

    static String name(String home) {
        return home.equals("a1") ? "My home" : "Holiday flat";
    }

    /** Logs in and opens the user tab, which shows the current home's name. */
    GHService toUserTab() throws Exception {
        WebPagesTest.logIn(app);
        GHService service = WebPagesTest.service(app);
        String home = service.getCurrentApartment().getId();
        app.step("click:image_avatar", () -> app.texts().startsWith("Demo | " + name(home)));
        return service;
    }

    @Test
    public void removedFromTheCurrentHomeTheAppDropsItAndShowsTheOther() throws Exception {
        try (StubServers stubs = app.boot()) {
            GHService service = toUserTab();
            String home = service.getCurrentApartment().getId(), other = home.equals("a1") ? "a2" : "a1";

            app.step("push:TenantsRemoved=" + home, () -> app.texts().startsWith("Demo | " + name(other)));
            assertEquals(other, service.getCurrentApartment().getId());
            assertEquals(1, service.getAccountManager().getApartments().size());
        }
    }

    @Test
    public void removedFromAnotherHomeTheAppKeepsTheCurrentOne() throws Exception {
        try (StubServers stubs = app.boot()) {
            GHService service = toUserTab();
            String home = service.getCurrentApartment().getId(), other = home.equals("a1") ? "a2" : "a1";

            app.step("push:TenantsRemoved=" + other, () -> service.getAccountManager().getApartments().size() == 1);
            assertEquals(home, service.getCurrentApartment().getId());
            assertTrue(app.texts(), app.texts().startsWith("Demo | " + name(home)));
        }
    }
}
