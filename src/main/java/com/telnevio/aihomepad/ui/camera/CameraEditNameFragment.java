/*
 * A pop-up editor for a device's name. initData reads the device from the arguments and calls
 * notifyTopFragment if it is missing. initViews fills the input and trims overlong text as the
 * user types. The save action writes the trimmed name to the device and sends it with
 * changeDeviceInfo. On completion it posts the name and zone as a sticky EditEvent and calls
 * notifyTopFragment; on error the previous name is restored.
 */
package com.telnevio.aihomepad.ui.camera;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomepad.event.EditEvent;
import com.telnevio.aihomepad.ui.base.BasePopFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.Observer;

public class CameraEditNameFragment extends BasePopFragment {

    @BindView(R.id.edit_name)
    public EditText editName;
    /**
     * Taken from the arguments and changed in place by setName when saving.
     */
    public GHDevice device;

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_camera_edit_name;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setSubtitle(R.string.save);
        setTitle(R.string.modify_device_name);

        // The initial text is set before the watcher is added, so it is not checked against the
        // length limit.
        editName.setText(device.getName());
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The cursor positions are saved before any edit, so the characters removed below
                // are the ones just before the cursor.
                int selectionStart = editName.getSelectionStart();
                int selectionEnd = editName.getSelectionEnd();
                // Removing this watcher during the edits keeps setText and delete below from
                // calling afterTextChanged again; it is added back at the end.
                editName.removeTextChangedListener(this);

                if (!TextUtils.isEmpty(editName.getText())) {
                    editName.setText(editName.getText().toString().trim());
                    // While the display length of the text is over 20, one character before the
                    // cursor is removed (on the first pass the whole selection too) and the cursor
                    // moves back, or the last character is removed if the cursor is at the start.
                    // Example: with the cursor at 8 and a measured length of 21, index 7 is
                    // deleted, the cursor moves to 7, and the text is measured again. A toast is
                    // shown for each pass.
                    while (StringUtil.Companion.getDisplayLength(s.toString()) > 20) {
                        if (selectionStart > 0) {
                            s.delete(selectionStart - 1, selectionEnd);
                            selectionStart--;
                            selectionEnd--;
                        } else {
                            s.delete(s.length() - 1, s.length());
                        }
                        showToast(service.getString(R.string.input_out_of_limit));
                    }
                }
                editName.setText(s);
                // The cursor goes back to the adjusted start, so it stays where the characters
                // were removed.
                editName.setSelection(selectionStart);
                editName.addTextChangedListener(this);
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle arguments = getArguments();
        // Without arguments or a device, notifyTopFragment is called and device stays null.
        if (arguments == null) {
            notifyTopFragment();
            return;
        }
        device = (GHDevice) arguments.getSerializable(ExtraKey.DEVICE.getKey());
        if (device == null)
            notifyTopFragment();
    }

    @Override
    public void onActionClicked() {
        super.onActionClicked();

        // The name is trimmed, and an empty result is rejected before any request is sent.
        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.please_input_name);
            return;
        }
        // The name is written to the shared device before the request and restored if the save
        // fails.
        final String oldName = device.getName();
        device.setName(name);
        device.changeDeviceInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgress();
                    }

                    @Override
                    public void onNext(Unit data) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        device.setName(oldName);
                        hideProgress();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        showToastRes(R.string.modify_successfully);
                        // CameraEditFragment.onNameEvent receives this event and refreshes its
                        // labels; sticky, so CameraActivity gets it too when it comes back.
                        EventBus.getDefault().postSticky(new EditEvent(device.getName(), device.getZoneId(), device.getZoneName()));
                        // Called only after the event is posted, so the event goes out before
                        // notifyTopFragment runs.
                        notifyTopFragment();
                    }
                });

    }
}
