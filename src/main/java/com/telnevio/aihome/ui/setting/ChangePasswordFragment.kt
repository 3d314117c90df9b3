/*
 * Lets the user change the account password through three password fields, each with its own clear
 * button, plus a toolbar save action. onViewCreated hides the clear buttons and attaches
 * TextWatchers, so each button shows only while its field has text. onActionClicked reads the
 * fields into the three properties and checks them in order: new-password format, then non-empty,
 * then a matching confirmation. Only after those checks does it call GHUserInfo.changePassword,
 * which is subscribed on io, observed on the main thread and bound to the lifecycle. On success it
 * shows a toast and calls notifyTopFragment.
 */
package com.telnevio.aihome.ui.setting

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.util.ToastUtil
import com.telnevio.aihomepad.util.Validator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Observer

class ChangePasswordFragment :BasePopFragment() {
    /**
     * These three are filled from the fields only when save is clicked; they do not follow the
     * text as the user types.
     */
    var oldPassword: String = ""
    var newPassword: String = ""
    var confirmPassword: String = ""

    public override fun initViews(savedInstanceState: Bundle?) {
        setTitle(R.string.modify_password)
        // The subtitle shows the save label; the saving itself happens in onActionClicked.
        setSubtitle(R.string.save)
    }

    override fun getToolbarResId(): Int {
        return R.layout.fragment_change_password
    }

    override fun getLayoutId(): Int {
        val layoutId = super.getLayoutId()

        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fields start empty, so their clear buttons start hidden, and the watchers below keep
        // them updated after that.
        requireView().findViewById<ImageView>(R.id.btn_old_password_clear).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.btn_new_password_clear).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.btn_confirm_clear).visibility = View.INVISIBLE

        // setText("") also fires the field's afterTextChanged, which hides the button a second
        // time.
        requireView().findViewById<ImageView>(R.id.btn_old_password_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.visibility = View.INVISIBLE
                requireView().findViewById<EditText>(R.id.old_password)!!.setText("")
            }
        })

        requireView().findViewById<ImageView>(R.id.btn_confirm_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.visibility = View.INVISIBLE
                requireView().findViewById<EditText>(R.id.new_password_confirm)!!.setText("")
            }
        })

        requireView().findViewById<ImageView>(R.id.btn_new_password_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                v!!.visibility = View.INVISIBLE
                requireView().findViewById<EditText>(R.id.new_password)!!.setText("")
            }
        })

        // All three watchers follow the same rule: after every edit, the clear button is visible
        // exactly when the text is non-empty.
        requireView().findViewById<EditText>(R.id.old_password).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        requireView().findViewById<ImageView>(R.id.btn_old_password_clear)!!.visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.btn_old_password_clear)!!.visibility = View.INVISIBLE
                    }
                }
            }
        )

        requireView().findViewById<EditText>(R.id.new_password).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        requireView().findViewById<ImageView>(R.id.btn_new_password_clear).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.btn_new_password_clear).visibility = View.INVISIBLE
                    }
                }
            }
        )

        requireView().findViewById<EditText>(R.id.new_password_confirm).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty()) {
                        requireView().findViewById<ImageView>(R.id.btn_confirm_clear).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<ImageView>(R.id.btn_confirm_clear).visibility = View.INVISIBLE
                    }
                }
            }
        )
    }

    /**
     * 保存修改
     */
    public override fun onActionClicked() {
        // Reads the current text of all three fields at the moment of the click.
        oldPassword = requireView().findViewById<EditText>(R.id.old_password).text.toString()
        newPassword = requireView().findViewById<EditText>(R.id.new_password).text.toString()
        confirmPassword = requireView().findViewById<EditText>(R.id.new_password_confirm).text.toString()

        // The format check runs before the emptiness test, so an empty new password either gets
        // the input_correct_password toast, if Validator.isValidPassword rejects it, or falls
        // through to the silent return below.
        if (!Validator.isValidPassword(newPassword)) {
            ToastUtil.showRes(activity, R.string.input_correct_password)
            return
        }
        // Any empty field ends the save with no message.
        if (oldPassword == "" || newPassword == "" || confirmPassword == "") {
            return
        }
        // This is an exact string comparison: "abc123" and "abc123 " differ, so a trailing space
        // leads to the password_not_match toast.
        if (newPassword == confirmPassword) {
            // confirmPassword is sent as well, although at this point it always equals
            // newPassword.
            GHUserInfo().changePassword(oldPassword, newPassword, confirmPassword)
                .compose(bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Unit?> {
                    override fun onNext(value: Unit?) {}

                    override fun onSubscribe(d: Disposable?) {}

                    override fun onError(e: Throwable?) {
                        // A failed request only shows the throwable's message; the fields and the
                        // screen stay as they are.
                        ToastUtil.showText(activity, e?.message)
                    }

                    override fun onComplete() {
                        // notifyTopFragment runs only after the change succeeds.
                        ToastUtil.showText(activity, service.getString(R.string.save_successfully))
                        notifyTopFragment()
                    }
                })

        } else {
            ToastUtil.showText(activity, service.getString(R.string.password_not_match))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
