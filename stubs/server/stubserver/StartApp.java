package stubserver;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.telnevio.aihomelib.constant.Constants;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the stand-in servers, points the app's settings at them and
 * boots the app under Robolectric from the manifest's launcher, playing the Android host's part (it
 * creates the services the app starts, opens the activities it starts and hands results back). Then
 * it runs the steps given and prints the screen in front (activity, fragments, visible texts, toasts)
 * with a PNG in target/. Arguments: [cloud|local] then steps: click:TEXT|ID, type:ID=TEXT, back,
 * wait:SECONDS, restart (launch again in the same process), print.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartApp {
    static final class Open {
        final ActivityController<? extends Activity> c; final Intent intent;
        Open(ActivityController<? extends Activity> c, Intent intent) { this.c = c; this.intent = intent; }
    }

    final List<Open> stack = new ArrayList<>();
    final java.util.Set<String> services = new java.util.HashSet<>();
    Application app;
    int toasts, prints;

    public static void main(String[] args) {
        int i = args.length > 0 && args[0].matches("cloud|local") ? 1 : 0;
        if (i == 1) System.setProperty("aihome.mode", args[0]);
        System.setProperty("startapp.steps", String.join("\n", java.util.Arrays.copyOfRange(args, i, args.length)));
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        try (StubServers stubs = StubServers.start()) {
            Constants.INSTANCE.setBaseUrl(stubs.cloudUrl());
            Constants.INSTANCE.setYsBaseUrl(stubs.ysUrl());
            Constants.INSTANCE.setBroadcastAddress("127.0.0.1");
            app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "pad-1");
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
            System.out.println("mode: " + ("local".equals(System.getProperty("aihome.mode")) ? "local (LAN)" : "cloud"));
            launch();
            for (String step : System.getProperty("startapp.steps", "").split("\n")) {
                if (step.isEmpty()) continue;
                System.out.println("> " + step);
                String arg = step.substring(step.indexOf(':') + 1);
                if (step.startsWith("click:")) click(arg);
                else if (step.startsWith("type:")) ((EditText) find(arg.substring(0, arg.indexOf('=')), true)).setText(arg.substring(arg.indexOf('=') + 1));
                else if (step.equals("back")) back();
                else if (step.startsWith("wait:")) run(Long.parseLong(arg) * 1000, false);
                else if (step.equals("restart")) { while (!stack.isEmpty()) close(stack.remove(stack.size() - 1)); launch(); }
                else if (step.equals("print")) print();
                else throw new IllegalArgumentException("unknown step " + step);
                if (!step.startsWith("wait:") && !step.equals("print")) settle();
            }
            print();
        }
    }

    void launch() {
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
    }

    /** Runs the main looper (its clock with real time) until the screen has stayed the same 4 s. */
    void settle() { run(40_000, true); }

    void run(long ms, boolean untilStable) {
        String last = null;
        long since = 0;
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            host();
            String now = front() + texts();
            if (!now.equals(last)) { last = now; since = t; }
            if (untilStable && t - since >= 4000) return;
        }
    }

    /** The host's part: services started, activities started and finished, results handed back. */
    void host() {
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            ComponentName cn = app.getPackageManager().resolveService(i, 0) == null ? i.getComponent()
                    : new ComponentName(app, app.getPackageManager().resolveService(i, 0).serviceInfo.name);
            if (!services.add(cn.getClassName())) continue; // a bind, or a start of a running service
            Class<? extends Service> type = load(cn.getClassName());
            Service s = Robolectric.buildService(type, i).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), cn, s.onBind(i));
            s.onStartCommand(i, 0, 1);
        }
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() == null) { System.out.println("(leaves the app: " + i + ")"); continue; }
            if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) while (!stack.isEmpty()) close(stack.remove(stack.size() - 1));
            if (!stack.isEmpty()) top().c.pause().stop();
            stack.add(new Open(Robolectric.buildActivity(load(i.getComponent().getClassName()), i).setup(), i));
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            Open o = stack.get(k);
            if (!o.c.get().isFinishing()) continue;
            stack.remove(k);
            close(o);
            if (k > 0) try {
                shadowOf(stack.get(k - 1).c.get()).receiveResult(o.intent, shadowOf(o.c.get()).getResultCode(), shadowOf(o.c.get()).getResultIntent());
            } catch (RuntimeException notForResult) { }
            if (k == stack.size() && k > 0) stack.get(k - 1).c.restart().resume();
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    void close(Open o) {
        if (!o.c.get().isDestroyed()) o.c.pause().stop().destroy();
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> load(String name) {
        try { return (Class<T>) Class.forName(name); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }

    Open top() { return stack.get(stack.size() - 1); }

    String front() { return stack.isEmpty() ? "(none)" : top().c.get().getClass().getSimpleName(); }

    /** Shown dialogs on top, then the front activity's window. */
    List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int k = dialogs.size() - 1; k >= 0; k--) if (dialogs.get(k).isShowing()) roots.add(dialogs.get(k).getWindow().getDecorView());
        if (!stack.isEmpty()) roots.add(top().c.get().getWindow().getDecorView());
        return roots;
    }

    String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) walk(root, v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0)
                sb.append(v instanceof EditText ? "[" + name(v) + "=" + ((TextView) v).getText() + "]" : ((TextView) v).getText()).append(" | ");
            return false;
        });
        return sb.toString();
    }

    String name(View v) {
        return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
    }

    View find(String key, boolean byIdOnly) {
        View[] hit = {null};
        for (View root : roots()) if (hit[0] == null) walk(root, v -> {
            boolean text = !byIdOnly && v instanceof TextView && key.contentEquals(((TextView) v).getText());
            if (text || (v.getId() != View.NO_ID && key.equals(name(v)))) hit[0] = v;
            return hit[0] != null;
        });
        if (hit[0] == null) throw new IllegalStateException("nothing shown is called " + key);
        return hit[0];
    }

    void click(String key) {
        View v = find(key, false);
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton) && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    void back() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int k = dialogs.size() - 1; k >= 0; k--) if (dialogs.get(k).isShowing()) { dialogs.get(k).onBackPressed(); return; }
        top().c.get().onBackPressed();
    }

    interface Visitor { boolean visit(View v); }

    static boolean walk(View v, Visitor visitor) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (visitor.visit(v)) return true;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) if (walk(((ViewGroup) v).getChildAt(k), visitor)) return true;
        return false;
    }

    void print() throws Exception {
        Activity a = top().c.get();
        List<String> fragments = new ArrayList<>();
        if (a instanceof FragmentActivity) shown(((FragmentActivity) a).getSupportFragmentManager().getFragments(), fragments);
        System.out.println("screen: " + front() + (fragments.isEmpty() ? "" : " " + fragments));
        System.out.println("texts: " + texts());
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> roots = roots();
        for (int k = roots.size() - 1; k >= 0; k--) {
            View r = roots.get(k);
            canvas.save();
            canvas.translate((decor.getWidth() - r.getWidth()) / 2f, (decor.getHeight() - r.getHeight()) / 2f);
            r.draw(canvas);
            canvas.restore();
        }
        String png = "target/start-app-" + (++prints) + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("png: " + png);
    }

    static void shown(List<Fragment> list, List<String> out) {
        for (Fragment f : list) if (f.isVisible()) {
            out.add(f.getClass().getSimpleName());
            shown(f.getChildFragmentManager().getFragments(), out);
        }
    }
}
