/*
 * Lets the user rename one zone, which arrives in the fragment arguments under the ExtraKey.ZONE
 * key. initData reads that zone, and initViews then fills the edit field with its current name. A
 * text watcher trims the input and cuts characters before the cursor while StringUtil reports a
 * display length over 6. On the action click, onActionClicked sends the trimmed name through
 * modifyZoneInfo. It closes through notifyTopFragment when the call completes, and on an error it
 * only shows the message as a toast.
 */
package com.telnevio.aihomepad.ui.apartment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomepad.ui.base.BasePopFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;
import unnamed.ExtraKey;
import io.reactivex.Observer;

public class ModifyZoneNameFragment extends BasePopFragment {

    @BindView(R.id.edit_name)
    public EditText editName;
    public GHDeviceZone zone;

    @Override
    public int getToolbarResId() {
        return R.layout.activity_modify_zone_name;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        Bundle bundle = getArguments();

        // With no arguments there is no zone to edit, so the fragment calls notifyTopFragment and
        // returns, leaving zone null.
        if (bundle == null) {
            notifyTopFragment();
            return;
        }

        zone = (GHDeviceZone) bundle.getSerializable(ExtraKey.ZONE.getKey());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle(R.string.modify_zone_name);
        setSubtitle(R.string.save);

        // initViews reads zone here, so it depends on initData having found a zone in the
        // arguments.
        editName.setText(zone.getName());

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is saved before any edit so the cursor can be put back, shifted
                // left by each deleted character.
                int curStartIndex = editName.getSelectionStart();
                int curEndIndex = editName.getSelectionEnd();

                // The watcher detaches itself while it rewrites the text, because setText would
                // otherwise call afterTextChanged again from inside itself; it is attached again
                // at the end.
                editName.removeTextChangedListener(this);
                if (!TextUtils.isEmpty(editName.getText())) {
                    editName.setText(editName.getText().toString().trim());

                    // drop characters before the cursor until the name fits the length limit
                    while (StringUtil.Companion.getDisplayLength(s.toString()) > 6 && curStartIndex > 0) {
                        // With a collapsed cursor, start equals end, so each pass removes the
                        // single character just before it. For example, a cursor at 8 deletes
                        // index 7, then 6, until the length check passes or the cursor reaches 0.
                        s.delete(curStartIndex - 1, curEndIndex);

                        curStartIndex--;
                        curEndIndex--;

                        // This runs inside the loop, so one toast is requested for every removed
                        // character.
                        showToast(service.getString(R.string.input_out_of_limit));
                    }
                }

                editName.setText(s);
                // This puts the cursor back at the start index, which has moved left once for each
                // removed character.
                editName.setSelection(curStartIndex);
                editName.addTextChangedListener(this);
            }
        });
    }

    @Override
    public void onActionClicked() {
        // Trimming first means a name made only of spaces counts as empty and is rejected.
        String name = editName.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.please_input_zone);
            return;
        }

        // The update runs on the io scheduler and reports on the main thread. onNext is ignored,
        // and only onComplete closes the fragment.
        zone.modifyZoneInfo(name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHDeviceZone>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Progress starts on subscription, and both onError and onComplete hide
                        // it.
                        showProgress();
                    }

                    @Override
                    public void onNext(GHDeviceZone ghDeviceZone) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                        showToast(e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        notifyTopFragment();
                    }
                });
    }
}
