/*
 * Runs a three-step password reset: phone entry, SMS code entry, then a new password, all in one
 * layout whose inputs are shown or hidden per step. The step field drives both the Next and Back
 * handlers. On step 1, Next only stores the phone and switches views. On step 2, it checks the
 * code with the service and advances when the call completes. On step 3, it validates the password
 * and calls resetPassword, finishing the activity on success. The code input's countdown asks
 * createVerifyCodeObservable for an observable that sends the SMS. Verify and reset subscriptions
 * go into a CompositeDisposable that is cleared in onDestroy.
 */
package com.telnevio.aihomepad.ui.account

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHVerifyType
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomepad.R as PadR
import com.telnevio.aihomepad.ui.base.BaseActivity
import com.telnevio.aihomepad.ui.widget.MyCustomEditText
import com.telnevio.aihomepad.ui.widget.ShadowLayout
import com.telnevio.aihomepad.util.ProgressUtil
import com.telnevio.aihomepad.util.ToastUtil
import com.telnevio.aihomepad.util.Validator

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class ForgetPasswordActivity : BaseActivity() {
    /**
     * Current screen: 1 is phone, 2 is verification code, 3 is new password. The Next handler, the
     * Back handler and requestVerifyCode's completion all read it.
     */
    var step : Int = 1

    /**
     * These fields are copied from the inputs only when Next is pressed, not on each keystroke.
     * The SMS send, verify and reset calls read them.
     */
    var phone : String = ""
    var verifyCode : String = ""
    var password : String = ""

    /**
     * Holds the verify and reset subscriptions so onDestroy can drop them together.
     */
    private val requests = CompositeDisposable()

    override fun initViews(savedInstanceState: Bundle?) {
        step = 1

        // Starts hidden; each input's listener later toggles the shadow together with Next's
        // enabled state.
        findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(false)

        findViewById<ImageView>(PadR.id.btn_close).setOnClickListener {
            finish()
        }

        findViewById<MyCustomEditText>(PadR.id.input_phone).setChangeListener(object : MyCustomEditText.OnTextChangeListener{
            override fun onTextChanged2(content: String) {

                // Any non-empty phone enables Next; the number's format is not checked here.
                findViewById<Button>(PadR.id.btn_next).isEnabled = content.isNotEmpty()

                findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(content.isNotEmpty())
            }
        })

        findViewById<MyCustomEditText>(PadR.id.input_verifycode).setChangeListener(object : MyCustomEditText.OnTextChangeListener{
            override fun onTextChanged2(content: String) {

                findViewById<Button>(PadR.id.btn_next).isEnabled = content.isNotEmpty()

                findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(content.isNotEmpty())
            }
        })

        findViewById<MyCustomEditText>(PadR.id.input_password).setChangeListener(object : MyCustomEditText.OnTextChangeListener{
            override fun onTextChanged2(content: String) {

                // At least 8 characters enable Next, and Validator.isValidPassword still runs when
                // it is tapped. For example, 7 characters keep Next disabled.
                findViewById<Button>(PadR.id.btn_next).isEnabled = content.length >= 8

                findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(content.length >= 8)
            }
        })

        // requestVerify returns null when the phone is empty or ghService is null; otherwise it
        // returns an observable that sends the code.
        findViewById<MyCustomEditText>(PadR.id.input_verifycode).setVerifyCallback(object :
            MyCustomEditText.VerifyCallback {
            override fun requestVerify(): Observable<Unit> ? {
                return createVerifyCodeObservable()
            }

            override fun onCountdownFinished() {

            }
        })

        // Only step 1 advances here synchronously. Step 2 advances in requestVerifyCode's
        // onComplete, and step 3 ends the activity on a successful reset.
        findViewById<Button>(PadR.id.btn_next).setOnClickListener {
            when(step){
                1 -> {
                    val inputPhone = findViewById<MyCustomEditText>(PadR.id.input_phone)
                    phone = inputPhone.text.toString()

                    // Disabled after switching screens; the code input's listener re-enables it
                    // once a code is typed.
                    findViewById<Button>(PadR.id.btn_next).isEnabled = false
                    findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(false)
                    findViewById<TextView>(PadR.id.content_title).setText(R.string.login_verification_title)
                    findViewById<MyCustomEditText>(PadR.id.input_verifycode).visibility = View.VISIBLE
                    findViewById<MyCustomEditText>(PadR.id.input_phone).visibility = View.GONE


                    // Back is made visible only from step 2 onward.
                    findViewById<ImageView>(PadR.id.btn_back).visibility = View.VISIBLE
                    step ++
                }

                2 -> {
                    val inputVerifyCode = findViewById<MyCustomEditText>(PadR.id.input_verifycode)
                    verifyCode = inputVerifyCode.text.toString()

                    // step is not incremented here, because the code must pass the remote check
                    // first.
                    requestVerifyCode()
                }

                3 -> {
                    val inputPwd = findViewById<MyCustomEditText>(PadR.id.input_password)
                    password = inputPwd.text.toString()
                    // Only a password that passes Validator is sent; otherwise a toast asks for a
                    // correct one and the step stays at 3.
                    if (Validator.isValidPassword(password)){
                        showProgress()
                        requestPasswordReset()
                    }else{
                        showToastRes(R.string.input_correct_password)
                    }
                }

            }
        }

        // Back moves one step down, clears the value and input of the step being left, and
        // restores the previous input. Step 1 has no branch.
        findViewById<ImageView>(PadR.id.btn_back).setOnClickListener {
            when(step){
                2 -> {
                    findViewById<ImageView>(PadR.id.btn_back).visibility = View.INVISIBLE
                    step = 1
                    findViewById<MyCustomEditText>(PadR.id.input_phone).visibility = View.VISIBLE
                    findViewById<MyCustomEditText>(PadR.id.input_verifycode).visibility = View.GONE
                    verifyCode = ""
                    findViewById<MyCustomEditText>(PadR.id.input_verifycode).text.clear()
                    findViewById<TextView>(PadR.id.content_title).setText(R.string.login_phone_title)
                }

                3 -> {
                    step = 2
                    findViewById<MyCustomEditText>(PadR.id.input_password).visibility = View.GONE
                    findViewById<MyCustomEditText>(PadR.id.input_verifycode).visibility = View.VISIBLE

                    password = ""
                    findViewById<MyCustomEditText>(PadR.id.input_password).text.clear()
                    findViewById<TextView>(PadR.id.content_title).setText(R.string.login_verification_title)
                    // Restores the Next label and page title that requestVerifyCode's onComplete
                    // changed when entering step 3.
                    findViewById<Button>(PadR.id.btn_next).setText(R.string.next)
                    findViewById<TextView>(PadR.id.page_title).setText(R.string.login_forget_pwd_title)
                }
            }
            // The restored input still holds the text that enabled Next before, so Next is
            // re-enabled without checking it again.
            findViewById<Button>(PadR.id.btn_next).isEnabled = true
            findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(true)
        }
    }

    private fun requestVerifyCode(){
        // Results are observed on the main thread because onComplete rewrites views.
        ghService?.verifySmsCode(phone, null, GHVerifyType.Forget, verifyCode)?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Observer<Unit>{

            override fun onSubscribe(d: Disposable) {
                requests.add(d)
            }

            override fun onComplete() {
                // A completion that arrives after the user pressed Back to step 1 is ignored, so
                // views are only switched from step 2.
                if (step != 2) return
                findViewById<Button>(PadR.id.btn_next).isEnabled = false
                findViewById<ShadowLayout>(PadR.id.btn_forget_pwd_layout).setShadowVisible(false)

                findViewById<Button>(PadR.id.btn_next).setText(R.string.save_and_log_in)
                findViewById<TextView>(PadR.id.content_title).setText(R.string.register_pwd_title)
                findViewById<TextView>(PadR.id.page_title).setText(R.string.login_reset_pwd_title)
                findViewById<MyCustomEditText>(PadR.id.input_verifycode).visibility = View.GONE
                findViewById<MyCustomEditText>(PadR.id.input_password).visibility = View.VISIBLE
                step++
            }

            override fun onNext(t: Unit) {
            }

            override fun onError(e: Throwable) {
                // Errors only show the message, leaving the user on step 2 to retry.
                ToastUtil.showText(applicationContext, e.message)
            }
        })
    }

    /**
     * Creates an observable that sends a verification code to the entered phone number,
     * or returns null when the number is empty or no service is available.
     */
    private fun createVerifyCodeObservable() : Observable<Unit> ? {
        // phone is set only by step 1's Next, so this checks the number that was entered before
        // the code screen.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showRes(this, R.string.input_correct_mobile_phone_number)
            return null
        }

        // Stays null when ghService is null, and the caller gets null.
        var obv : Observable<Unit> ? = null
        // Observable.create is cold, so the SMS is sent each time the returned observable is
        // subscribed, not when it is built.
        ghService?.let { ghService ->
            obv = Observable.create<Unit> {emitter ->
                ghService.sendSmsVerifyCode(phone,null,GHVerifyType.Forget)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Unit> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onComplete() {
                            // The outer observable never emits items; it only completes or errors,
                            // mirroring the send call.
                            emitter.onComplete()
                            ToastUtil.showText(applicationContext,
                                getString(R.string.login_verification_success)
                            )
                        }

                        override fun onNext(t: Unit) {
                        }

                        override fun onError(e: Throwable) {
                            // The caller receives a new Throwable without the original message;
                            // the message is shown in the toast instead.
                            emitter.onError(Throwable())
                            ToastUtil.showText(applicationContext, e.message)
                        }
                    })
            }
        }
        return obv
    }

    private fun requestPasswordReset(){
        ghService?.resetPassword(phone, null, password)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<Unit> {
                override fun onSubscribe(d: Disposable) {
                    requests.add(d)
                    // The progress indicator appears once the request is subscribed, and both
                    // terminal callbacks dismiss it.
                    ProgressUtil.show(this@ForgetPasswordActivity)
                }

                override fun onComplete() {
                    Logger.logDebug("ForgetPwdActivity", "Reset PWD Success")
                    ProgressUtil.dismiss()

                    ToastUtil.showText(applicationContext, getString(R.string.login_reset_pwd_success))
                    // On success the activity closes, so the user returns to the previous screen.
                    finish()
                }

                override fun onNext(t: Unit) {
                }

                override fun onError(e: Throwable) {
                    // On failure the progress is dismissed and the user stays on step 3 with the
                    // password still entered.
                    ProgressUtil.dismiss()
                    ToastUtil.showText(applicationContext, e.message)
                }

            })
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroy() {
        // Disposes the tracked verify and reset subscriptions so their callbacks do not update
        // views of a destroyed activity.
        requests.clear()
        super.onDestroy()
    }

    override fun getToolbarResId(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pwd
    }
}
