package com.telnevio.aihomepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnevio.aihomehd.pro.R;

import unnamed.ActionListener;
import unnamed.DialogType;
import unnamed.ItemStyle;

/**
 * Where a new avatar comes from: the camera (TAKE_PHOTO) or the gallery (SELECT_FORM_GALLERY).
 * The listener is told the choice with this dialog as data; Cancel only closes it.
 */
public class PopupDialog extends Dialog {

    private final ActionListener<PopupDialog> listener;
    private final LinearLayout container;

    @SuppressWarnings("unchecked")
    public PopupDialog(Context context, ActionListener<?> listener) {
        super(context, R.style.AppDialog);
        this.listener = (ActionListener<PopupDialog>) listener;
        setContentView(R.layout.dialog_popup);
        container = findViewById(R.id.container);
        addItem(itemStyle(R.string.take_photo, R.color.black_text_color), DialogType.TAKE_PHOTO);
        addItem(itemStyle(R.string.choose_from_gallery, R.color.black_text_color), DialogType.SELECT_FORM_GALLERY);
        addItem(itemStyle(R.string.cancel, R.color.hint_color), null);
    }

    private ItemStyle itemStyle(int textRes, int colorRes) {
        ItemStyle style = new ItemStyle();
        style.text = getContext().getString(textRes);
        style.textColor = getContext().getColorStateList(colorRes);
        style.textSize = 16;
        style.gravity = Gravity.CENTER;
        style.paddingTop = style.paddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_fifteen);
        return style;
    }

    /**
     * One line of the list, drawn as its style says; a null type only closes the dialog.
     */
    private void addItem(ItemStyle style, DialogType type) {
        TextView item = new TextView(getContext());
        item.setText(style.getText());
        item.setTextColor(style.getTextColor());
        item.setTextSize(style.getTextSize());
        item.setGravity(style.getGravity());
        item.setPadding(style.getPaddingLeft(), style.getPaddingTop(), 0, style.getPaddingBottom());
        item.setOnClickListener(v -> {
            dismiss();
            if (type != null) {
                listener.onAction(type, this);
            }
        });
        container.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
