/*
 * Runs phone-number registration as a three-step wizard on one screen: phone, then SMS code, then
 * password. The step field picks which input is visible and what btn_next and btn_back do. Step 1
 * stores phoneNumber, which sendVerifyCode later reads when the code field asks for an SMS. After
 * the password passes Validator, step 3 calls ghService.registerAccount with all three values. On
 * success the screen finishes with the phone number as its result.
 */
package com.telnevio.aihomepad.ui.account

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHLoginResult
import com.telnevio.aihomelib.model.GHVerifyType
import com.telnevio.aihomepad.ui.base.BaseActivity
import com.telnevio.aihomepad.ui.widget.MyCustomEditText
import com.telnevio.aihomepad.util.ToastUtil
import com.telnevio.aihomepad.util.Validator

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_register.*

import io.reactivex.disposables.Disposable
import io.reactivex.ObservableEmitter
import unnamed.ExtraKey
import io.reactivex.Observer

class RegisterActivity : BaseActivity() {
    // 1: phone number, 2: verification code, 3: password
    var step = 1
    /**
     * Set only when leaving step 1, so an SMS request made at step 2 uses the number the user
     * moved past.
     */
    var phoneNumber: String = ""
    var verifyCode: String = ""
    var password: String = ""

    override fun initData(bundle: Bundle?) {

    }

    override fun initViews(bundle: Bundle?) {
        step = 1
        btn_register_layout.setShadowVisible(false)
        btn_close.setOnClickListener {
            finish()
        }
        // Each visible field's listener keeps btn_next in step with its input. Phone and code need
        // any text, and the password needs at least 8 characters.
        input_phone.setChangeListener(object : MyCustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                btn_next.isEnabled = s.isNotEmpty()
                btn_register_layout.setShadowVisible(s.isNotEmpty())
            }
        })
        input_verifycode.setChangeListener(object : MyCustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                btn_next.isEnabled = s.isNotEmpty()
                btn_register_layout.setShadowVisible(s.isNotEmpty())
            }
        })
        input_password.setChangeListener(object : MyCustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                btn_next.isEnabled = s.length >= 8
                btn_register_layout.setShadowVisible(s.length >=8)
            }
        })

        // The code field asks this activity for the send request. A null return, from an empty
        // phone or a null ghService, means nothing was sent.
        input_verifycode.setVerifyCallback(object : MyCustomEditText.VerifyCallback {
            override fun requestVerify() = sendVerifyCode()

            override fun onCountdownFinished() {}
        })
        btn_next.setOnClickListener {
            when (step) {
                1 -> {
                    phoneNumber = input_phone.text.toString()
                    // Disabled on each forward move so the next field must receive input before
                    // btn_next works again. Its listener turns the button back on.
                    btn_next.isEnabled = false
                    btn_register_layout.setShadowVisible(false)
                    content_title.setText(R.string.login_verification_title)
                    input_verifycode.visibility = View.VISIBLE
                    input_phone.visibility = View.GONE
                    btn_back.visibility = View.VISIBLE
                    step++
                }
                2 -> {
                    btn_next.isEnabled = false
                    btn_register_layout.setShadowVisible(false)
                    verifyCode = input_verifycode.text.toString()
                    // The last step relabels the button, and back from step 3 restores
                    // R.string.next.
                    btn_next.setText(R.string.regist_and_log_in)
                    content_title.setText(R.string.register_pwd_title)
                    input_verifycode.visibility = View.GONE
                    input_password.visibility = View.VISIBLE
                    step++
                }
                3 -> {
                    password = input_password.text.toString()
                    // Besides the 8-character gate on the button, Validator must accept the
                    // password before any network call. Otherwise only a toast is shown.
                    if (Validator.isValidPassword(password)) {
                        showProgress()
                        requestRegister()
                    } else {
                        showToastRes(R.string.input_correct_password)
                    }
                }
            }
        }
        // Moving back clears the value of the step being left, both the field and its stored copy.
        // The earlier field keeps its text.
        btn_back.setOnClickListener {
            when (step) {
                2 -> {
                    btn_back.visibility = View.INVISIBLE
                    step = 1
                    input_phone.visibility = View.VISIBLE
                    input_verifycode.visibility = View.GONE
                    verifyCode = ""
                    input_verifycode.text.clear()
                    content_title.setText(R.string.login_phone_title)
                }
                3 -> {
                    step = 2
                    input_password.visibility = View.GONE
                    input_verifycode.visibility = View.VISIBLE
                    password = ""
                    input_password.text.clear()
                    content_title.setText(R.string.login_verification_title)
                    btn_next.setText(R.string.next)
                }
            }
            // Re-enabled after either move because the step returned to still holds the input that
            // was accepted earlier.
            btn_next.isEnabled = true
            btn_register_layout.setShadowVisible(true)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun getToolbarResId(): Int {
        return 0
    }

    /**
     * The request runs on the io scheduler, and callbacks come back on the main thread.
     * bindToLifecycle ties the subscription to this activity's lifecycle. Success is taken from
     * onComplete, not from the emitted GHLoginResult.
     */
    private fun requestRegister() {
        ghService
            .registerAccount(phoneNumber, null, verifyCode, password)
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<GHLoginResult> {
                override fun onComplete() {
                    hideProgress()
                    val intent = Intent()
                    // The caller receives the registered phone number under ExtraKey.VALUE.
                    intent.putExtra(ExtraKey.VALUE.key, phoneNumber)
                    setResult(RESULT_OK, intent)
                    finish()
                }

                override fun onSubscribe(d: Disposable?) {}

                override fun onNext(t: GHLoginResult?) {}

                override fun onError(e: Throwable?) {
                    hideProgress()
                    // Hides the progress started at step 3 and shows the error's message, so the
                    // user stays on the password step to retry.
                    showToast(e?.message)
                }
            })
    }

    /**
     * Wraps sendSmsVerifyCode in an Observable that forwards only completion or failure. It also
     * shows its own success or error toast.
     */
    private fun sendVerifyCode(): Observable<Unit>? {
        val phone = phoneNumber
        return if (TextUtils.isEmpty(phone)) {
            ToastUtil.showRes(this, R.string.input_correct_mobile_phone_number)
            null
        } else {
            ghService?.let {
                // Observable.create defers the SMS request until the caller subscribes to the
                // returned Observable.
                Observable.create { emitter: ObservableEmitter<Unit> ->
                    it.sendSmsVerifyCode(phone, null, GHVerifyType.Register)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Unit> {
                            override fun onError(e: Throwable) {
                                // Only a new, empty Throwable is forwarded downstream. The
                                // server's message is shown through the toast below instead.
                                emitter.onError(Throwable())
                                ToastUtil.showText(applicationContext, e.message)
                            }

                            override fun onComplete() {
                                emitter.onComplete()
                                ToastUtil.showText(applicationContext, getString(R.string.login_verification_success))
                            }

                            override fun onSubscribe(d: Disposable) {}

                            override fun onNext(t: Unit) {}

                        })
                }
            }
        }
    }
}
