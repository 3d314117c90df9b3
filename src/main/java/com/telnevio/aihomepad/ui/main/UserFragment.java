/*
 * Shows the signed-in user's nickname, avatar, current apartment, home count and live scene and
 * device counts, and opens the sub-pages behind each panel. initViews() starts the first loads
 * through refreshUserInfo() and refreshApartmentName() and subscribes to the service's count
 * streams. Event bus events rerun those two refreshes later. Taps on the bound panels all arrive
 * at onViewClicked(), which adds the chosen page through MainActivity's current fragment. The view
 * fields are set only between bind and unbind, and each async update is tied to the fragment
 * lifecycle with bindToLifecycle(). In debug builds several panels are hidden and their taps are
 * ignored.
 */
package com.telnevio.aihomepad.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telnevio.aihome.ui.personal.UserInfoFragment;
import com.telnevio.aihome.ui.scene.SceneListFragment;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BuildConfig;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomelib.model.GHUserApartment;
import com.telnevio.aihomelib.model.GHUserInfo;
import com.telnevio.aihomepad.event.UpdateUserInfoEvent;
import com.telnevio.aihomepad.ui.apartment.ApartmentFragment;
import com.telnevio.aihomepad.ui.base.BasicFragment;
import com.telnevio.aihomepad.ui.main.automate.AutomateListFragment;
import com.telnevio.aihomepad.ui.main.user.SettingFragment;
import com.telnevio.aihomepad.ui.widget.ShadowLayout;
import com.telnevio.aihomepad.util.ActivityUtil;
import com.telnevio.aihomepad.util.ImageUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.BooleanEvent;
import kotlin.Pair;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 描述: 用户界面
 */

public class UserFragment extends BasicFragment {
    @BindView(R.id.image_avatar)
    public CircleImageView imageAvatar;
    @BindView(R.id.text_hi_user)
    public TextView textHiUser;
    @BindView(R.id.text_apartment)
    public TextView textApartment;
    @BindView(R.id.text_home_num)
    public TextView textHomeNum;
    @BindView(R.id.text_scene_num)
    public TextView textSceneNum;
    @BindView(R.id.text_device_num)
    public TextView textDeviceNum;
    @BindView(R.id.layout_apartment_family)
    public ShadowLayout layoutApartment;
    @BindView(R.id.layout_device)
    public LinearLayout layoutDevice;
    @BindView(R.id.layout_scene)
    public LinearLayout layoutScene;
    @BindView(R.id.layout_automatic)
    public LinearLayout layoutAutomatic;
    @BindView(R.id.layout_device_scene_automatic)
    public ShadowLayout layoutDeviceSceneAutomatic;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_user;
    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Both refreshes check getService() for null themselves, but the count subscriptions below
        // call it without a check, so they need a service to be present by now.
        refreshUserInfo();
        refreshApartmentName();

