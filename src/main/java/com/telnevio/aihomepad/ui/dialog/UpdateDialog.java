/*
 * setVersionName and setNotes fill in the title and notes after construction, and the constructor
 * sets both button labels itself. Only the confirm button reaches the listener, with
 * UPDATE_VERSION and null data, and the dialog dismisses after the listener returns.
 */
package com.telnevio.aihomepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnevio.aihomehd.pro.R;

import unnamed.ActionListener;
import unnamed.DialogType;

/**
 * Offers a newer version of the app with its notes. "Update" tells the listener
 * (UPDATE_VERSION); "Later" closes the dialog, and is not offered when the update is forced
 * (setCancelable(false)).
 */
public class UpdateDialog extends Dialog {

    private final TextView textTitle;
    private final TextView textContent;
    private final Button btnCancel;

    @SuppressWarnings("unchecked")
    public UpdateDialog(Context context, ActionListener<?> listener) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_update);
        textTitle = findViewById(R.id.text_title);
        textContent = findViewById(R.id.text_content);
        // Lets long notes scroll inside the TextView instead of being cut off.
        textContent.setMovementMethod(new ScrollingMovementMethod());
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.latter);
        btnCancel.setOnClickListener(v -> dismiss());
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setText(R.string.update_now);
        btnConfirm.setOnClickListener(v -> {
            ((ActionListener<Object>) listener).onAction(DialogType.UPDATE_VERSION, null);
            dismiss();
        });
    }

    public void setVersionName(String versionName) {
        // The name is formatted into the new_version_name resource; for example, "2.1" fills that
        // resource's argument.
        textTitle.setText(getContext().getString(R.string.new_version_name, versionName));
    }

    public void setNotes(String notes) {
        textContent.setText(notes);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Hides the cancel button along with turning off back-key and outside-touch cancelling, so
        // a forced update leaves Update as the only button; GONE also frees its space.
        super.setCancelable(cancelable);
        btnCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }
}
