/*
 * Lets the user edit their nickname on a pop-up screen and save it through the service. The
 * arguments supply the starting name and the avatar URL. A text watcher keeps the clear button's
 * visibility in step with the field and cuts input that goes past the display-length limit. The
 * toolbar action sends the name, with the avatar URL unchanged, to setAccountInfo. On completion
 * it posts an UpdateUserInfoEvent, writes the name into the activity-scoped PersonalUserModel and
 * calls notifyTopFragment. An observer of that model on the same activity therefore sees the new
 * name.
 */
package com.telnevio.aihome.ui.personal

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.telnevio.aihome.util.StringUtil
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomepad.event.PersonalUserModel
import com.telnevio.aihomepad.event.UpdateUserInfoEvent
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.util.ProgressUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_modify_user_name.*
import org.greenrobot.eventbus.EventBus

class ModifyUserNameFragment : BasePopFragment() {

    private lateinit var model: PersonalUserModel
    private var originalName: String? = null
    private var avatarUrl: String? = null

    /**
     * selectionStart and selectionEnd are read fresh on each change, and the loop below moves them
     * back. maxLength is measured in StringUtil.getDisplayLength units, not in characters.
     */
    private val nameWatcher = object : TextWatcher {
        var selectionStart = 0
        var selectionEnd = 0
        val maxLength = 12
        override fun afterTextChanged(editable: Editable?) {
            selectionStart = modify_user_name_edit.selectionStart
            selectionEnd = modify_user_name_edit.selectionEnd
            if (editable == null || editable.isEmpty())
                btn_modify_name_clear.visibility = View.INVISIBLE
            else
                btn_modify_name_clear.visibility = View.VISIBLE

            // The listener is detached so that setText below does not call afterTextChanged again.
            // It is attached again at the end.
            modify_user_name_edit.removeTextChangedListener(this)
            if (!TextUtils.isEmpty(modify_user_name_edit.text)) {
                val str = modify_user_name_edit.text.toString().trim()
                // Drop characters before the cursor until the name fits the limit
                while (StringUtil.getDisplayLength(editable.toString()) > maxLength && selectionStart > 0) {
                    // Example with a limit of 12: the length is 13 and the cursor is at 13, so
                    // chars 12..13 are deleted and start/end become 12. The loop also stops when
                    // the cursor reaches 0, and a toast is shown for each deleted char.
                    editable?.delete(selectionStart - 1, selectionEnd)
                    selectionStart -= 1
                    selectionEnd -= 1
                    showToast(service.getString(R.string.input_out_of_limit))
                }
            }
            // Writing the edited text back moves the cursor, so setSelection restores it to where
            // the deletions stopped. A selected range collapses to its start.
            modify_user_name_edit.setText(editable)
            modify_user_name_edit.setSelection(selectionStart)
            modify_user_name_edit.addTextChangedListener(this)
        }

        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {

        }
    }

    override fun getToolbarResId(): Int {
        return R.layout.fragment_modify_user_name
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle(R.string.modify_user_name)
        setSubtitle(R.string.save)
    }

    /**
     * The keys match the bundle that UserInfoFragment builds. If an argument is missing the value
     * stays null, and a null name is shown as empty in onViewCreated.
     */
    override fun initData(arguments: Bundle?) {
        originalName = getArguments()?.getString("userName")
        avatarUrl = getArguments()?.getString("avatarUrl")
    }

    /**
     * The model must be bound here, before any save, because onComplete writes to it. The method
     * throws when there is no host activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.also {
            val model = ViewModelProvider(it).get(PersonalUserModel::class.java)
            if (model != null) {
                this.model = model
                return
            }
        }
        throw (Exception("Invalid Activity"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        modify_user_name_edit.setText(originalName ?: "")
        modify_user_name_edit.addTextChangedListener(nameWatcher)
        // Clearing the text also fires the watcher, and the button hides itself.
        btn_modify_name_clear.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                modify_user_name_edit.setText("")
                v.visibility = View.INVISIBLE
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only an exactly empty string is rejected. The text is sent as typed, without trimming.
     */
    override fun onActionClicked() {
        val modifiedName = modify_user_name_edit.text.toString()
        if (modifiedName == "") {
            showToastRes(R.string.input_nick_name)
            return
        }

        service.setAccountInfo(modifiedName, avatarUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Unit> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    // The progress dialog opens on the first emission and is dismissed in
                    // onComplete or onError.
                    override fun onNext(t: Unit?) {
                        ProgressUtil.show(context, R.string.saving)
                    }

                    override fun onComplete() {
                        ProgressUtil.dismiss()
                        showToastRes(R.string.save_successfully)
                        EventBus.getDefault().post(UpdateUserInfoEvent(false))
                        model.name.setValue(modifiedName)
                        notifyTopFragment()
                    }

                    override fun onError(e: Throwable?) {
                        ProgressUtil.dismiss()
                        showToast(e?.message)
                    }
                })
    }
}