        // 监听场景数
        getService()
                .getStatusSubject()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) integer -> {
                    // The binding nulls this field on unbind(); these subscriptions end with the
                    // lifecycle via bindToLifecycle(), and this check skips a value seen while
                    // the field is null.
                    if (textSceneNum != null) {
                        // The stream sends -1 as well as real counts: -1 is shown as "0", and any
                        // other value, for example 7, is shown as "7".
                        if (integer == -1) {
                            textSceneNum.setText("0");
                        } else {
                            textSceneNum.setText(String.valueOf(integer));
                        }
                    }
                });
        getService()
                .observeDeviceNum()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Integer>) integer -> {
                    // Same mapping as the scene count: -1 shows "0", and any other value shows its
                    // decimal text.
                    if (textDeviceNum != null) {
                        if (integer == -1) {
                            textDeviceNum.setText("0");
                        } else {
                            textDeviceNum.setText(String.valueOf(integer));
                        }
                    }
                });
        // The debug layout hides the avatar and apartment name and removes the apartment and
        // device panels. The scene panel takes the top slot with top rounded corners and no
        // margin, and the automatic panel is pushed down by exactly one user_item_height so it
        // sits right under it. The casts need both panels' layout params to be
        // FrameLayout.LayoutParams, so their parent must be a FrameLayout.
        if (BuildConfig.DEBUG) {
            imageAvatar.setVisibility(View.INVISIBLE);
            textApartment.setVisibility(View.INVISIBLE);
            layoutApartment.setVisibility(View.GONE);
            layoutDevice.setVisibility(View.GONE);
            layoutScene.setBackgroundResource(R.drawable.user_item_bg_with_top_corners);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutScene.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            layoutScene.setLayoutParams(params);
            params = (FrameLayout.LayoutParams) layoutAutomatic.getLayoutParams();
            params.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.user_item_height), 0, 0);
            layoutAutomatic.setLayoutParams(params);
            layoutDeviceSceneAutomatic.setShadowVisible(true);
        }
    }

    public final void refreshApartmentName() {
        // With no service or no current apartment, the header falls back to an empty name and a
        // home count of "0".
        if (getService() == null || getService().getCurrentApartment() == null) {
            textApartment.setText("");
            textHomeNum.setText("0");
        } else {
            textApartment.setText(getService().getCurrentApartment().getApartmentName());
            // In debug builds the home count is the length of the device manager's zone array, so
            // 3 zones show "3". A null array makes requireNonNull throw, which is caught and
            // logged, and the previous text stays. The method then returns without loading
            // apartments.
            if (BuildConfig.DEBUG) {
                try {
                    textHomeNum.setText(String.valueOf(Objects.requireNonNull(getService().getDeviceManager().getZoneArray()).length));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Release builds show the cached apartment name at once, then reload the apartment
            // list. When the load completes, they read the current apartment again for both name
            // and zone count. Emitted values and errors are ignored, so after a failure the cached
            // name stays and the count is not updated.
            getService()
                    .loadApartments()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Pair<GHUserApartment[], GHSaasListResult>>() {
                        @Override
                        public void onComplete() {
                            textApartment.setText(getService().getCurrentApartment().getApartmentName());
                            textHomeNum.setText(String.valueOf(getService().getCurrentApartment().getZoneNum()));
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Pair<GHUserApartment[], GHSaasListResult> value) {
                        }
                    });
        }
    }

    public final void refreshUserInfo() {
        // Without a service nothing is fetched, and the nickname and avatar keep whatever they
        // already show.
        if (getService() == null) {
            return;
        }
        getService().fetchUserInfo()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GHUserInfo>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GHUserInfo ghUserInfo) {
                        // Each emitted user info overwrites the nickname. An empty or null avatar
                        // string shows the bundled default image; otherwise the avatar is loaded
                        // through ImageUtility.
                        textHiUser.setText(ghUserInfo.getNickName());
                        if (TextUtils.isEmpty(ghUserInfo.getAvatar())) {
                            imageAvatar.setImageResource(R.mipmap.ic_avatar_default);
                        } else {
                            ImageUtility.loadImage(imageAvatar, ghUserInfo.getAvatar(), 1);
                        }

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeApartmentEvent(BooleanEvent event) {
        if (event.getValue()) {
            refreshApartmentName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent event) {
        refreshUserInfo();
    }

    /**
     * The binding attaches a listener to each id listed here, and all of them end in this one
     * method, which branches on the clicked view's id.
     */
    @OnClick({R.id.layout_info, R.id.layout_apartment, R.id.layout_family, R.id.layout_device, R.id.layout_device_scene,
            R.id.layout_scene, R.id.layout_automatic, R.id.layout_setting})
    public void onViewClicked(View view) {
        // In debug builds only the scene, automatic and setting panels respond; a tap on, say,
        // layout_info returns here.
        if (BuildConfig.DEBUG &&
                (view.getId() != R.id.layout_scene && view.getId() != R.id.layout_automatic && view.getId() != R.id.layout_setting)) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_info:
                // getActivity() is null once the fragment is detached. Only the info and apartment
                // branches catch the resulting exception; the other branches let it propagate.
                // Every page is added with the tag "userFragment" and true.
                try {
                    ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().addPopFragment(new UserInfoFragment(), "userFragment", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_apartment:
                try {
                    ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().addPopFragment(new ApartmentFragment(), "userFragment", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Family first clears the current fragment's child fragments, then adds the page built
            // by ActivityUtil.createFragment("familyList").
            case R.id.layout_family:

                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().clearChildFragments(false);
                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().addPopFragment(ActivityUtil.createFragment("familyList"), "userFragment", true);
                break;
            // The device panel opens no page and only shows a please-wait toast.
            case R.id.layout_device:
                showToast(R.string.please_wait);
                break;
            case R.id.layout_automatic:
                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().addPopFragment(new AutomateListFragment(), "userFragment", true);
                break;
            case R.id.layout_scene:
                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().addPopFragment(new SceneListFragment(), "userFragment", true);
                break;
            case R.id.layout_setting:
                ((MainActivity) Objects.requireNonNull(getActivity())).getCurrentFragment().addPopFragment(new SettingFragment(), "userFragment", true);
                break;
            // layout_device_scene is bound to this method but has no case, so its taps end here
            // and do nothing.
            default:
                break;
        }
    }
}
