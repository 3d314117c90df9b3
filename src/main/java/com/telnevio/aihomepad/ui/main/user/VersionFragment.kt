/*
 * Shows the app version in a pop-up and checks a remote service for a newer pad build. On view
 * creation it sets a fixed version label, hides the new-version marker and starts a check. For
 * Local builds, the update text opens a download page in a browser; otherwise it runs the check
 * again. A check fetches the latest GHVersionInfo off the main thread and stores it in
 * versionInfo. On completion it compares the version code with a fixed number and shows the marker
 * and an UpdateDialog when the remote code is higher. The dialog reports back through onAction.
 */
package com.telnevio.aihomepad.ui.main.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.model.GHVersionInfo
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.ui.dialog.UpdateDialog
import com.telnevio.aihomepad.util.ActivityUtil
import com.telnevio.aihomepad.util.ToastUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_version.*
import unnamed.ActionListener
import unnamed.ClientOs
import unnamed.DialogType
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 关于  更新  的弹窗
 */
class VersionFragment : BasePopFragment(), ActionListener<DialogType?> {

    /**
     * Replaced by each onNext; it starts as an empty object, so onAction has something to read
     * before any check finishes.
     */
    var versionInfo: GHVersionInfo = GHVersionInfo()

    override fun getToolbarResId(): Int {
        return R.layout.fragment_version
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        setTitle(R.string.version_info)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is a literal and carries the same number that checkForUpdate uses as the local
        // code.
        text_version_value.text = "1.0.0(2008111)"
        text_new.visibility = View.INVISIBLE
        checkForUpdate()
        text_update.setOnClickListener { v: View? ->
            if (BuildConfig.Local) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://test.saas.vendor.example/aihome-app/android-pad-lan/download/index.html")
                startActivity(intent)
            } else {
                checkForUpdate()
            }
        }
        text_policy.setOnClickListener { v: View? ->
            ActivityUtil.openWebPage(
                activity,
                "https://www.vendor.example/privacy_policy/aihome/ua.html",
                getString(R.string.policy)
            )
        }
        // Local builds hide the app, update and policy rows and restyle the version row with a
        // shadow and a rounded background.
        if (BuildConfig.Local) {
            image_app.visibility = View.GONE
            text_app.visibility = View.GONE
            text_update.visibility = View.GONE
            text_new.visibility = View.GONE
            text_policy.visibility = View.INVISIBLE
            layout_version.setShadowVisible(true)
            text_version.setBackgroundResource(R.drawable.user_item_bg_with_corners)
        }
    }

    private fun checkForUpdate() {
        // Returns at once in Local builds, so the first call from onViewCreated does nothing
        // there.
        if (BuildConfig.Local) {
            return
        }

        // A new dialog is created for each check, before the request is made.
        var updateDialog = UpdateDialog(activity!!, this)
        // bindToLifecycle ties the subscription to the fragment's lifecycle. The request runs on
        // the io scheduler and results arrive on the main thread, which the view updates in
        // onComplete need.
        service.getLatestVersion(ClientOs.PadAndroid)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GHVersionInfo> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(value: GHVersionInfo) {
                    versionInfo = value
                }

                // An error shows its message in a toast; onComplete is not called after it, so the
                // marker and dialog stay as they were.
                override fun onError(e: Throwable) {
                    ToastUtil.showText(activity, e.message)
                }

                override fun onComplete() {
                    if (versionInfo == null) {
                        ToastUtil.showRes(activity, R.string.its_latest_version)
                        return
                    }
                    val code: Int
                    // A missing version code becomes 0, and an unparsable one is logged and also
                    // becomes 0; both count as up to date.
                    code = try {
                        versionInfo.versionCode?.toInt() ?: 0
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    // A remote code of 2008112 shows the marker and goes on to the dialog; 2008111
                    // or 0 shows the latest-version toast instead.
                    if (code <= 2008111) {
                        ToastUtil.showRes(activity, R.string.its_latest_version)
                        text_new.visibility = View.INVISIBLE
                        return
                    } else {
                        text_new.visibility = View.VISIBLE
                    }
                    // The dialog is shown only while the fragment is attached, and its name and
                    // notes are set after show().
                    if (isAdded) {
                        if (updateDialog == null) {
                            updateDialog = UpdateDialog(activity!!, this@VersionFragment)
                        }
                        updateDialog.show()
                        updateDialog.setVersionName(versionInfo.versionName)
                        updateDialog.setNotes(versionInfo.notes)
                    }
                }
            })
    }

    override fun onAction(type: DialogType?, extra: DialogType?) {
        when (type) {
            // Only UPDATE_VERSION is handled; it opens the url of the most recently fetched
            // versionInfo.
            DialogType.UPDATE_VERSION -> ActivityUtil.openUrl(activity, versionInfo.url)
            else -> {}
        }
    }

}
