package com.telnevio.aihomepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnevio.aihomehd.pro.R;

import unnamed.ActionListener;
import unnamed.DialogType;

/**
 * Asks for the verification code printed on a camera's label. Confirm closes the dialog and then
 * tells the listener the code; an empty code is refused with the error line, which the caller also
 * shows after a code was rejected (setErrorVisible).
 */
public class VerifyCodeDialog extends Dialog {

    private final EditText editCode;
    private final TextView textError;

    @SuppressWarnings("unchecked")
    public VerifyCodeDialog(Context context, ActionListener<?> listener, DialogType type) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_verify_code);
        editCode = findViewById(R.id.edit_code);
        textError = findViewById(R.id.text_tips);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            String code = editCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                setErrorVisible(true);
                return;
            }
            // closed first, so its dismiss listener runs before any answer to the request it starts
            dismiss();
            ((ActionListener<Object>) listener).onAction(type, code);
        });
    }

    @Override
    public void show() {
        editCode.setText("");
        setErrorVisible(false);
        super.show();
    }

    public void setErrorVisible(boolean visible) {
        textError.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
