/*
 * Boots the app without Pad and moves it on by clicks, each step naming the condition it waits
 * for. The path runs from the login screen's policy link into BrowserActivity and back.
 */
package com.telnevio.aihomepad.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;

import com.telnevio.aihomepad.ui.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StartApp;
import stubserver.StubServers;

/** The app's browser screen for the policy pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class BrowserActivityTest {

    @Test
    public void thePolicyLinkOfTheLoginScreenOpensThePolicyPage() throws Exception {
        StartApp app = new StartApp();
        try (StubServers stubs = app.boot()) {
            app.step("click:Agree", () -> app.front().equals("LoginByPasswordActivity"));
            app.step("click:login_check_info", () -> app.front().equals("BrowserActivity"));
            BrowserActivity browser = (BrowserActivity) app.activity();
            assertEquals("https://www.provider.example/privacy_policy/app/ua.html", shadowOf(browser.webBrowser).getLastLoadedUrl());
            // Besides the loaded address, the web view must refuse mixed content.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, browser.webBrowser.getSettings().getMixedContentMode());
            assertTrue(app.texts(), app.texts().contains("Privacy policy"));

            // Tapping image_left must bring the login screen back to the front.
            app.step("click:image_left", () -> app.front().equals("LoginByPasswordActivity"));
        }
    }
}
