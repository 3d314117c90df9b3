package stubserver;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.hardware.Camera;
import android.net.*;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.*;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.*;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telnevio.aihomelib.constant.Constants;
import com.telnevio.aihomelib.db.DBManager;
import com.telnevio.aihomelib.db.DBManagerKt;
import com.telnevio.aihomelib.http.WebApi;
import com.telnevio.aihomelib.service.GHNsdpService;
import com.telnevio.aihomelib.service.GHServiceManager;
import com.telnevio.aihomepad.ui.widget.PickerView;
import com.videogo.openapi.EZOpenSDK;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CurrentGateway;
import unnamed.ReceivedMessages;
import unnamed.YsTokenCache;
import zxing.activity.CaptureActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test: starts the stand-in servers, points the settings at them, boots the
 * app under Robolectric from the manifest's launcher as the Android host would (starting its services
 * and activities, handing results back), runs the steps, prints the screen in front (toasts as they
 * come) and draws it to target/start-app-N.png. Arguments: [cloud|local] then steps: click:TEXT|ID,
 * type:ID=TEXT, sms:ID=PHONE/TYPE (types the SMS code the stand-in sent), tap:ID (the right end of
 * the view), pick:ID=ITEM (turns a wheel to the item), scan:TEXT (the scanner's camera sees a QR code
 * of the text; \n in it is a line break), allow (answers the permission prompt with Allow),
 * camerafail:CODE (the camera SDK stand-in's next step fails with that code), back, wait:SECONDS,
 * restart (launch again in the same process), print,
 * push:TYPE=APARTMENT_ID (the cloud's push of that payload type about that apartment; for
 * TenantsRemoved the user is first removed from it), page:ACTION=JSON (a finger taps the web page in
 * front, which then sends the app's plugin that result, as its script does). Web pages run no
 * script here: a page that loads finishes at once, and what the app loads in a web view (pages,
 * javascript: calls) is printed. With -Dstub.nsdp.port=0 the gateway stand-in listens elsewhere, so
 * the LAN search finds no gateway.
 * A step's view is the one in front: in the newest window (activity, dialog, popup) that shows one,
 * the last drawn, or with KEY#N the N-th; clicks, taps and wheel turns are a finger's touches through
 * that window. Before each step the shown windows are drawn, as a device draws each frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartApp {
  /** The activities of the app, the last in front; static, so a new boot ends an earlier one's. */
  static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
  final Set<String> services = new HashSet<>();
  final Map<WebView, String> loads = new HashMap<>(), pages = new HashMap<>();
  StubServers stubs;
  Application app;
  final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
  int toasts, prints;
  /** The permission prompt that the app started, and the activity that asked. */
  Intent prompt;
  Activity asker;
  /** The LAN search services of earlier boots in this JVM: each holds a worker of Dispatchers.Default in its receive loop. */
  static final List<GHNsdpService> searches = new ArrayList<>();
  /** How long the screen must stay the same before a step is done; tests set 0 and wait with until(). */
  public long settle = 6000;

  public static void main(String[] args) {
    int i = args.length > 0 && args[0].matches("cloud|local") ? 1 : 0;
    System.setProperty("aihome.mode", i == 1 ? args[0] : System.getProperty("aihome.mode", "cloud"));
    System.out.println("mode: " + System.getProperty("aihome.mode"));
    System.setProperty("startapp.steps", String.join("\n", Arrays.copyOfRange(args, i, args.length)));
    Result r = JUnitCore.runClasses(StartApp.class);
    r.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    ShadowChoreographer.setPaused(true); // frames come with the clock, as on a device: an animation can't run it ahead of the LAN search's real time
    try (StubServers stubs = boot()) {
      for (String step : System.getProperty("startapp.steps", "").split("\n")) if (!step.isEmpty()) step(step);
      print();
    }
  }

  /** Starts the stand-ins, points the app at them, launches it. */
  public StubServers boot() throws Exception {
    for (GHNsdpService s : searches) endSearch(s); // a boot is a new process
    closeAll();
    EventBus.getDefault().removeAllStickyEvents();
    searches.clear();
    stubs = StubServers.start(Integer.getInteger("stub.nsdp.port", StubServers.NSDP_PORT));
    Constants.INSTANCE.setBaseUrl(stubs.cloudUrl());
    Constants.INSTANCE.setYsBaseUrl(stubs.ysUrl());
    Constants.INSTANCE.setBroadcastAddress("127.0.0.1");
    app = RuntimeEnvironment.getApplication();
    // a new process: the library's process-wide state, which outlives a test's application, starts empty
    WebApi.Companion.getInstance(app).clearSession();
    DBManager.dbName = null;
    DBManagerKt.setDBRWEnable(app, false);
    ReceivedMessages.INSTANCE.getMessages().clear();
    CurrentGateway.setSn(null);
    YsTokenCache.INSTANCE.clear();
    ReflectionHelpers.setStaticField(GHServiceManager.class, "instance", null);
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "pad-1");
    Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    launch();
    return stubs;
  }

  /** One step, then the screen settles. */
  public void step(String step) throws Exception {
    step(step, null);
  }

  /** For tests: one step, then the app runs until done holds (failing after 40 s), or settles if done is null. */
  public void step(String step, BooleanSupplier done) throws Exception {
    System.out.println("> " + step);
    shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // what a device runs before the next touch: a frame (layout), ButterKnife's click debounce
    if (!stack.isEmpty()) draw(); // and draws it: a pager's page comes in from its computeScroll
    String arg = step.substring(step.indexOf(':') + 1), id = arg.replaceAll("=.*", "");
    if (step.startsWith("click:")) click(find(arg, false));
    else if (step.startsWith("type:")) walk(find(id, true), v -> v instanceof EditText && type((EditText) v, arg.substring(id.length() + 1)));
    else if (step.startsWith("sms:")) { String[] to = arg.substring(id.length() + 1).split("/"); step("type:" + id + "=" + stubs.store.smsCode(to[0], Integer.parseInt(to[1]))); }
    else if (step.startsWith("tap:")) tap(find(arg, true));
    else if (step.startsWith("pick:")) pick((PickerView) find(id, true), arg.substring(id.length() + 1));
    else if (step.startsWith("scan:")) scan(arg.replace("\\n", "\n"));
    else if (step.equals("allow")) allow();
    else if (step.startsWith("camerafail:")) EZOpenSDK.nextErrorCode = Integer.parseInt(arg);
    else if (step.equals("back")) top().get().onBackPressed();
    else if (step.startsWith("wait:")) run(Long.parseLong(arg) * 1000, false);
    else if (step.equals("restart")) { closeAll(); launch(); }
    else if (step.equals("print")) print();
    else if (step.startsWith("push:")) push(id, arg.substring(id.length() + 1));
    else if (step.startsWith("page:")) page(id, arg.substring(id.length() + 1));
    else throw new IllegalArgumentException(step);
    if (done != null) for (long t = 0; t == 0 || !done.getAsBoolean(); t += 100) {
      if (t >= 40_000) throw new AssertionError("after " + step + ": " + front() + " " + texts());
      run(100, false);
    } else if (!step.matches("wait:.*|print")) run(40_000, true);
  }

  /** Ends a GHNsdpService's receive loop, as the end of its process would: it stops and wakes it. */
  public static void endSearch(GHNsdpService s) throws Exception {
    ReflectionHelpers.setField(s, "running", false);
    DatagramSocket socket = ReflectionHelpers.getField(s.getNsdpManager(), "socket");
    socket.send(new DatagramPacket(new byte[1], 1, InetAddress.getLoopbackAddress(), socket.getLocalPort()));
  }

  void launch() throws Exception {
    app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    run(40_000, true);
  }

  /** Runs the main looper with real time, or until the screen stays the same 6 s. */
  void run(long ms, boolean settle) throws Exception {
    String last = null;
    for (long t = 0, since = 0; t < ms && !(settle && t - since >= this.settle); t += 100) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(100);
      host();
      String now = front() + texts();
      if (!now.equals(last)) { last = now; since = t; }
    }
  }

  /** For tests: runs the app until the condition holds, at the pace of real time (the LAN search waits in real time). */
  public void until(java.util.function.BooleanSupplier done) throws Exception {
    for (long t = 0; !done.getAsBoolean(); t += 50) {
      if (t > 30_000) throw new AssertionError("timed out on " + front() + ": " + texts());
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
      host();
    }
  }

  void host() throws Exception {
    Intent i;
    while ((i = shadowOf(app).getNextStartedService()) != null) {
      ComponentName cn = i.getComponent() != null ? i.getComponent() : new ComponentName(app, app.getPackageManager().resolveService(i, 0).serviceInfo.name);
      if (!services.add(cn.getClassName())) continue; // a bind, or started already
      Service s = Robolectric.buildService(Class.forName(cn.getClassName()).asSubclass(Service.class), i).create().get();
      if (s instanceof GHNsdpService) searches.add((GHNsdpService) s);
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, s.onBind(i));
      s.onStartCommand(i, 0, 1);
    }
    while ((i = shadowOf(app).getNextStartedActivity()) != null) {
      if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
        prompt = i;
        asker = top().get();
        System.out.println("permission prompt: " + String.join(", ", i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        continue;
      }
      if (i.getComponent() == null) { System.out.println("(leaves the app: " + i + ")"); continue; }
      if ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) closeAll();
      if (!stack.isEmpty()) top().pause().stop();
      stack.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
      for (View v : all(top().get().getWindow().getDecorView(), new ArrayList<>())) // the system creates the shown activity's surfaces
        if (v instanceof SurfaceView) for (SurfaceHolder.Callback c : shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(((SurfaceView) v).getHolder());
    }
    for (int k = stack.size() - 1; k >= 0; k--) {
      Activity a = stack.get(k).get();
      if (!a.isFinishing()) continue;
      close(stack.remove(k));
      if (k == 0 || stack.get(k - 1).get().isFinishing()) continue; // a finishing activity gets no result
      if (k == stack.size()) top().restart(); // as Android: started again, then the result, then resumed
      try {
        shadowOf(stack.get(k - 1).get()).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
      } catch (RuntimeException notForResult) { }
      if (k == stack.size()) top().resume();
    }
    if (!stack.isEmpty()) for (View v : all(top().get().getWindow().getDecorView(), new ArrayList<>())) if (v instanceof WebView) loaded((WebView) v);
    for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
      if (notified.add(n)) System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
    if (ShadowToast.shownToastCount() > toasts) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    toasts = ShadowToast.shownToastCount();
  }

  /** What the app loaded in a web view; a page finishes loading at once. */
  void loaded(WebView w) {
    String url = shadowOf(w).getLastLoadedUrl();
    if (url == null || url.equals(loads.put(w, url))) return;
    boolean js = url.startsWith("javascript:");
    System.out.println((js ? "web call: " : "web page: ") + url);
    if (js || shadowOf(w).getWebViewClient() == null) return;
    pages.put(w, url);
    shadowOf(w).getWebViewClient().onPageStarted(w, url, null);
    shadowOf(w).getWebViewClient().onPageFinished(w, url);
  }

  /** The page's call of a plugin through Cordova's prompt bridge, as the bundle's index.html makes it. */
  void page(String action, String json) {
    WebView w = null;
    for (View v : all(top().get().getWindow().getDecorView(), new ArrayList<>())) if (v instanceof WebView && v.isShown()) w = (WebView) v;
    click(w); // the user's tap in the page, on which its script sends the result
    String secret = prompt(w, "", "gap_init:0");
    prompt(w, "[" + json + "]", "gap:[" + secret + ",\"AppEvent\",\"" + action + "\",\"AppEvent1\"]");
  }

  String prompt(WebView w, String message, String value) {
    JsPromptResult result = new JsPromptResult(r -> { });
    shadowOf(w).getWebChromeClient().onJsPrompt(w, pages.get(w), message, value, result);
    return result.getStringResult();
  }

  /** Answers the permission prompt with Allow: grants what it asks for and hands the answer to the activity that asked. */
  void allow() {
    if (prompt == null || asker.isDestroyed()) throw new IllegalStateException("no permission prompt is shown");
    String[] names = prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    shadowOf(app).grantPermissions(names);
    shadowOf(asker).receiveResult(prompt, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length])); // all PERMISSION_GRANTED
    prompt = null;
  }

  /** The camera device: the scanner's camera sees a QR code of the text, in one preview frame (NV21, at the preview's size). */
  void scan(String text) throws Exception {
    CaptureActivity scanner = (CaptureActivity) activity();
    Camera camera = ReflectionHelpers.getField(scanner.cameraManager, "camera");
    if (camera == null) throw new IllegalStateException("the scanner's camera is not open");
    int w = scanner.cameraManager.getPreviewRect().width(), h = scanner.cameraManager.getPreviewRect().height(), side = Math.min(w, h);
    BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    byte[] frame = new byte[w * h * 3 / 2];
    Arrays.fill(frame, (byte) 128); // the colour plane: grey
    for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) { // the luminance plane: the code in the middle, white around it
      int cx = x - (w - side) / 2, cy = y - (h - side) / 2;
      frame[y * w + x] = (byte) (cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy) ? 0 : 255);
    }
    shadowOf(camera).invokePreviewCallback(frame);
  }

  /** The cloud pushes a payload about an apartment through the push SDK's stand-in. */
  void push(String type, String apartmentId) {
    if (type.equals("TenantsRemoved")) stubs.store.leave("13800000001", apartmentId);
    app.sendBroadcast(new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName())
        .putExtra("type", "notification").putExtra("messageId", "p" + System.nanoTime()).putExtra("title", type).putExtra("content", Store.str(stubs.store.apartment(apartmentId), "apartmentName"))
        .putExtra("extraMap", "{\"type\":\"" + type + "\",\"detail\":{\"otherId\":\"" + apartmentId + "\"},\"time\":" + System.currentTimeMillis() + "}"));
  }

  static List<View> all(View v, List<View> out) {
    out.add(v);
    for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) all(((ViewGroup) v).getChildAt(k), out);
    return out;
  }

  void close(ActivityController<?> c) { if (!c.get().isDestroyed()) c.pause().stop().destroy(); }

  void closeAll() { while (!stack.isEmpty()) close(stack.remove(stack.size() - 1)); }

  ActivityController<? extends Activity> top() { return stack.get(stack.size() - 1); }

  public Activity activity() { return top().get(); }

  public String front() { return stack.isEmpty() ? "-" : top().get().getClass().getSimpleName(); }

  /** The shown windows of the activity in front and those over it (dialogs, popups), the newest first. */
  List<View> roots() {
    List<View> roots = new ArrayList<>(), windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    View decor = stack.isEmpty() ? null : top().get().getWindow().getDecorView();
    for (int k = windows.size() - 1; k >= 0 && windows.get(k) != decor; k--) if (windows.get(k).isShown()) roots.add(windows.get(k));
    if (decor != null) roots.add(decor);
    return roots;
  }

  public String texts() {
    StringBuilder sb = new StringBuilder();
    for (View root : roots()) walk(root, v -> {
      CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
      if (v instanceof EditText || text.length() > 0) sb.append(v instanceof EditText ? "[" + name(v) + "=" + text + "]" : text).append(" | ");
      return false;
    });
    return sb.toString();
  }

  static String name(View v) { return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId()); }

  /**
   * The view in front with that text or id name: in the newest window that shows one where a finger can tap it, the last
   * drawn, or with key#N the N-th drawn; a match inside a match (a field's inner EditText that shares its id) is part of it.
   */
  public View find(String key, boolean byId) {
    String name = key.replaceAll("#\\d+$", "");
    int n = name.equals(key) ? 0 : Integer.parseInt(key.substring(name.length() + 1));
    for (View root : roots()) {
      List<View> hits = new ArrayList<>();
      walk(root, v -> {
        if ((!byId && v instanceof TextView && name.contentEquals(((TextView) v).getText()) || name.equals(name(v))) && tappable(v)
            && (hits.isEmpty() || !within(v, hits.get(hits.size() - 1)))) hits.add(v);
        return false;
      });
      if (n > hits.size()) throw new IllegalStateException("only " + hits.size() + " shown are called " + name);
      if (!hits.isEmpty()) return hits.get((n == 0 ? hits.size() : n) - 1);
    }
    throw new IllegalStateException("nothing shown is called " + key);
  }

  /** Whether v lies inside outer. */
  static boolean within(View v, View outer) {
    for (ViewParent p = v.getParent(); p != null; p = p.getParent()) if (p == outer) return true;
    return false;
  }

  /** Whether the window shows the view's centre (not scrolled, slid or clipped away). */
  static boolean tappable(View v) {
    Rect shown = new Rect();
    int[] at = new int[2];
    v.getLocationInWindow(at);
    return v.getGlobalVisibleRect(shown) && shown.contains(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
  }

  /** A finger on the view at x: down at the first y, moving through the others, up at the last; through the view's window. */
  static void touch(View v, float x, float... ys) {
    int[] at = new int[2];
    v.getLocationInWindow(at);
    long down = SystemClock.uptimeMillis();
    for (int k = 0; k < ys.length; k++) {
      MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), k == 0 ? MotionEvent.ACTION_DOWN
          : k == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at[0] + x, at[1] + ys[k], 0);
      v.getRootView().dispatchTouchEvent(e);
      e.recycle();
    }
    shadowOf(Looper.getMainLooper()).idle(); // the click that the finger's lift posts
  }

  /** A tap at the view's centre. */
  static void click(View v) { touch(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getHeight() / 2f); }

  /** A tap at the right end of the view, where a MyCustomEditText paints its get-code button. */
  static void tap(View v) {
    v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    touch(v, v.getWidth() - 4, v.getHeight() / 2f, v.getHeight() / 2f);
  }

  /** Turns the wheel to the item, one item a drag: down turns it to the items drawn above, which follow the selection in its list. */
  static void pick(PickerView wheel, String item) {
    if (!wheel.getData().contains(item)) throw new IllegalStateException("the wheel has no " + item + ", only " + wheel.getData());
    for (int k = 0; !item.equals(wheel.getSelectedItem()); k++) {
      if (k > wheel.getData().size()) throw new IllegalStateException("the wheel does not turn");
      float y = wheel.getHeight() / 2f, dy = (wheel.selectedTextSize + wheel.itemSpacing) * (wheel.getData().indexOf(item) > wheel.selectedIndex ? 1 : -1);
      touch(wheel, wheel.getWidth() / 2f, y, y + dy / 4, y + dy / 2, y + dy * 3 / 4, y + dy, y + dy);
    }
  }

  static boolean type(EditText field, String text) { field.setText(text); return true; }

  static boolean walk(View v, Predicate<View> visit) {
    if (v.getVisibility() != View.VISIBLE || visit.test(v)) return v.getVisibility() == View.VISIBLE;
    for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) if (walk(((ViewGroup) v).getChildAt(k), visit)) return true;
    return false;
  }

  void print() throws Exception {
    Activity a = top().get();
    List<String> fragments = new ArrayList<>();
    if (a instanceof FragmentActivity) shown(((FragmentActivity) a).getSupportFragmentManager().getFragments(), fragments);
    System.out.println("screen: " + front() + " " + fragments + "\ntexts: " + texts());
    Bitmap bitmap = draw();
    String png = "target/start-app-" + (++prints) + ".png";
    try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
    System.out.println("png: " + png);
  }

  /** Draws the shown windows as the device's screen does every frame. */
  Bitmap draw() {
    View decor = top().get().getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    List<View> roots = roots();
    Collections.reverse(roots);
    for (View r : roots) { // each window where its gravity puts it
      Rect at = new Rect();
      WindowManager.LayoutParams lp = (WindowManager.LayoutParams) r.getLayoutParams();
      Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
      Gravity.apply(lp.gravity, r.getWidth(), r.getHeight(), screen, lp.x, lp.y, at);
      Gravity.applyDisplay(0, screen, at); // kept on the screen, as the window manager does
      canvas.translate(at.left, at.top);
      r.draw(canvas);
      canvas.setMatrix(null);
    }
    return bitmap;
  }

  static void shown(List<Fragment> list, List<String> out) {
    for (Fragment f : list) if (f.isVisible()) {
      out.add(f.getClass().getSimpleName());
      shown(f.getChildFragmentManager().getFragments(), out);
    }
  }
}
