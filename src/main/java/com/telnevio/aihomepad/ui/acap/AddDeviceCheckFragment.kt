/*
 * Gates the add-device flow behind two checkboxes, then checks the location mode before it opens a
 * QR scanner. Next is enabled, and its shadow shown, only while both the powered box and the
 * device-network box are ticked. Tapping Next calls checkLocation. That method either shows a
 * reused confirm dialog that leads to the location settings, or starts CaptureActivity for a
 * result. onActivityResult then pushes a SearchFragment, with the scanned value as the SN argument
 * on RESULT_OK, or with no arguments when the result code equals the AUTO_SEARCH ordinal.
 */
package com.telnevio.aihomepad.ui.acap

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox

import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomepad.R as PadR
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog
import com.telnevio.aihomepad.ui.widget.ShadowLayout

import unnamed.ActionListener
import unnamed.DialogType
import unnamed.ExtraKey

import zxing.activity.CaptureActivity

class AddDeviceCheckFragment : BasePopFragment() {

    /**
     * Created on the first tap that finds the wrong mode, then reused, so repeated taps show the
     * same dialog instead of building new ones.
     */
    private var confirmDialog : ConfirmDialog? = null

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setTitle(R.string.add_device)
    }

    /**
     * Keeps the base layout; this fragment's own content layout comes from getToolbarResId.
     */
    override fun getLayoutId(): Int {
        return super.getLayoutId()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Built up front but added only when one of the two result codes below matches; otherwise
        // it is dropped.
        val fragment = SearchFragment()

        // -1 is Activity.RESULT_OK. The scanner's VALUE extra is forwarded as the SN argument, and
        // a null intent gives a null SN.
        if (resultCode == -1){
            val bundle = Bundle()
            bundle.putString(ExtraKey.SN.key, data?.getStringExtra(ExtraKey.VALUE.key))
            fragment.arguments = bundle
            addFragment(fragment)
        }


        // A separate result code opens the search without any serial number.
        if (resultCode == ExtraKey.AUTO_SEARCH.ordinal)
            addFragment(fragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        // Shadow starts hidden and is shown only once both checkbox handlers find both boxes
        // ticked.
        requireView().findViewById<ShadowLayout>(PadR.id.layout_next).setShadowVisible(false)
    }

    private fun checkLocation(){
        // Only high-accuracy location mode opens the scanner; otherwise ask the user to change it
        try {
            context?.apply {
                // getInt without a default throws SettingNotFoundException when the setting is
                // absent; the catch below then just logs it, and neither the dialog nor the
                // scanner opens.
                if (Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                    if(confirmDialog == null){
                        confirmDialog = ConfirmDialog(this, object : ActionListener<Any> {
                            override fun onAction(type: DialogType, data: Any?) {

                                // The listener ignores type and data, so any action reported by
                                // the dialog opens the location source settings.
                                val settingsIntent: Intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                this@AddDeviceCheckFragment.startActivity(settingsIntent)
                            }

                        }, DialogType.SWITCH_LOCATION)
                    }

                    // The content text is applied again after every show, for both a new and a
                    // reused dialog.
                    confirmDialog?.show()

                    confirmDialog?.setContent(R.string.switch_location_tips)

                }else{
                    val intent = Intent(this, CaptureActivity::class.java)
                    // Request code 0 is never checked; onActivityResult dispatches only on the
                    // result code.
                    startActivityForResult(intent, 0)
                }
            }


        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun setupListeners() {
        requireView().findViewById<Button>(PadR.id.btn_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                checkLocation()
            }
        })

        requireView().findViewById<AppCompatCheckBox>(PadR.id.btn_powered).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Next is enabled only when this box and the network box are both checked. For
                // example, powered ticked but network unticked gives false, which also hides the
                // shadow.
                requireView().findViewById<Button>(PadR.id.btn_next).isEnabled = (v as CompoundButton).isChecked && requireView().findViewById<AppCompatCheckBox>(PadR.id.btn_connect_to_device_network).isChecked
                if (requireView().findViewById<Button>(PadR.id.btn_next).isEnabled){
                    requireView().findViewById<ShadowLayout>(PadR.id.layout_next).setShadowVisible(true)
                }else{
                    requireView().findViewById<ShadowLayout>(PadR.id.layout_next).setShadowVisible(false)
                }
            }
        })

        requireView().findViewById<AppCompatCheckBox>(PadR.id.btn_connect_to_device_network).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Mirrors the powered handler with the roles swapped, so a click on either box
                // re-evaluates both.
                requireView().findViewById<Button>(PadR.id.btn_next).isEnabled = (v as CompoundButton).isChecked && requireView().findViewById<AppCompatCheckBox>(PadR.id.btn_powered).isChecked

                if (requireView().findViewById<Button>(PadR.id.btn_next).isEnabled){
                    requireView().findViewById<ShadowLayout>(PadR.id.layout_next).setShadowVisible(true)
                }else{
                    requireView().findViewById<ShadowLayout>(PadR.id.layout_next).setShadowVisible(false)
                }
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

    }


    /**
     * Supplies this fragment's own content layout to the base class, which keeps its default
     * getLayoutId.
     */
    override fun getToolbarResId(): Int {
        return R.layout.fragment_add_device_check
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
