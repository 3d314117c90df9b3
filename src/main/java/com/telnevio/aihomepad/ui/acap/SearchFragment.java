/*
 * Runs a local-network device search screen: it plays a looping wave-and-dot animation, asks the
 * shared discovery service to broadcast a search, and lists the replies that match the serial
 * number from the arguments. Three view groups show the state: searching, found or no device. A
 * 5-second timeout switches from searching to no device when nothing has arrived. The result
 * subscription and the timeout share the routers list, which is also the adapter's data. It is
 * cleared at the start of each search and refilled on each discovery notification.
 */
package com.telnevio.aihomepad.ui.acap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.BaseApplication;
import com.telnevio.aihomelib.model.RecvMsg;
import com.telnevio.aihomelib.service.GHNsdpService;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.util.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import unnamed.DividerDecoration;
import unnamed.ExtraKey;
import io.reactivex.functions.Consumer;

/**
 * 局域网搜索设备界面
 */
public class SearchFragment extends BasePopFragment {
    @BindView(R.id.image_wave1)
    ImageView imageWave1;
    @BindView(R.id.image_wave2)
    ImageView imageWave2;
    @BindView(R.id.image_dot1)
    ImageView imageDot1;
    @BindView(R.id.image_dot2)
    ImageView imageDot2;
    @BindView(R.id.image_dot3)
    ImageView imageDot3;
    @BindView(R.id.image_dot4)
    ImageView imageDot4;
    @BindView(R.id.image_dot5)
    ImageView imageDot5;
    /**
     * The three groups are toggled in pairs; groupNoDevice being INVISIBLE is what marks a search
     * as still accepting results.
     */
    @BindView(R.id.group_no_device)
    Group groupNoDevice;
    @BindView(R.id.group_searching)
    Group groupSearching;
    @BindView(R.id.group_found_ai)
    Group groupFoundAi;
    @BindView(R.id.recycle_router)
    RecyclerView recycleRouter;
    @BindView(R.id.layout_search)
    ConstraintLayout layoutSearch;

    /**
     * Serial number used as the filter passed to findRecvMsgs; stays null when the fragment has no
     * arguments.
     */
    private String sn;

    private GHNsdpService nsdpService;
    /**
     * Main-looper handler that carries both the delayed animation restart and the search timeout,
     * so their callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * waveAnim1 doubles as the loop switch: its end listener restarts every animation only while
     * this field is non-null.
     */
    private Animation waveAnim1;
    private Animation waveAnim2;
    private Animation dotAnim1;
    private Animation dotAnim2;
    private Animation dotAnim3;
    private Animation dotAnim4;
    private Animation dotAnim5;

