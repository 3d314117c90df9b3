/*
 * Drives the app from its launcher against StubServers in both build modes. The BuildConfig flags
 * that lanBuild sets switch the mode, and the @After method resets them. Each test boots through
 * StartApp with settle at 0, polls app.front() and app.texts() with until, and acts through step
 * commands. Setting the stub.nsdp.port property to "0" leaves the search without a gateway, as
 * withNoGatewayTheLanBuildOffersToSearchAgain shows. answer then plays a gateway by sending its
 * reply straight to the app's NSDP socket.
 */
package com.telnevio.aihomepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.service.GHNsdpService;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StartApp;
import stubserver.StubServers;
import unnamed.CurrentGateway;
import unnamed.ReceivedMessages;

/**
 * The app starts from the manifest's launcher: in cloud mode consent, then login or (with a stored
 * token) the main screen; in LAN mode the gateway search, then a local session on the gateway found.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    final StartApp app = new StartApp();

    /**
     * The flags are static fields and the port is a system property, both shared by the whole
     * process, so each test ends by restoring the cloud build.
     */
    @After
    public void cloudBuild() {
        BuildConfig.Local = false;
        BuildConfig.DEBUG = false;
        System.clearProperty("stub.nsdp.port");
    }

    StubServers boot() throws Exception {
        app.settle = 0;
        return app.boot();
    }

    void lanBuild() {
        BuildConfig.Local = true;
        BuildConfig.DEBUG = true;
    }

    @Test
    public void aNewInstallAsksForConsentThenLogsInAndTheNextStartLogsInByItself() throws Exception {
        try (StubServers stubs = boot()) {
            app.until(() -> app.front().equals("PrivacyPolicyToastActivity"));
            assertTrue(app.texts(), app.texts().contains("Agree"));
            app.step("click:Agree");
            app.until(() -> app.front().equals("LoginByPasswordActivity"));
            app.step("type:edit_account=13800000001");
            app.step("type:edit_password=Passw0rd1");
            app.step("click:btn_login");
            app.until(() -> app.front().equals("MainActivity") && app.texts().contains("Hi, Demo"));

            // A restart keeps the stored token, so the second start should skip the login screen.
            // until accepts either screen so that a wrong landing fails on the assertion naming
            // it, not on a timeout.
            app.step("restart");
            app.until(() -> app.front().matches("MainActivity|LoginByPasswordActivity"));
            assertEquals("MainActivity", app.front());
            app.until(() -> app.texts().contains("Hi, Demo"));
        }
    }

    @Test
    public void theLanBuildOpensALocalSessionOnTheGatewayFound() throws Exception {
        lanBuild();
        try (StubServers stubs = boot()) {
            app.until(() -> app.front().equals("MainActivity"));
            // The session's gateway SN must be the one StubServers' gateway has, so the search
            // result was used.
            assertEquals(stubs.gateway.sn, CurrentGateway.getSn());
            app.step("click:Rooms");
            app.until(() -> app.texts().contains("Living room") && app.texts().contains("Door camera"));
        }
    }

    @Test
    public void withNoGatewayTheLanBuildOffersToSearchAgain() throws Exception {
        lanBuild();
        System.setProperty("stub.nsdp.port", "0");
        try (StubServers stubs = boot()) {
            app.until(() -> app.texts().contains("No gateway found on the local network"));
            assertEquals("LauncherActivity", app.front());
            app.step("click:Retry");
            // Retry first clears the message. The search then fails again and brings it back, and
            // the app stays on LauncherActivity.
            app.until(() -> !app.texts().contains("No gateway found"));
            app.until(() -> app.texts().contains("No gateway found on the local network"));
            assertEquals("LauncherActivity", app.front());
        }
    }

    /** Of two gateways the last used one is taken, though the other answered first. */
    @Test
    public void theLanBuildPrefersTheGatewayItUsedLast() throws Exception {
        lanBuild();
        System.setProperty("stub.nsdp.port", "0");
        try (StubServers none = boot()) {
            // This search finds no gateway. answer runs on each poll until MainActivity shows,
            // sending B00000000001's reply whenever the NSDP service exists, so the app takes and
            // stores that gateway.
            app.until(() -> app.front().equals("MainActivity") || answer("B00000000001", none.gatewayUrl()));
        }
        System.clearProperty("stub.nsdp.port");
        try (StubServers stubs = StubServers.start()) {
            // Cleared before the restart so the count at the end covers only this start.
            ReceivedMessages.INSTANCE.getMessages().clear();
            app.step("restart");
            // Answering only after a first message arrives makes B00000000001's reply come second.
            // Taking it shows the last used gateway wins over the first reply.
            app.until(() -> !ReceivedMessages.INSTANCE.getMessages().isEmpty());
            answer("B00000000001", stubs.gatewayUrl());
            app.until(() -> app.front().equals("MainActivity"));
            assertEquals(2, ReceivedMessages.INSTANCE.getMessages().size());
            assertEquals("B00000000001", CurrentGateway.getSn());
        }
    }

    /** A second gateway's answer to the search, sent to the app's NSDP socket once it has one; false. */
    static boolean answer(String sn, String location) {
        // The service is null until the app starts it. answer returns false either way, so the
        // until above keeps polling on the front screen alone.
        GHNsdpService nsdp = ((BaseApplication) RuntimeEnvironment.getApplication()).getGhNsdpService();
        if (nsdp == null) {
            return false;
        }
        // A search reply: LOCATION gives the gateway URL, and MODEL carries sn and productid as
        // URL-encoded pairs, %3D and %26 standing for = and &.
        byte[] data = ("HTTP/1.1 200 OK\r\nLOCATION:" + location + "\r\nMODEL:sn%3D" + sn + "%26productid%3D21\r\nSN:1\r\n\r\n").getBytes();
        try (DatagramSocket udp = new DatagramSocket()) {
            // Sent over loopback to the port the app's NSDP manager is bound to. A send failure
            // fails the test.
            udp.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), nsdp.getNsdpManager().getLocalPort()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return false;
    }
}
