/*
 * Lets the user add a TV or air-conditioner controller at an address taken from the fragment
 * arguments. onCreate reads that address and preselects TV. initViews adds a name-length filter,
 * sets the title and calls loadZones, which fetches zones and preselects the first. Taps on the
 * type or zone text open chooser dialogs whose picks come back through onAction. The complete
 * button validates the name and zone, calls createDevice and, when that completes, shows a confirm
 * dialog; its answer, also routed through onAction, either notifies the top fragment or opens a
 * page for the new device.
 */
package com.telnevio.aihomepad.ui.main.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHCreateDeviceQ;
import com.telnevio.aihomelib.model.GHDevice;
import com.telnevio.aihomelib.model.GHDeviceType;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHKeyItem;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomelib.model.GHTemplateItem;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog;
import com.telnevio.aihomepad.ui.dialog.GridChooseDialog;
import com.telnevio.aihomepad.ui.dialog.VerticalChooseDialog;
import com.telnevio.aihomepad.ui.main.CordovaFragment;
import com.telnevio.aihomepad.ui.main.MainActivity;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActionListener;
import io.reactivex.disposables.Disposable;
import unnamed.DialogType;
import unnamed.ExtraKey;
import io.reactivex.Observer;
import kotlin.Pair;

public class AddControllerFragment extends BasePopFragment implements ActionListener {
    @BindView(R.id.edit_name)
    public EditText editName;
    @BindView(R.id.text_type)
    public TextView textType;
    @BindView(R.id.text_zone)
    public TextView textZone;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_add_controller;
    }


    /**
     * Each constant carries a label resource, the code string passed to createDevice, a device
     * type and a template. getTemplate returns the same template instance every time.
     */
    public enum ControllerType {
        TV(R.string.tv, "20", GHDeviceType.TV, new GHTemplateItem("TV", null, null)), AC(R.string.ac, "19",
                GHDeviceType.Air, new GHTemplateItem("AC", null, null));

        public GHDeviceType deviceType;
        public int labelResId;
        public String code;
        public GHTemplateItem template;

        ControllerType(int labelResId, String code, GHDeviceType deviceType, GHTemplateItem template) {
            this.labelResId = labelResId;
            this.code = code;
            this.deviceType = deviceType;
            this.template = template;
            // Only the TV template gets a key list here; AC receives no setKeys call.
            if (deviceType == GHDeviceType.TV) {
                // An anonymous ArrayList subclass fills itself in its instance initializer, and
                // the result is copied into an array for setKeys.
                List<GHKeyItem> keyItemList = new ArrayList<GHKeyItem>() {
                    {
                        add(new GHKeyItem("1", 0));

                        add(new GHKeyItem("136", 0));
                        add(new GHKeyItem("116", 0));
                        add(new GHKeyItem("106", 0));

                        add(new GHKeyItem("50", 0));
                        add(new GHKeyItem("51", 0));

                        add(new GHKeyItem("43", 0));
                        add(new GHKeyItem("44", 0));

                        add(new GHKeyItem("46", 0));
                        add(new GHKeyItem("47", 0));
                        add(new GHKeyItem("48", 0));
                        add(new GHKeyItem("49", 0));
                        add(new GHKeyItem("42", 0));
                    }
                };
                template.setKeys(keyItemList.toArray(new GHKeyItem[0]));
            }
        }

        public GHDeviceType getDeviceType() {
            return deviceType;
        }

        public int getLabelResId() {
            return labelResId;
        }

        public String getCode() {
            return code;
        }

        public GHTemplateItem getTemplate() {
            return template;
        }
    }

    /**
     * Each dialog is built on first use and then reused, so later opens only show it and refresh
     * its selection.
     */
    public GridChooseDialog zoneDialog;
    public VerticalChooseDialog typeDialog;
    public ConfirmDialog confirmDialog;

    /**
     * deviceName is captured when complete is pressed and reused for the device record and the
     * success message. address is read in onCreate and passed unchanged to createDevice.
     */
    public String deviceName;
    public String address;

    /**
     * types is fixed in onCreate to TV then AC. zones stays null until loadZones delivers. device
     * is set from the create response and used when the confirm dialog asks to open the device
     * page.
     */
    public List<ControllerType> types;
    public ControllerType selectedType;
    public List<GHDeviceZone> zones;
    public GHDeviceZone selectedZone;
    public GHDevice device;

    @OnClick({R.id.btn_complete, R.id.text_type, R.id.text_zone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        // An empty name shows a toast, while a missing zone returns with no message. Both checks
        // run before any request, so selectedZone is non-null for everything that follows.
        case R.id.btn_complete: {
            deviceName = editName.getText().toString();
            if (TextUtils.isEmpty(deviceName)) {
                showToastRes(R.string.please_input_name);
                return;
            }
            if (selectedZone == null) {
                return;
            }
            // The request runs on the io scheduler and reports on the main thread. bindToLifecycle
            // ties the subscription to the fragment's lifecycle, and the four trailing arguments
            // are sent as null.
            service.createDevice(selectedType.getCode(), deviceName, address, selectedType.getDeviceType(),
                    selectedZone.getId(), selectedType.getTemplate(), null, null, null, null).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GHCreateDeviceQ>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            showProgress();
                        }

                        @Override
                        public void onNext(GHCreateDeviceQ ghCreateDeviceQ) {
                            // A returned device is filled in locally with the chosen name, zone
                            // name and type before it is handed to ActivityUtil in onAction.
                            device = ghCreateDeviceQ.getDevice();
                            if (device != null) {
                                device.setName(deviceName);
                                device.setZoneName(selectedZone.getName());
                                device.setType(selectedType.getDeviceType());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            hideProgress();
                            showToast(throwable.getMessage());
                        }

                        // The confirm dialog appears once the stream completes, not on each
                        // onNext; the error path only hides progress and toasts the message.
                        @Override
                        public void onComplete() {
                            hideProgress();
                            showConfirmDialog();
                        }
                    });
        }
            break;
        case R.id.text_type: {
            // show runs before setData, so the type list and the current pick are filled into an
            // already visible dialog.
            if (typeDialog == null) {
                typeDialog = new VerticalChooseDialog(getActivity(), this, DialogType.CHOOSE_TYPE);
            }
            typeDialog.show();
            typeDialog.setData(types, selectedType);
        }
            break;
        case R.id.text_zone: {
            // The zone list reaches the dialog only through its constructor; later taps just show
            // the dialog and mark selectedZone.
            if (zoneDialog == null) {
                zoneDialog = new GridChooseDialog(getActivity(), zones, this, DialogType.CHOOSE_ZONE);
            }
            zoneDialog.show();
            zoneDialog.setSelected(selectedZone);
        }
            break;
        default:
            break;
        }
    }

    /**
     * Returns silently when service is null. On success, the zone array from the pair's first
     * element is copied into a mutable list. When that list is non-empty, the first zone is
     * selected and its name shown; an empty result leaves selectedZone unchanged. The pair's
     * second element is not read.
     */
    public final void loadZones() {
        if (service == null) {
            return;
        }
        service.getDeviceZones().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }

                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> pair) {
                        hideProgress();
                        zones = new ArrayList<>(Arrays.asList(pair.getFirst()));
                        if (!zones.isEmpty()) {
                            selectedZone = zones.get(0);
                            textZone.setText(selectedZone.getName());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        showToast(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Passes the zone name and then the device name as the format arguments of the success string.
     */
    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity(), this, DialogType.ADD_CONTROLLER);
        }
        confirmDialog.show();
        confirmDialog.setContent(String.format(getString(R.string.add_controller_successfully), selectedZone.getName(), deviceName));
    }

    /**
     * A single callback serves all three dialogs, told apart by the DialogType each was built
     * with. obj is cast to whatever that dialog delivers.
     */
    @Override
    public void onAction(DialogType dialogType, Object obj) {
        switch (dialogType) {
        case CHOOSE_TYPE: {
            selectedType = (ControllerType) obj;
            textType.setText(selectedType.getLabelResId());
        }
            break;
        case CHOOSE_ZONE: {
            selectedZone = (GHDeviceZone) obj;
            textZone.setText(selectedZone.getName());
        }
            break;
        // A non-null obj notifies the top fragment. A null obj opens the device page for the
        // created device on the current main fragment, or shows an unsupported-type toast when
        // ActivityUtil returns no fragment.
        case ADD_CONTROLLER: {
            if (obj != null) {
                notifyTopFragment();
            } else {
                CordovaFragment fragment = ActivityUtil.createDeviceFragment(getActivity(), device, false, false);
                if (fragment != null) {
                    ((MainActivity) getActivity()).getCurrentFragment().addPopFragment(fragment, null, false);
                } else {
                    ToastUtil.showRes(getActivity(), R.string.error_msg_type_unsupport);
                }
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. If the address key is missing, Bundle.getString
        // yields null and that null is later sent to createDevice.
        address = getArguments().getString(ExtraKey.ADDRESS.getKey());

        types = new ArrayList<>();
        types.add(ControllerType.TV);
        types.add(ControllerType.AC);
        selectedType = types.get(0);
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The watcher removes itself before editing, so its own setText calls do not re-enter
            // it, and adds itself back at the end.
            @Override
            public void afterTextChanged(Editable editable) {
                int startIndex = editName.getSelectionStart();
                int endIndex = editName.getSelectionEnd();

                editName.removeTextChangedListener(this);

                if (!TextUtils.isEmpty(editName.getText())) {
                    editName.setText(editName.getText().toString().trim());
                    // While StringUtil's display length is above 20 and the cursor is not at the
                    // start, this deletes from one before the selection start through the
                    // selection end, moves both indices back and toasts each time. For example, if
                    // each character counted as one, a 21-long text with the cursor at the end
                    // would lose its last character through delete(20, 21), leaving the cursor at
                    // 20.
                    while (StringUtil.Companion.getDisplayLength(editable.toString()) > 20 && startIndex > 0) {
                        editable.delete(startIndex - 1, endIndex);
                        startIndex--;
                        endIndex--;
                        showToast(service.getString(R.string.input_out_of_limit));
                    }
                }

                // Writes the edited text back and puts the cursor at the adjusted start index.
                editName.setText(editable);
                editName.setSelection(startIndex);

                editName.addTextChangedListener(this);
            }
        });

        // The type label comes from selectedType, which onCreate has already set, and loadZones
        // runs each time the views are set up.
        setTitle(R.string.add_controller);
        loadZones();
        textType.setText(selectedType.getLabelResId());
    }
}
