/*
 * Exercises the cloud-mode account screens from a fresh StartApp boot. start stops on the consent
 * screen and toLogin goes past it. The tests chain toReset, login and smsCode, each made of step
 * commands and until polls on the front activity, the screen texts or the latest toast. smsCode
 * waits for stubs.store to hold a code for the phone and type before it enters it, so register and
 * reset pass only if the app asked for an SMS. One test builds a MyCustomEditText by hand to check
 * its inline button.
 */
package com.telnevio.aihomepad.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomepad.ui.widget.MyCustomEditText;
import io.reactivex.Observable;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StartApp;
import stubserver.StubServers;

/**
 * The account screens of a new install in cloud mode, driven as a user would from the launcher:
 * the consent, login, register and forgotten password, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    final StartApp app = new StartApp();

    StubServers start() throws Exception {
        app.settle = 0;
        StubServers stubs = app.boot();
        // A new install always opens on the consent, so each caller starts from there.
        app.until(() -> app.front().equals("PrivacyPolicyToastActivity"));
        return stubs;
    }

    /** A new install, past the consent, on the login screen. */
    StubServers toLogin() throws Exception {
        StubServers stubs = start();
        app.step("click:Agree");
        app.until(() -> app.front().equals("LoginByPasswordActivity"));
        return stubs;
    }

    void toReset() throws Exception {
        app.step("click:text_forget_pwd");
        app.until(() -> app.front().equals("ForgetPasswordActivity"));
    }

    void login(String account, String password) throws Exception {
        app.step("type:edit_account=" + account);
        app.step("type:edit_password=" + password);
        app.step("click:btn_login");
    }

    void toast(String text) throws Exception {
        // Only the latest toast is compared. If another toast follows before a poll sees this one,
        // the wait runs to its timeout.
        app.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String string(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /** Past the phone step of the register or reset screen, the get-code button sends an SMS. */
    void smsCode(StubServers stubs, String phone, int type) throws Exception {
        app.step("type:input_phone=" + phone);
        app.step("click:btn_next");
        // The tap on the code field asks for the SMS, and until then stubs.store has no code for
        // this phone and type.
        app.step("tap:input_verifycode");
        app.until(() -> stubs.store.smsCode(phone, type) != null);
        toast(string(R.string.login_verification_success));
        // The sms step gets the phone and type that the stored code is keyed by, not the code
        // itself.
        app.step("sms:input_verifycode=" + phone + "/" + type);
        app.step("click:btn_next");
    }

    @Test
    public void exitingOrLeavingTheConsentClosesTheAppAndTheNextStartAsksAgain() throws Exception {
        try (StubServers stubs = start()) {
            // Exit first shows the privacy dialog, and OK then closes the app, which front reports
            // as "-".
            app.step("click:Exit");
            app.until(() -> app.texts().contains(string(R.string.text_dialog_privacy_policy)));
            app.step("click:OK");
            app.until(() -> app.front().equals("-"));
            app.step("restart");
            app.until(() -> app.front().equals("PrivacyPolicyToastActivity"));
            // Leaving by back also closes the app without consent, so the next start asks again.
            app.step("back");
            app.until(() -> app.front().equals("-"));
            app.step("restart");
            app.until(() -> app.front().equals("PrivacyPolicyToastActivity"));
        }
    }

    /** A code field without a background, a clear icon or a fixed height paints its button where it stands and sends on a tap of it. */
    @Test
    public void aPlainCodeFieldSendsOnATapOfItsButton() throws Exception {
        try (StubServers stubs = toLogin()) {
            Activity login = app.activity();
            MyCustomEditText field = new MyCustomEditText(login, Robolectric.buildAttributeSet().addAttribute(R.attr.timeCount, "60").build());
            int[] asked = {0};
            field.setVerifyCallback(new MyCustomEditText.VerifyCallback() {
                // Counts the calls that reach the callback. The test never uses the Observable it
                // returns.
                @Override public Observable<Unit> requestVerify() { asked[0]++; return null; }
                @Override public void onCountdownFinished() { }
            });
            ((ViewGroup) login.findViewById(android.R.id.content)).addView(field, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            // Stepped after adding the field so it is laid out and its width and height are set
            // before the touch point is taken from them.
            app.step("print");
            // Four pixels in from the right edge at half height, where the button is painted at
            // the field's end.
            float x = field.getWidth() - 4, y = field.getHeight() / 2f;
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            assertEquals(1, asked[0]);
        }
    }

    @Test
    public void loginRefusesAnEmptyAccountOrAShortPasswordAndShowsTheServersError() throws Exception {
        try (StubServers stubs = toLogin()) {
            // First an empty account, then a valid phone with a five-letter password, then a
            // well-formed pair the server rejects, whose message is shown as sent.
            app.step("click:btn_login");
            toast(string(R.string.input_correct_mobile_phone_number));
            login("13800000001", "short");
            toast(string(R.string.input_correct_password));
            login("13800000001", "Wrongpass1");
            toast("wrong login name or password");
            assertEquals("LoginByPasswordActivity", app.front());
        }
    }

    @Test
    public void registerWithAnSmsCodeThenLogInWithTheNewAccount() throws Exception {
        try (StubServers stubs = toLogin()) {
            app.step("click:Register");
            app.until(() -> app.front().equals("RegisterActivity"));
            smsCode(stubs, "13900000002", 0);
            app.step("type:input_password=Newpass12");
            app.step("click:btn_next");
            app.until(() -> app.front().equals("LoginByPasswordActivity"));
            // After registering, the login screen comes back with the new phone already in the
            // account field.
            assertTrue(app.texts(), app.texts().contains("[edit_account=13900000002]"));
            app.step("type:edit_password=Newpass12");
            app.step("click:btn_login");
            app.until(() -> app.front().equals("MainActivity") && app.texts().contains("Hi, 13900000002"));
        }
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        try (StubServers stubs = toLogin()) {
            toReset();
            smsCode(stubs, "13800000001", 1);
            // The password field shows only once the code step has passed.
            app.until(() -> app.texts().contains("[input_password="));
            app.step("type:input_password=Resetpw12");
            app.step("click:btn_next");
            toast(string(R.string.login_reset_pwd_success));
            app.until(() -> app.front().equals("LoginByPasswordActivity"));
            login("13800000001", "Resetpw12");
            app.until(() -> app.front().equals("MainActivity") && app.texts().contains("Hi, Demo"));
        }
    }

    @Test
    public void aWrongSmsCodeShowsTheServersErrorAndKeepsTheResetOnTheCodeStep() throws Exception {
        try (StubServers stubs = toLogin()) {
            toReset();
            app.step("type:input_phone=13800000001");
            app.step("click:btn_next");
            app.step("type:input_verifycode=000000");
            app.step("click:btn_next");
            toast("wrong SMS code");
            // The typed code stays in its field, so the screen did not move on.
            assertTrue(app.texts(), app.texts().contains("[input_verifycode=000000]"));
        }
    }
}
