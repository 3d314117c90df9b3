package com.telnevio.aihomepad.ui.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.StartApp;
import stubserver.StubServers;

/** Drives the app as StartApp does, but each step waits only until what it expects is shown. */
public final class Pad implements AutoCloseable {
    public final StartApp app = new StartApp();
    public StubServers stubs;

    /** Starts the stand-ins and the app. */
    public Pad boot() throws Exception {
        // frames come with the clock, as on a device: a running animation doesn't move the clock ahead of
        // real time, on which the LAN search waits
        ShadowChoreographer.setPaused(true);
        stubs = app.boot();
        return this;
    }

    /** Logs in with the seed user, up to the main screen (boots first if need be). */
    public Pad login() throws Exception {
        if (stubs == null) {
            boot();
        }
        click("Agree");
        type("edit_account", "13800000001");
        type("edit_password", "Passw0rd1");
        click("btn_login");
        until("the update offer", () -> app.texts().contains("Later"));
        click("Later");
        return this;
    }

    /** Runs the main looper and the host's part until the condition holds (30 s at most). */
    public void until(String what, BooleanSupplier condition) throws Exception {
        long start = System.currentTimeMillis(), last = start;
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now - start > 30_000) {
                throw new AssertionError("not shown: " + what + "; front " + app.front() + ": " + app.texts());
            }
            // the app's clock keeps pace with the real one, which its servers and threads run on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            Thread.sleep(10);
            ReflectionHelpers.callInstanceMethod(app, "host");
        }
    }

    public void waitFor(String text) throws Exception {
        until(text, () -> app.texts().contains(text));
    }

    /** The view in front with that text or id name, once it shows. */
    public View find(String textOrId) throws Exception {
        until(textOrId, () -> shown(textOrId) != null);
        return shown(textOrId);
    }

    View shown(String key) {
        try {
            return app.find(key, false);
        } catch (IllegalStateException notShown) {
            return null;
        }
    }

    /** The start command's click, once the view shows. */
    public void click(String textOrId) throws Exception {
        find(textOrId);
        step("click:" + textOrId);
    }

    /** A start command step, then the main looper runs its due work. */
    public void step(String step) throws Exception {
        app.step(step, () -> true);
        settle();
    }

    /** Clicks what is shown now with that text or id name. */
    public void tap(String textOrId) {
        ReflectionHelpers.callStaticMethod(StartApp.class, "click", ClassParameter.from(View.class, shown(textOrId)));
    }

    public void type(String id, String text) throws Exception {
        find(id);
        app.step("type:" + id + "=" + text, () -> true);
    }

    /** Lets the main looper run its due work. */
    public void settle() throws Exception {
        long end = System.currentTimeMillis() + 300;
        until("", () -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper that far ahead at once (a screen's long delay). */
    public void advance(long ms) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public String string(int res) {
        return top().getString(res);
    }

    /** The cloud stand-in's record of a device, by its address; null when it has none. */
    public JsonObject device(String address) {
        for (JsonElement a : apartments()) {
            for (JsonElement d : a.getAsJsonObject().getAsJsonArray("devices")) {
                if (address.equals(d.getAsJsonObject().get("address").getAsString())) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The cloud stand-in's apartments (before login: the seed to change). */
    public JsonArray apartments() {
        return ReflectionHelpers.getField(stubs.store, "apartments");
    }

    public Activity top() {
        return app.activity();
    }

    @Override
    public void close() {
        // as if the process ended: its screens leave the process-wide event bus
        ReflectionHelpers.callInstanceMethod(app, "closeAll");
        if (stubs != null) {
            stubs.close();
        }
    }
}