    /**
     * Same list instance the adapter was built with, so clearing or refilling it changes what the
     * list shows once the adapter is notified.
     */
    private List<RecvMsg> routers;
    private RouterAdapter routerAdapter;
    /**
     * Relative page path built for the clicked device and passed to openWebPage.
     */
    private String targetUrl = "";

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_search;
    }

    @Override
    public void onDestroyView() {
        // Nulling waveAnim1 here stops the restart loop: an end callback that fires after the view
        // is gone skips posting another round.
        super.onDestroyView();
        waveAnim1 = null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            sn = getArguments().getString(ExtraKey.SN.getKey());
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.add_by_search);

        // 加载动画
        initAnimations();

        // 初始化设备列表
        initRouterList();

        // 监听本地搜索结果
        nsdpService = ((BaseApplication) getActivity().getApplicationContext()).getGhNsdpService();
        // With no discovery service, neither the subscription nor the search happens, and the
        // groups keep the layout's initial visibility.
        if (nsdpService != null) {
            // Each notification is only a signal; the replies are fetched again with findRecvMsgs,
            // filtered by sn. bindToLifecycle ends the subscription with the fragment, and
            // observeOn keeps the view changes on the main thread.
            nsdpService.getGatewayLocalHostObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Unit>) unit -> {
                // Notifications are ignored once the timeout has shown the no-device group, until
                // the search button starts a new search and hides it again.
                if (groupNoDevice.getVisibility() == View.INVISIBLE) {
                    routers.clear();
                    routers.addAll(nsdpService.findRecvMsgs(sn));
                    // An empty result leaves the groups as they are, so the searching state stays
                    // until the timeout decides.
                    if (!routers.isEmpty()) {
                        routerAdapter.notifyDataSetChanged();
                        groupFoundAi.setVisibility(View.VISIBLE);
                        groupSearching.setVisibility(View.INVISIBLE);
                        // updatePreLayout pushes each group's new visibility onto the views it
                        // references inside layoutSearch.
                        groupFoundAi.updatePreLayout(layoutSearch);
                        groupSearching.updatePreLayout(layoutSearch);
                    }
                }
            });
        }
        // 搜索设备
        searchDevices();
    }

    private void initAnimations() {
        waveAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.search_wave1);
        waveAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checking the field, not the parameter, lets onDestroyView end the loop. Example:
                // the first wave ends, 832 ms later all seven animations start together again, and
                // this repeats until waveAnim1 is cleared.
                if (waveAnim1 != null) {
                    handler.postDelayed(() -> {
                        startAnimations();
                    }, 832);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The other six animations have no listener; they are restarted together with waveAnim1 on
        // each round.
        waveAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.search_wave2);
        dotAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot1);
        dotAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot2);
        dotAnim3 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot3);
        dotAnim4 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot4);
        dotAnim5 = AnimationUtils.loadAnimation(getContext(), R.anim.search_dot5);
        startAnimations();
    }

    private void initRouterList() {
        // Guarded so the list, adapter, click handling and item decoration are created only once
        // per fragment instance.
        if (routerAdapter == null) {
            routers = new ArrayList<>();
            routerAdapter = new RouterAdapter(routers);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recycleRouter.setLayoutManager(mLayoutManager);
            routerAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The position indexes routers directly because it is the adapter's data.
                RecvMsg recvMsg = routers.get(position);
                RecvMsg.NsdpModel routerDevice = recvMsg.getModel();
                // A missing product id is written back into the model as "21", so the same object
                // reads as that product on any later click too.
                if (routerDevice.getProductId() == null) {
                    // 特殊处理，为空时默认productId=21
                    routerDevice.setProductId("21");
                }
                switch (routerDevice.getProductId()) {
                    case "21": {// 公寓
                        // The page path carries the device serial, the reply's location as the
                        // gateway, and the product id as query parameters.
                        targetUrl = String.format("ac/ApartmentSetting?sn=%s&gateway=%s&productId=%s", routerDevice.getSn(), recvMsg.getLocation(), routerDevice.getProductId(), null);
                        openWebPage(targetUrl);
                        break;
                    }
                    default: {
                        // Any product id other than 21 only shows a toast saying the device cannot
                        // be added yet.
                        showToast("该设备暂未支持添加");
                        break;
                    }
                }
            });
            routerAdapter.bindToRecyclerView(recycleRouter);
            recycleRouter.addItemDecoration(new DividerDecoration(
                    getContext(),
                    0,
                    ScreenUtil.dp2px(getContext(), 1.0F),
                    service.getColor(R.color.general_divider),
                    getResources().getDimensionPixelOffset(R.dimen.general_padding_twenty)));
            recycleRouter.setNestedScrollingEnabled(false);
        }
    }

    /**
     * Starts a fresh search: empties the list, broadcasts a request and shows the searching group,
     * then after 5000 ms shows the no-device group only if no matching reply has filled the list.
     * Example: a reply at 2 s fills routers, so the check at 5 s leaves the found group in place.
     */
    private void searchDevices() {
        if (nsdpService != null) {
            routers.clear();
            nsdpService.sendSearch();
            groupNoDevice.setVisibility(View.INVISIBLE);
            groupSearching.setVisibility(View.VISIBLE);
            groupNoDevice.updatePreLayout(layoutSearch);
            groupSearching.updatePreLayout(layoutSearch);
            handler.postDelayed(() -> {
                if (routers.isEmpty()) {
                    // The timeout can fire after the fragment is detached, when its views must not
                    // be touched.
                    if (!isAdded()) {
                        return;
                    }
                    groupNoDevice.setVisibility(View.VISIBLE);
                    groupSearching.setVisibility(View.INVISIBLE);
                    groupNoDevice.updatePreLayout(layoutSearch);
                    groupSearching.updatePreLayout(layoutSearch);
                }
            }, 5000L);
        }
    }

    private void startAnimations() {
        // Also reached from the delayed restart, which may run after the fragment has left its
        // activity.
        if (!isAdded()) {
            return;
        }
        imageWave1.startAnimation(waveAnim1);
        imageWave2.startAnimation(waveAnim2);
        imageDot1.startAnimation(dotAnim1);
        imageDot2.startAnimation(dotAnim2);
        imageDot3.startAnimation(dotAnim3);
        imageDot4.startAnimation(dotAnim4);
        imageDot5.startAnimation(dotAnim5);
    }

    /**
     * Bound to the search button; each tap starts a new search with its own 5-second timeout.
     */
    @OnClick(R.id.btn_search)
    public void onViewClicked() {
        searchDevices();
    }

    /**
     * Inner class, so each adapter holds its fragment; it renders each reply as one text row.
     */
    public class RouterAdapter extends BaseQuickAdapter<RecvMsg, BaseViewHolder> {
        public RouterAdapter(List<RecvMsg> dataSet) {
            super(R.layout.item_text, dataSet);
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, RecvMsg recvMsg) {
            // 显示SN，超过12位时只显示后12位
            String snShow = recvMsg.getModel().getSn().length() > 12 ? recvMsg.getModel().getSn().substring(recvMsg.getModel().getSn().length() - 12) : recvMsg.getModel().getSn();
            // Row text is the device name, a dash and at most the last 12 characters of the
            // serial; for example a 16-character serial drops its first 4 characters.
            baseViewHolder.setText(R.id.text_content, recvMsg.getModel().getDevice() + "-" + snShow);
            // Position comes from indexOf, which matches by equals, so a row equal to an earlier
            // one takes the earlier one's background.
            int pos = getData().indexOf(recvMsg);
            // Backgrounds give the list rounded outer corners: a single row is rounded all round,
            // otherwise the first row gets top corners, the last bottom corners and rows between
            // none.
            if (getData().size() == 1) { // 第一个+最后一，且总数为1
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg_with_corners);
            } else if (pos == 0) { // 头部
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg_with_top_corners);
            } else if (pos == getData().size() - 1) { // 尾巴
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg_with_bottom_corners);
            } else {
                baseViewHolder.itemView.setBackgroundResource(R.drawable.user_item_bg);
            }
        }
    }
}
