/*
 * Shows the account's phone number, nickname and avatar, and lets the user change the nickname and
 * the avatar. On view creation it uses service.userInfo when that has a loginName, and otherwise
 * fetches the account. The nickname passes through the activity-scoped PersonalUserModel.name,
 * whose observer, registered in onCreate, updates the label and userInfo.nickName. The nickname
 * row opens ModifyUserNameFragment. The avatar row opens a PopupDialog whose onAction picks the
 * camera (after the CAMERA permission) or the gallery. Either path stores a cropped photo path in
 * avatarPath and calls uploadAvatar. That keeps the last URL the upload reports and then calls
 * updateNickName, which saves the label text and the new avatarUrl.
 */
package com.telnevio.aihome.ui.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import cn.finalteam.galleryfinal.FunctionConfig
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHUserInfo
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import com.telnevio.aihomepad.event.PersonalUserModel
import com.telnevio.aihomepad.event.UpdateUserInfoEvent
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.ui.dialog.PopupDialog
import com.telnevio.aihomepad.ui.main.MainActivity
import com.telnevio.aihomepad.util.ImageUtility
import com.telnevio.aihomepad.util.ProgressUtil
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import kotlinx.android.synthetic.main.fragment_user_info.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActionListener
import io.reactivex.functions.Consumer
import unnamed.DialogType
import androidx.lifecycle.Observer as LiveDataObserver
import com.tbruyelle.rxpermissions2.RxPermissions

class UserInfoFragment : BasePopFragment(), ActionListener<PopupDialog> {

    /**
     * This starts as an empty GHUserInfo until the cached or fetched account replaces it.
     */
    var userInfo: GHUserInfo = GHUserInfo()
    private lateinit var model: PersonalUserModel
    /**
     * An empty string means no avatar is known. The upload replaces it, and updateNickName sends
     * it.
     */
    var avatarUrl: String = ""
    var avatarPath: String = ""
    private var modifyNameRequestCode: Int = 2110

    override fun getToolbarResId(): Int {
        return R.layout.fragment_user_info
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setTitle(R.string.my_account)
    }

    override fun initData(arguments: Bundle?) {
    }

