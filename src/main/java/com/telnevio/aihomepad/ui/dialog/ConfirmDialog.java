/*
 * The constructor inflates the layout, finds the text and both buttons and wires their clicks, so
 * the setters only change text afterwards. Both answers go through answer, which calls the
 * listener with the type fixed at construction and dismisses only after the listener returns.
 */
package com.telnevio.aihomepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.telnevio.aihomehd.pro.R;

import unnamed.ActionListener;
import unnamed.DialogType;

/**
 * A question with a confirm and a cancel button. Confirm tells the listener (data null). Cancel
 * only closes the dialog, unless the caller named the cancel button (setCancelText): then it is
 * an answer too, told as data CANCEL.
 */
public class ConfirmDialog extends Dialog {

    public static final String CANCEL = "cancel";

    private final ActionListener<?> listener;
    private final DialogType type;
    private final TextView textContent;
    private final Button btnConfirm;
    private final Button btnCancel;
    /**
     * False until setCancelText is called, and nothing sets it back, so once the cancel button is
     * named it stays an answer for the life of this dialog.
     */
    private boolean cancelIsAnswer;

    public ConfirmDialog(Context context, ActionListener<?> listener, DialogType type) {
        super(context, R.style.AppDialog);
        this.listener = listener;
        this.type = type;
        setContentView(R.layout.dialog_confirm);
        textContent = findViewById(R.id.text_content);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel = findViewById(R.id.btn_cancel);
        btnConfirm.setOnClickListener(v -> answer(null));
        btnCancel.setOnClickListener(v -> {
            if (cancelIsAnswer) {
                answer(CANCEL);
            } else {
                dismiss();
            }
        });
    }

    public void setContent(int resId) {
        textContent.setText(resId);
    }

    public void setContent(String content) {
        textContent.setText(content);
    }

    /**
     * Scaled pixels, so the size follows the system font-size setting; for example, 18 gives 18sp.
     */
    public void setContentTextSize(int sp) {
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setConfirmText(int resId) {
        btnConfirm.setText(resId);
    }

    public void setCancelText(String text) {
        btnCancel.setText(text);
        cancelIsAnswer = true;
    }

    /**
     * The listener's type argument is unknown here, so it is cast to accept Object; data is null
     * or CANCEL.
     */
    @SuppressWarnings("unchecked")
    private void answer(Object data) {
        ((ActionListener<Object>) listener).onAction(type, data);
        dismiss();
    }
}
