/*
 * Lets the user pick which scenes go in a top grid of at most 6, by moving scenes between that
 * grid and a list of zone rows below it. initViews creates both adapters and the zoneGroups list,
 * and loadZones must follow it because its asynchronous result appends groups to that list. A
 * scene with an empty zone id is grouped under a placeholder zone whose id is "-1", and both click
 * listeners use that same mapping. Saving sends myScenes, the list behind the top grid, to
 * service.setAttentionList.
 */
package com.telnevio.aihomepad.ui.main.house;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.telnevio.aihome.util.StringUtil;
import com.telnevio.aihomehd.pro.R;
import com.telnevio.aihomelib.model.GHDeviceZone;
import com.telnevio.aihomelib.model.GHSaasListResult;
import com.telnevio.aihomelib.model.GHScene;
import com.telnevio.aihomepad.ui.base.BasePopFragment;
import com.telnevio.aihomepad.util.ScreenUtil;
import com.telnevio.aihomepad.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import unnamed.DeviceIconMapper;
import unnamed.ListChangedEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import kotlin.Pair;

public class SceneEditFragment extends BasePopFragment {

    @BindView(R.id.recycle_my_scene)
    public RecyclerView recycleMyScene;

    @BindView(R.id.recycle_all_scene)
    public RecyclerView recycleAllScene;

    /**
     * Backs the top grid. It is built from the first half of service.splitScenes(6) and passed to
     * mySceneAdapter, so the save sends the list that the adapter's moves and drags act on.
     */
    public List<GHScene> myScenes;

    /**
     * Index 0 is the "-1" placeholder. The rest follow the zone order from getDeviceZones, and row
     * positions in allZoneAdapter index into this list.
     */
    public List<SceneZoneGroup> zoneGroups;

    public MySceneAdapter mySceneAdapter;

    public SceneZoneAdapter allZoneAdapter;

    @Override
    public int getToolbarResId() {
        return R.layout.fragment_scene_edit;
    }

    /**
     * Does nothing without a service. Otherwise it uploads the top grid's scenes on an IO thread,
     * showing progress until the call errors or completes.
     */
    @Override
    public void onActionClicked() {
        if (service == null) {
            return;
        }
        service.setAttentionList((ArrayList<GHScene>) myScenes)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Unit>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgress();
                    }