    /**
     * On a matching request code with RESULT_OK, the "modifiedName" extra sets both the label and
     * userInfo.nickName. A missing extra sets both to null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == modifyNameRequestCode && resultCode == Activity.RESULT_OK) {
            my_name.text = data?.getStringExtra("modifiedName")
            userInfo!!.nickName = data?.getStringExtra("modifiedName")
        }
    }

    /**
     * The observer uses the fragment as its lifecycle owner, so LiveData delivers only while the
     * fragment is started. By then the view exists and my_name can be written.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.also {
            val model = ViewModelProvider(it).get(PersonalUserModel::class.java)
            if (model != null) {
                this.model = model
                // The observer updates userInfo.nickName as well as the label, so a later save or
                // the nickname screen's argument uses the latest name.
                this.model.name.observe(this, object : LiveDataObserver<String> {
                    override fun onChanged(name: String?) {
                        my_name.text = name
                        userInfo!!.nickName = name
                    }
                })
                return
            }
        }
        throw (Exception("Invalid Activity"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The dialog is created now if a context exists. Otherwise the avatar click creates it.
        var dialog: PopupDialog? = context?.let { PopupDialog(it, this) }
        // Any cached account without a loginName is treated like a missing one and fetched again.
        if (service.userInfo == null) {
            loadUserInfo()
        } else {
            if (service.userInfo!!.loginName == null) {
                loadUserInfo()
            } else {
                // This assigns the reference, not a copy, so later nickName writes change the
                // service's cached object too. Setting model.name reaches the label through the
                // observer.
                userInfo = service.userInfo!!
                model.name.value = userInfo.nickName
            }
        }

        // On the fetch path this runs before the response arrives, so it shows the placeholder's
        // loginName until onNext overwrites it.
        my_telephone_number.text = userInfo.loginName
        if (userInfo?.avatar != null && userInfo?.avatar != "") {
            avatarUrl = userInfo.avatar as String
            ImageUtility.loadImage(user_info_avatar, avatarUrl, 1)
        }

        // The current name and avatar URL go under the keys that ModifyUserNameFragment reads in
        // initData.
        nick_name_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var bundle = Bundle()
                bundle.putString("userName", userInfo.nickName)
                bundle.putString("avatarUrl", avatarUrl)
                val fragment = ModifyUserNameFragment()
                fragment.arguments = bundle
                (activity as MainActivity).getCurrentFragment().addPopFragment(fragment, null, true)
            }
        })

        // The dialog is reused across clicks. It is created here only if onViewCreated had no
        // context.
        avatar_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (dialog == null) {
                    context?.also {
                        dialog = PopupDialog(it, this@UserInfoFragment)
                    }
                }
                dialog?.show()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The method returns at once when service is null.
     */
    fun loadUserInfo() {
        service ?: return
        // Fetched on the io scheduler and delivered on the main thread. onNext replaces
        // userInfo and fills the phone number, nickname and avatar from it.
        service.fetchUserInfo()
                .compose(bindToLifecycle<GHUserInfo>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GHUserInfo> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // userInfo is replaced first. Writing model.name then lets the observer set
                    // the label and the new object's nickName.
                    override fun onNext(value: GHUserInfo) {
                        userInfo = value
                        my_telephone_number.text = value.loginName
                        model.name.value = value.nickName
                        if (value.avatar != null && value.avatar != "") {
                            avatarUrl = value.avatar as String
                            ImageUtility.loadImage(user_info_avatar, avatarUrl, 1)
                        }
                    }

                    // A failed fetch only shows a toast, and the fields keep whatever they held
                    // before.
                    override fun onError(e: Throwable) {
                        showToast(e.message)

                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Sends the label's current text together with avatarUrl. In this file it runs after an avatar
     * upload completes, so the new URL is saved with the unchanged name. Unlike
     * ModifyUserNameFragment, it does not write the model.
     */
    fun updateNickName() {
        service.setAccountInfo(my_name.text.toString(), avatarUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Unit> {
                override fun onSubscribe(d: Disposable?) {
                }

                override fun onNext(t: Unit?) {
                    ProgressUtil.show(context, R.string.saving)
                }

                override fun onComplete() {
                    ProgressUtil.dismiss()
                    showToastRes(R.string.save_successfully)
                    EventBus.getDefault().post(UpdateUserInfoEvent(false))
                }

                override fun onError(e: Throwable?) {
                    ProgressUtil.dismiss()
                    showToast(e?.message)
                }
            })
    }

    /**
     * Passes the loginName, a random UUID string and the local avatarPath, so avatarPath must be
     * set first. When ossService is null the chain is skipped and nothing happens.
     */
    fun uploadAvatar() {
        var observable = service.ossService?.uploadFile(userInfo.loginName, UUID.randomUUID().toString(), avatarPath)
        observable?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Observer<Pair<Float, String>> {
                    override fun onSubscribe(d: Disposable?) {
                        ProgressUtil.show(context, R.string.uploading_image)
                    }

                    // Each emission pairs a progress value with a URL. Any non-null URL replaces
                    // avatarUrl, so the last one reported is the one saved.
                    override fun onNext(t: Pair<Float, String>?) {
                        Logger.logInfo(tag, "progress:${t?.first} url:${t?.second}")
                        t?.second?.also { avatarUrl = it }
                    }

                    override fun onError(e: Throwable?) {
                        ProgressUtil.dismiss()
                        showToast(e?.message)
                    }

                    // Shows the local file right away instead of loading the uploaded one. It then
                    // saves the account so the new avatarUrl is stored.
                    override fun onComplete() {
                        ProgressUtil.dismiss()
                        var file = File(avatarPath)
                        var uri = Uri.fromFile(file)
                        user_info_avatar.setImageURI(uri)
                        updateNickName()
                    }
                })
    }

    /**
     * A null type and any type other than TAKE_PHOTO or SELECT_FORM_GALLERY are ignored.
     */
    override fun onAction(constantsCode: DialogType?, dlg: PopupDialog?) {
        constantsCode?.also {
            when (it) {
                DialogType.TAKE_PHOTO -> {
                    // When CAMERA is already granted the camera opens directly. Otherwise the
                    // permission is requested first.
                    if (ContextCompat.checkSelfPermission(service.applicationContext,
                                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        activity?.also {
                            // When the system reports a rationale to show, a toast is shown before
                            // the permission is requested.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.CAMERA)) {
                                showToastRes(R.string.get_camera_failed)
                            }
                        }

                        // Inside the callback, `it` is still the DialogType, so a grant opens the
                        // camera with the dialog's request code. A denial shows the failure toast.
                        activity?.also { hostActivity ->
                            RxPermissions(hostActivity)
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe(object : Consumer<Boolean> {
                                        override fun accept(res: Boolean) {
                                            if (res) {
                                                takePhoto(it)
                                            } else {
                                                showToastRes(R.string.get_camera_failed)
                                            }
                                        }
                                    })
                        }
                    } else {
                        takePhoto(it)
                    }
                }
                // The gallery picks a single image with forced square cropping and the in-picker
                // camera turned off.
                DialogType.SELECT_FORM_GALLERY -> {
                    var functionConfigBuilder: FunctionConfig.Builder = FunctionConfig.Builder()
                    functionConfigBuilder.setEnableCamera(false)
                    functionConfigBuilder.setEnableRotate(true)
                    functionConfigBuilder.setEnableCrop(true)
                    functionConfigBuilder.setEnablePreview(true)
                    functionConfigBuilder.setEnableEdit(true)
                    functionConfigBuilder.setForceCrop(true)
                    functionConfigBuilder.setCropSquare(true)
                    var functionConfig = functionConfigBuilder.build()
                    GalleryFinal.openGallerySingle(it.code(), functionConfig, object : GalleryFinal.OnHanlderResultCallback {
                        override fun onHanlderSuccess(requestCode: Int, reqeustList: List<PhotoInfo>?) {
                            // A result is used only for this request code with a non-null list.
                            // Only the first photo's path is taken, and the upload starts at once.
                            if (requestCode == it.code() && reqeustList != null) {
                                reqeustList[0]?.photoPath?.also {
                                    avatarPath = it
                                    uploadAvatar()

                                }
                            }
                        }

                        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
                            Logger.logInfo(tag, "onHanlderFailure:${errorMsg}")
                        }
                    })
                }
                else -> {}
            }
        }
    }

    /**
     * Opens the camera with the same crop settings as the gallery path. The result is handled the
     * same way: a matching code, the first photo's path, then uploadAvatar.
     */
    fun takePhoto(constantsCode: DialogType) {
        var functionConfigBuilder: FunctionConfig.Builder = FunctionConfig.Builder()
        functionConfigBuilder.setEnableCamera(false)
        functionConfigBuilder.setEnableRotate(true)
        functionConfigBuilder.setEnableCrop(true)
        functionConfigBuilder.setEnablePreview(true)
        functionConfigBuilder.setEnableEdit(true)
        functionConfigBuilder.setForceCrop(true)
        functionConfigBuilder.setCropSquare(true)
        var functionConfig = functionConfigBuilder.build()
        GalleryFinal.openCamera(constantsCode.code(), functionConfig, object : GalleryFinal.OnHanlderResultCallback {
            override fun onHanlderSuccess(requestCode: Int, reqeustList: List<PhotoInfo>?) {
                if (requestCode == constantsCode.code() && reqeustList != null) {
                    reqeustList[0]?.photoPath?.also {
                        avatarPath = it
                        uploadAvatar()
                    }
                }
            }

            override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
                Logger.logInfo(tag, "onHanlderFailure:${errorMsg}")
            }
        })
    }
}
