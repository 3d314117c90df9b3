/*
 * Keeps two parallel lists: items holds the caller's objects and labels their display strings at
 * the same indexes, and only labels reach the PickerView. On confirm the picker's selected string
 * is looked up in labels, and the object at that index goes to the listener with the dialog's
 * type. The constructor picks the title from the type.
 */
package com.telnevio.aihomepad.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHGetIrDeviceQ;
import com.telnevio.aihomepad.ui.main.home.AddControllerFragment;
import com.telnevio.aihomepad.ui.widget.PickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionListener;
import unnamed.DialogType;

/**
 * One choice on a wheel: what to add (CHOOSE_ADD_TYPE, whose choices are fixed), an infrared
 * transponder (CHOOSE_TRANSPONDER) or a controller type (CHOOSE_TYPE), the last two given by
 * setData. Confirm tells the listener the chosen item.
 */
public class VerticalChooseDialog extends Dialog {

    private final PickerView pickerView;
    /**
     * Always the same length and order as labels, because setData refills both together.
     */
    private final List<Object> items = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public VerticalChooseDialog(Context context, ActionListener<?> listener, DialogType type) {
        super(context, R.style.AppDialog);
        setContentView(R.layout.dialog_vertical_choose);
        pickerView = findViewById(R.id.picker_view);
        ((TextView) findViewById(R.id.text_title)).setText(type == DialogType.CHOOSE_ADD_TYPE ? R.string.add_device
                : type == DialogType.CHOOSE_TRANSPONDER ? R.string.choose_transponder : R.string.choose_type);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // indexOf returns the first matching label, so items sharing a label resolve to the
            // first one. It returns -1 when the selected string is not in labels, and then the
            // dialog closes without telling the listener.
            int index = labels.indexOf(pickerView.getSelectedItem());
            if (index >= 0) {
                ((ActionListener<Object>) listener).onAction(type, items.get(index));
            }
            dismiss();
        });
        // Only the add-type wheel fills itself; the other types stay empty until the caller calls
        // setData.
        if (type == DialogType.CHOOSE_ADD_TYPE) {
            setData(Arrays.asList(DialogType.CHOOSE_ADD_SMART_DEVICE, DialogType.CHOOSE_ADD_INFRARED,
                    DialogType.CHOOSE_ADD_CAMERA));
        }
    }

    public void setData(List<?> data) {
        setData(data, null);
    }

    /**
     * Replaces every item. selected is matched through its label, so it need not be the same
     * instance as an element of data, and when it is null setDefault is skipped.
     */
    public void setData(List<?> data, Object selected) {
        items.clear();
        labels.clear();
        for (Object item : data) {
            items.add(item);
            labels.add(label(item));
        }
        pickerView.setData(labels);
        if (selected != null) {
            pickerView.setDefault(label(selected));
        }
    }

    private String label(Object item) {
        if (item == DialogType.CHOOSE_ADD_SMART_DEVICE) {
            return getContext().getString(R.string.add_smart_device);
        } else if (item == DialogType.CHOOSE_ADD_INFRARED) {
            return getContext().getString(R.string.add_infrared);
        } else if (item == DialogType.CHOOSE_ADD_CAMERA) {
            return getContext().getString(R.string.add_camera);
        } else if (item instanceof AddControllerFragment.ControllerType) {
            return getContext().getString(((AddControllerFragment.ControllerType) item).getLabelResId());
        } else if (item instanceof GHGetIrDeviceQ) {
            // The address tells transponders of the same name apart.
            GHGetIrDeviceQ transponder = (GHGetIrDeviceQ) item;
            // A transponder with no name shows only its address; otherwise, for example, name
            // "Hall" and address "0A1B" give "Hall (0A1B)".
            return TextUtils.isEmpty(transponder.getName()) ? transponder.getAddress()
                    : transponder.getName() + " (" + transponder.getAddress() + ")";
        }
        // Any other object falls back to its toString, or "null" for null.
        return String.valueOf(item);
    }
}