                    @Override
                    public void onNext(Unit unit) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideProgress();
                        showToast(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                        showToastRes(R.string.save_successfully);
                        // Sticky, so a subscriber that registers after the save still receives the
                        // event.
                        EventBus.getDefault().postSticky(new ListChangedEvent(1));
                    }
                });
    }

    /**
     * initViews must run before loadZones, which adds to the zoneGroups list and the adapter that
     * initViews creates.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.edit_my_scene);
        setSaveVisibility(true);
        initViews();
        loadZones();
    }

    /**
     * Fetches zones and sorts the scenes that are not in the top grid into per-zone groups. It
     * returns early without a service. Groups are only appended, never cleared.
     */
    public final void loadZones() {
        if (service == null) {
            return;
        }
        service.getDeviceZones()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<GHDeviceZone[], GHSaasListResult>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Pair<GHDeviceZone[], GHSaasListResult> result) {
                        List<GHDeviceZone> zones = new ArrayList<>(Arrays.asList(result.getFirst()));
                        // Placeholder zone "-1" collecting scenes without a zone
                        zones.add(0, new GHDeviceZone("-1", "", null));
                        // The pool to group is the getSecond() half of the same page whose getFirst() half fills
                        // the top grid.
                        List<GHScene> allScenes = new ArrayList<>(Arrays.asList(service.splitScenes(6).getSecond()));
                        // Each pass checks every remaining scene against one zone. For example,
                        // scenes s1 in zone A, s2 with "" and s3 with null produce "-1" [s2, s3]
                        // and A [s1]. A scene whose zone matches no listed zone joins no group.
                        for (GHDeviceZone zone : zones) {
                            List<GHScene> scenes = new ArrayList<>();
                            for (GHScene scene : allScenes) {
                                // TextUtils.isEmpty treats null and "" alike, so the two checks
                                // are mutually exclusive and a scene is added to a given group at
                                // most once.
                                if (!TextUtils.isEmpty(scene.getZoneId()) && scene.getZoneId().equals(zone.getId())) {
                                    scenes.add(scene);
                                }
                                if (TextUtils.isEmpty(scene.getZoneId()) && "-1".equals(zone.getId())) {
                                    scenes.add(scene);
                                }
                            }
                            zoneGroups.add(new SceneZoneGroup(zone.getId(), zone.getName(), scenes));
                        }
                        allZoneAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        showToast(throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The null checks keep existing adapters and lists when this is called again.
     */
    public final void initViews() {
        if (mySceneAdapter == null) {
            myScenes = new ArrayList<>(Arrays.asList(service.splitScenes(6).getFirst()));
            mySceneAdapter = new MySceneAdapter(myScenes);

            // Moves the tapped scene back into its zone's group. An empty zone id maps to "-1",
            // matching how loadZones filed such scenes. position2 counts the index of the matched
            // group.
            mySceneAdapter.setOnItemClickListener((adapter, view, position) -> {
                GHScene scene = (GHScene) adapter.getData().get(position);
                String sceneZoneId = !TextUtils.isEmpty(scene.getZoneId()) ? scene.getZoneId() : "-1";
                int position2 = 0;
                for (SceneZoneGroup group : zoneGroups) {
                    if (sceneZoneId.equals(group.getZoneId())) {
                        zoneGroups.get(position2).getScenes().add(scene);
                        break;
                    }
                    position2++;
                }
                // The row is refreshed before the scene leaves the top grid, so an empty,
                // collapsed group reappears with the scene in it.
                allZoneAdapter.notifyItemChanged(position2);
                adapter.remove(position);
            });
            // Three columns, matching the divisor for the item width in MySceneAdapter.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false);
            recycleMyScene.setLayoutManager(layoutManager);


            // Dragging reorders myScenes, and that order is what onActionClicked uploads.
            ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mySceneAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
            itemTouchHelper.attachToRecyclerView(recycleMyScene);
            mySceneAdapter.enableDragItem(itemTouchHelper);
            mySceneAdapter.bindToRecyclerView(recycleMyScene);
            // The empty view appears once every scene has been moved out of the top grid.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_my, null);
            ((TextView) emptyView.findViewById(R.id.text_empty)).setText(R.string.no_my_scene);
            mySceneAdapter.setEmptyView(emptyView);
        }

        if (allZoneAdapter == null) {
            zoneGroups = new ArrayList<>();
            allZoneAdapter = new SceneZoneAdapter(zoneGroups);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycleAllScene.setLayoutManager(layoutManager);
            allZoneAdapter.bindToRecyclerView(recycleAllScene);
        }
    }

    /**
     * Shows one row per zone: a title and a nested three-column grid of that zone's scenes.
     */
    public class SceneZoneAdapter extends BaseQuickAdapter<SceneZoneGroup, BaseViewHolder> {

        public SceneZoneAdapter(List<SceneZoneGroup> data) {
            super(R.layout.item_zone_recycle, data);
        }

        @Override
        public void convert(BaseViewHolder helper, SceneZoneGroup item) {
            // Empty groups get zero width and height and are set GONE, so they take no space in
            // the vertical list.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.height = item.getScenes().isEmpty() ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = item.getScenes().isEmpty() ? 0 : RecyclerView.LayoutParams.WRAP_CONTENT;
            helper.itemView.setLayoutParams(layoutParams);
            helper.itemView.setVisibility(item.getScenes().isEmpty() ? View.GONE : View.VISIBLE);
            helper.setText(R.id.text_zone, item.getZoneName());
            RecyclerView recyclerView = helper.getView(R.id.recycle_zone);
            // The nested adapter is rebuilt on each bind over the group's own list, so removing an
            // item through it edits the SceneZoneGroup directly.
            MySceneAdapter adapter = new MySceneAdapter(item.getScenes());
            adapter.setEditMode(true);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The top grid is capped at 6. When it is full, or not built yet, the tap only
                // shows a toast through the application context.
                if (mySceneAdapter == null ||
                        (mySceneAdapter.getData().size() >= 6)) {
                    ToastUtil.showRes(getActivity().getApplicationContext(), R.string.my_scene_reach_the_upper_limit);
                } else {
                    mySceneAdapter.addData((GHScene) adapter1.getData().get(position));
                    adapter1.remove(position);
                    // Rebinds every zone row, so a group that has just become empty collapses.
                    notifyDataSetChanged();
                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Draws scene cells for both the top grid and the nested zone grids. editMode switches a cell
     * to the add-icon form used in the zone grids.
     */
    public class MySceneAdapter extends BaseItemDraggableAdapter<GHScene, BaseViewHolder> {

        public int itemWidth;
        public int itemHeight;
        public boolean editMode;

        public MySceneAdapter(List<GHScene> data) {
            super(R.layout.item_edit_scene, data);
            // The width is a third of half the screen minus two paddings, and the height is 4/7 of
            // the width, both with integer division. For example, a screenWidth of 1320 with
            // paddings of 20 and 10 px gives (660 - 30) / 3 = 210 wide and 210 * 4 / 7 = 120 high.
            itemWidth = (ScreenUtil.screenWidth / 2 -
                    SceneEditFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_twenty) -
                    SceneEditFragment.this.getContext().getResources().getDimensionPixelSize(R.dimen.general_padding_ten)) / 3;
            itemHeight = itemWidth * 4 / 7;
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        @Override
        public void convert(BaseViewHolder helper, GHScene item) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            helper.itemView.setLayoutParams(layoutParams);

            helper.setText(R.id.text_scene, StringUtil.Companion.truncateToWidth(item.getName()))
                    .setImageResource(R.id.image_scene, DeviceIconMapper.getSceneIcon(item.getIcon()))
                    .setText(R.id.text_zone, item.getZoneName());
            // setGone(id, visible) shows the zone label only when the scene has a zone name.
            helper.setGone(R.id.text_zone, !TextUtils.isEmpty(item.getZoneName()));
            // In the zone grids, the label is hidden again whatever the name, because the row
            // title already names the zone.
            if (editMode) {
                helper.setImageResource(R.id.image_edit, R.mipmap.ic_edit_add)
                        .setGone(R.id.text_zone, false);
            }
        }
    }

    /**
     * Holds one zone's id ("-1" for the placeholder), its display name, and the mutable scenes
     * list shared with that row's nested adapter.
     */
    public class SceneZoneGroup {

        public List<GHScene> scenes;

        public String zoneId;

        public String zoneName;

        public SceneZoneGroup(String zoneId, String zoneName, List<GHScene> scenes) {
            this.zoneId = zoneId;
            this.zoneName = zoneName;
            this.scenes = scenes;
        }

        public List<GHScene> getScenes() {
            return scenes;
        }

        public String getZoneId() {
            return zoneId;
        }

        public String getZoneName() {
            return zoneName;
        }
    }
}
