package com.telnevio.aihomepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StartApp;
import stubserver.StubServers;

/** The app starts from the manifest's launcher; a new install in cloud mode asks for consent first. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void aNewInstallStartsOnThePrivacyConsentScreen() throws Exception {
        StartApp app = new StartApp();
        try (StubServers stubs = app.boot()) {
            assertEquals("PrivacyPolicyToastActivity", app.front());
            assertTrue(app.texts(), app.texts().contains("Agree"));
        }
    }
}
