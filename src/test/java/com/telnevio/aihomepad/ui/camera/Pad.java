package com.telnevio.aihomepad.ui.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.time.Duration;
import java.util.function.BooleanSupplier;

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

    /** The view shown with that text or id name (the topmost). */
    public View find(String textOrId) throws Exception {
        View[] hit = {null};
        until(textOrId, () -> {
            try {
                hit[0] = ReflectionHelpers.callInstanceMethod(app, "find", ClassParameter.from(String.class, textOrId),
                        ClassParameter.from(boolean.class, false));
                return true;
            } catch (IllegalStateException notShown) {
                return false;
            }
        });
        return hit[0];
    }

    public void click(String textOrId) throws Exception {
        find(textOrId);
        tap(textOrId);
        settle();
    }

    /** Clicks what is shown now with that text or id name. */
    public void tap(String textOrId) {
        View v = ReflectionHelpers.callInstanceMethod(app, "find", ClassParameter.from(String.class, textOrId),
                ClassParameter.from(boolean.class, false));
        ReflectionHelpers.callStaticMethod(StartApp.class, "click", ClassParameter.from(View.class, v));
    }

    public void type(String id, String text) throws Exception {
        ReflectionHelpers.callStaticMethod(StartApp.class, "walk", ClassParameter.from(View.class, find(id)),
                ClassParameter.from(java.util.function.Predicate.class, (java.util.function.Predicate<View>) v -> {
                    if (v instanceof EditText) {
                        ((EditText) v).setText(text);
                    }
                    return v instanceof EditText;
                }));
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
