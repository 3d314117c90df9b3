/*
 * Creates or edits a scene: a name, an icon, a zone and an ordered list of actions, which are
 * saved through `service` or the scene itself. `allActions` holds every action of the scene and is
 * what gets saved. `usefulActions` is the subset shown in the list; it leaves out device actions
 * whose device is no longer found. Actions are added or replaced through a web page whose result
 * arrives as a sticky `NewActionEvent`. The `adding`/`modifying` flags decide whether that result
 * is inserted or replaces an item. Drag reordering, deletes and replacements always update both
 * lists so that hidden actions keep their place in `allActions`.
 */
package com.telnevio.aihomepad.ui.main.scene

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.google.gson.Gson
import com.telnevio.aihome.util.StringUtil
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.model.GHAction
import com.telnevio.aihomelib.model.GHActionTargetType
import com.telnevio.aihomelib.model.GHActionType
import com.telnevio.aihomelib.model.GHDeviceZone
import com.telnevio.aihomelib.model.GHSaasListResult
import com.telnevio.aihomelib.model.GHScene
import com.telnevio.aihomelib.model.GHSceneType
import com.telnevio.aihomepad.event.NewActionEvent
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog
import com.telnevio.aihomepad.ui.dialog.GridChooseDialog
import com.telnevio.aihomepad.ui.widget.ShadowLayout
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import unnamed.ActionListener
import unnamed.BaseObserver
import io.reactivex.functions.Consumer
import unnamed.DeleteListener
import unnamed.DeviceIconMapper
import unnamed.DialogType
import io.reactivex.disposables.Disposable
import com.yanzhenjie.recyclerview.OnItemClickListener
import unnamed.SceneSubjects
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the adapter's per-item delete listener and as the `ActionListener` that the zone and
 * delete-confirm dialogs report back to.
 */
class SceneInfoFragment : BasePopFragment(), DeleteListener, ActionListener<Any> {
    @BindView(R.id.scene_name)
    lateinit var sceneNameView: EditText

    @BindView(R.id.scene_icon)
    lateinit var sceneIcon: ImageView

    @BindView(R.id.action_list)
    lateinit var listView: SwipeRecyclerView

    @BindView(R.id.btn_add_action)
    lateinit var addActionButton: Button

    @BindView(R.id.scene_info_layout)
    lateinit var layoutSceneInfo: ConstraintLayout

    @BindView(R.id.scene_delete)
    lateinit var deleteScene: Button

    @BindView(R.id.scene_choose_zone_area)
    lateinit var chooseZoneArea: ConstraintLayout

    @BindView(R.id.scene_zone)
    lateinit var sceneZone: TextView

    @BindView(R.id.layout_delete)
    lateinit var deleteLayout: ShadowLayout

    var actionAdapter: ActionAdapter? = null
    /**
     * These flags tell `onNewActionEvengt` whether the next action result is new or replaces
     * `changedPosition`. They are set by the add button and by item clicks, and cleared once the
     * result is applied.
     */
    var adding = false
    var modifying = false
    /**
     * The adapter is built on this same list instance, so every in-place change here must be
     * followed by the matching `notify` call. Its items appear in `allActions` in the same
     * relative order.
     */
    var usefulActions = ArrayList<GHAction>()
    /**
     * Includes actions hidden from the list, so saving never drops a device action just because
     * its device was not found.
     */
    var allActions = ArrayList<GHAction>()
    /**
     * -1 means no icon was resolved; on save this makes the scene icon `GHSceneType.Other`.
     */
    var iconResId: Int = -1
    var sceneName = ""
    var scene = GHScene()
    /**
     * Index into `usefulActions`, not `allActions`; `indexOfAllAction` converts it.
     */
    var changedPosition = -1
    val addActionPath = "scene/addAction"
    /**
     * Comes from the "fun" argument. "new" creates on save, "modify" enables delete and detail
     * fetching, and any other value saves through `updateScene`.
     */
    var function = ""
    var deviceZones = arrayListOf<GHDeviceZone>()
    var selectedZone = GHDeviceZone()

    /**
     * 返回[usefulActions]中第[k]个Action在[allActions]中的位置
     */
    fun indexOfAllAction(k: Int): Int {
        val action = usefulActions[k]
        return allActions.indexOf(action)
    }

    /**
     * Appends without clearing. It is safe to call twice only because `loadSceneDetail` re-calls
     * it solely when the scene had no actions the first time.
     */
    fun loadActionsFromScene() {
        val actions = scene.actions
        if (actions != null && actions.isNotEmpty()) {
            for (i in actions.indices) {
                allActions.add(actions[i])
                // 如果这个action是用来控制设备的，且对应的设备已经不存在了，就不展示了
                if (actions[i].targetType == GHActionTargetType.Device &&
                    service.findDevice(actions[i].target) == null
                ) {
                    // Skipped only for display; it was already added to `allActions`, so it is
                    // still saved.
                    continue
                }
                usefulActions.add(actions[i])
            }
        }
    }

    fun loadDeviceZones() {
        // Without a service no zones load, and `loadSceneDetail` is never reached either.
        if (service == null) return
        service.deviceZones
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseObserver<Pair<Array<GHDeviceZone>, GHSaasListResult>>() {
                override fun onSubscribe(d: Disposable) {
                    showProgress()
                }

                override fun onSuccess(value: Pair<Array<GHDeviceZone>, GHSaasListResult>) {
                    // The result can arrive after the fragment is detached, when views and
                    // resources must not be touched.
                    if (!isAdded) return

                    hideProgress()
                    val zones = value.first
                    if (zones != null) {
                        deviceZones = ArrayList(zones.asList())
                    }
                    // Prepends an "all" entry with a null id. A scene whose `zoneId` is null
                    // therefore selects it. Example: zones [Kitchen(5)] become [All(null),
                    // Kitchen(5)].
                    deviceZones.add(0, GHDeviceZone(null, service.getString(R.string.all)))
                    deviceZones = ArrayList(deviceZones)
                    // If no zone id matches, `selectedZone` keeps its previous value, initially an
                    // empty `GHDeviceZone`.
                    deviceZones.firstOrNull {
                        it.id == scene.zoneId
                    }?.apply {
                        selectedZone = this
                    }
                    sceneZone.text = selectedZone.name

                    // Chained after zones load so that the detail callback can look up the fetched
                    // scene's zone in `deviceZones`.
                    loadSceneDetail()
                }

                override fun onError(e: Throwable) {
                    hideProgress()
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 如果是编辑情景，有可能外面没有把检情景的实体带过来，这里自己再获取一次
     */
    fun loadSceneDetail() {
        // Only fetches when editing a scene that came in with no actions and with a known id.
        if (function == "modify") {
            val actions = scene.actions
            if (actions == null || actions.isEmpty()) {  // 进来的时候没有action
                val id = scene.id
                if (id != null) {
                    service.fetchSceneInfo(id)
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(object : BaseObserver<GHScene>() {
                            override fun onError(e: Throwable?) {
                                showToast(e?.message)
                            }

                            override fun onSuccess(t: GHScene?) {
                                if (!isAdded) return

                                if (t != null) {
                                    // A null result keeps the current scene but still runs the
                                    // action load and zone lookup below.
                                    scene = t
                                }
                                // The first load added nothing because actions were empty, so this
                                // fills both lists from the fetched scene.
                                loadActionsFromScene()
                                actionAdapter?.notifyDataSetChanged()
                                deviceZones.firstOrNull {
                                    it.id == scene.zoneId
                                }?.apply {
                                    selectedZone = this
                                }
                                sceneZone.text = selectedZone.name
                            }

                            override fun onFinish() {
                            }

                            override fun onSubscribe(d: Disposable?) {
                            }
                        })
                }
            }
        }
    }

    /**
     * Being sticky, the last posted event is delivered on subscription even if it was posted
     * earlier. It is removed at the end so it is not applied again. `targetType` 1 builds a device
     * action with an identifier; any other value builds a `Linkage` action. Missing JSON keys
     * throw `JSONException` before any list changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Throws(JSONException::class)
    fun onNewActionEvengt(event: NewActionEvent) {
        val msg = event.msg
        val msgJson = JSONObject(msg)
        var action: GHAction? = if (msgJson.getInt("targetType") == 1) {
            GHAction(
                GHActionType.write, GHActionTargetType.Device,
                msgJson.getString("target"), msgJson.getString("identifier"),
                msgJson.getString("value")
            )
        } else {
            GHAction(
                GHActionType.write, GHActionTargetType.Linkage,
                msgJson.getString("target"), value = msgJson.getString("value")
            )
        }
        // If neither flag is set, the parsed action is discarded.
        if (adding) {
            usefulActions.add(action!!)
            allActions.add(action)
            actionAdapter?.notifyItemInserted(usefulActions!!.size - 1)
            adding = false
        }
        if (modifying) {
            // Replaces in place in `allActions`, so the action keeps its position relative to
            // hidden actions.
            val k = indexOfAllAction(changedPosition)
            allActions!![k] = action!!
            usefulActions!![changedPosition] = action!!
            actionAdapter?.notifyItemChanged(changedPosition)
            modifying = false
        }
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Saves the scene. The name must be non-empty, and `allActions` must be non-empty. Hidden
     * actions count here, so a scene whose every action is hidden still passes.
     */
    override fun onActionClicked() {
        val name = sceneNameView.text.toString()
        if (name.isEmpty()) {
            showToastRes(R.string.scene_name_to_empty)
            return
        }
        val actions = allActions!!.toTypedArray()
        if (actions.isEmpty()) {
            showToastRes(R.string.no_action)
            return
        }
        scene.actions = actions
        scene.name = name
        // A chosen icon was already written to `scene.icon` by `initData` or the icon subject, so
        // only the unset case is filled here.
        if (iconResId == -1) {
            scene.icon = GHSceneType.Other
        }
        scene.zoneId = selectedZone.id

        // Any `function` other than "new" updates the existing scene.
        if (function == "new") {
            service.createScene(scene)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseObserver<GHScene>(){
                    override fun onSubscribe(d: Disposable?) {
                        showProgress()
                    }

                    override fun onSuccess(t: GHScene?) {

                    }

                    override fun onError(e: Throwable?) {
                        hideProgress()
                        showToast(e?.message)
                    }

                    // Success feedback and `notifyTopFragment` live in `onFinish`; `onSuccess`
                    // does nothing with the result.
                    override fun onFinish() {
                        hideProgress()
                        showToastRes(R.string.save_successfully)
                        notifyTopFragment()
                    }
                })
        } else {
            scene.updateScene()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object: BaseObserver<Unit>(){
                    override fun onSubscribe(d: Disposable?) {
                        showProgress()
                    }

                    override fun onSuccess(t: Unit?) {

                    }

                    override fun onError(e: Throwable?) {
                        hideProgress()
                        showToast(e?.message)
                    }

                    override fun onFinish() {
                        hideProgress()
                        showToastRes(R.string.save_successfully)
                        notifyTopFragment()
                    }
                })
        }
    }

    /**
     * Runs only after the delete-confirm dialog reports `DELETE_SCENE` to `onAction`.
     */
    fun performDeleteScene() {
        scene.deleteScene()
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : BaseObserver<Unit>() {
                override fun onError(e: Throwable?) {
                    showToast(e?.message)
                }

                override fun onFinish() {
                    showToast("删除成功")
                    notifyTopFragment()
                }

                override fun onSuccess(t: Unit?) {
                }

                override fun onSubscribe(d: Disposable?) {
                }
            })
    }

    /**
     * Supports long-press drag reordering of the displayed actions only; swiping does nothing.
     */
    fun createItemTouchHelper(): ItemTouchHelper {
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1.0f
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // These are adapter positions, so they index `usefulActions`.
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                val itemCount = usefulActions?.size

                // Downward move: each step moves `usefulActions[i]` in `allActions` to just before
                // the item following the target, then swaps i and i+1. Example: allActions
                // [A,X,B,C] with X hidden, drag A from 0 to 1. A is inserted before C at index 3
                // giving [A,X,B,A,C], and index 0 is removed, giving [X,B,A,C] and a display of
                // [B,A,C].
                if (fromPosition < toPosition) {
                    // Rejects a target outside the displayed actions, and the drag is not applied.
                    if (toPosition >= itemCount!!) {
                        return false
                    }

                    var i = fromPosition
                    var toIndex = -1
                    var fromIndex = -1
                    while (i < toPosition) {
                        // When dropped on the last displayed action, the action is appended to
                        // allActions instead of being inserted before the next displayed action.
                        if (toPosition < usefulActions!!.size - 1) {
                            toIndex = allActions!!.indexOf(usefulActions!!.get(toPosition + 1))
                            fromIndex = allActions!!.indexOf(usefulActions!!.get(i))
                            allActions!!.add(toIndex, usefulActions!!.get(i))
                            // The insertion point is after `fromIndex`, so removing at `fromIndex`
                            // still hits the old copy.
                            allActions!!.removeAt(fromIndex)
                        } else {
                            // With no displayed action after the target, the moved action goes to
                            // the very end of `allActions`, after any trailing hidden actions.
                            fromIndex = allActions!!.indexOf(usefulActions!!.get(i))
                            allActions!!.add(usefulActions!!.get(i))
                            allActions!!.removeAt(fromIndex)
                        }

                        Collections.swap(usefulActions!!, i, i + 1)
                        i++
                    }
                } else if (fromPosition >= toPosition + 1) {
                    var i = fromPosition
                    while (true) {
                        val fromIndex = allActions!!.indexOf(usefulActions!!.get(i))
                        val toIndex = allActions!!.indexOf(usefulActions!!.get(i - 1))
                        allActions!!.add(toIndex, usefulActions!!.get(i))
                        allActions!!.removeAt(fromIndex + 1)

                        Collections.swap(usefulActions!!, i, i - 1)
                        // Stops after the step that lands the item at `toPosition`.
                        if (i == toPosition + 1) {
                            break
                        }
                        i--
                    }
                }

                (actionAdapter as ActionAdapter).notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && null != viewHolder) {
                    // Dims the dragged row; `clearView` restores full opacity when the drag ends.
                    viewHolder.itemView.alpha = 0.8f
                }
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                //拖拽的模式
                val flags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                // Vertical drag is allowed only with a linear layout; other layout managers get no
                // movement at all.
                val layoutManage = recyclerView.layoutManager
                if (layoutManage is LinearLayoutManager) { //线性布局样式
                    return makeMovementFlags(flags, 0)
                } else {
                    return makeMovementFlags(0, 0)
                }
            }


            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 滑动删除, 不需要
            }
        }

        return ItemTouchHelper(callback)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // Starts the asynchronous zone load; `loadActionsFromScene` below runs synchronously, so
        // the initial actions exist before the adapter is created.
        loadDeviceZones()
        loadActionsFromScene()
        setTitle(R.string.scene_new)
        asTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.general_text_eighteen))
        // `initData` must have run first, since it sets `iconResId` and `sceneName` from the
        // arguments.
        if (iconResId != -1) sceneIcon.setImageResource(iconResId)
        if (sceneName != "") sceneNameView.setText(sceneName)
        if (function == "modify") {
            // Delete is offered only when editing; a Local build hides it again further down.
            deleteLayout.setVisibility(View.VISIBLE)
            setTitle(R.string.scene_detail)
        }
        sceneNameView.addTextChangedListener(nameWatcher)
        val manager = LinearLayoutManager(context)
        manager.setOrientation(RecyclerView.VERTICAL)
        listView.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // Clicks on positions past the action list are ignored.
                if (i < usefulActions!!.size) {
                    changedPosition = i
                    modifying = true
                    adding = false
                    val action = usefulActions!![changedPosition]
                    val url = if (action.targetType == GHActionTargetType.Device) {
                        // Offline devices cannot be edited; the toast returns before any page
                        // opens. The edit flags above are already set by then.
                        if (!service.isDeviceOnline(action.target)) {
                            showToast(service.getString(R.string.no_device_permission))
                            return
                        }

                        // The chosen action's values are passed to the page; its result comes back
                        // as a `NewActionEvent` and replaces item `changedPosition`.
                        String.format(
                            "chooseDevice?selectedAddress=%s&selectedIdentifier=%s&selectedValue=%s&edit=%s",
                            action.target, action.identifier, action.value, 3
                        )
                    } else {
                        String.format(
                            "chooseAutomate?selectedAutomateId=%s&selectedValue=%s&edit=%s",
                            action.target, action.value, 1
                        )
                    }
                    openWebPage(url)
                }
            }
        })

        // Shares `usefulActions`, so the list and adapter always see the same items.
        actionAdapter = ActionAdapter(usefulActions, service)
        actionAdapter!!.setItemInnerDeleteListener(this)

        listView.setLayoutManager(manager)
        listView.setAdapter(actionAdapter)
        val touchHelper = createItemTouchHelper()
        touchHelper.attachToRecyclerView(listView)

        addActionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The chosen action returns through `onNewActionEvengt`, which appends it because
                // `adding` is true.
                adding = true
                modifying = false
                openWebPage(addActionPath)
            }
        })
        sceneIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The picked icon type comes back through `SceneSubjects.sceneSubject`, handled
                // below.
                addFragment(SetSceneIconFragment(), false)
            }
        })
        chooseZoneArea.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                @Suppress("UNCHECKED_CAST")
                val dialog =
                    GridChooseDialog(
                        context!!, deviceZones,
                        this@SceneInfoFragment as ActionListener<GHDeviceZone>, DialogType.CHOOSE_ZONE
                    )
                dialog.show()
                dialog.setSelected(selectedZone)
            }
        })

        deleteScene.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirming reports `DELETE_SCENE` to `onAction`, which performs the delete.
                val deleteConrirm = ConfirmDialog(context!!, this@SceneInfoFragment, DialogType.DELETE_SCENE)
                deleteConrirm.show()
                deleteConrirm.setContent(R.string.scene_delete_confirm)
            }
        })
        layoutSceneInfo.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Moves focus to the container so that touching outside the name field takes focus
                // from it. Returning false leaves the touch unconsumed.
                layoutSceneInfo.setFocusable(true)
                layoutSceneInfo.setFocusableInTouchMode(true)
                layoutSceneInfo.requestFocus()
                return false
            }
        })

        // With the 200 ms debounce, only the last icon type of a quick burst is applied. It
        // updates both the shown icon and `scene.icon`.
        addSubscription(SceneSubjects.sceneSubject
            .debounce(200, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<GHSceneType> {
                override fun accept(type: GHSceneType) {
                    if (!isAdded) return

                    iconResId = DeviceIconMapper.getSceneIcon(type)
                    sceneIcon.setImageResource(iconResId)
                    scene.icon = type
                }
            }))
        if (BuildConfig.Local) {
            // `INVISIBLE` keeps the layout's space. Local builds also get no save subtitle.
            deleteLayout.setVisibility(View.INVISIBLE)
        } else {
            setSubtitle(R.string.save)
        }
    }

    override fun initData(bundle: Bundle?) {
        // A missing "fun" argument yields an empty string, which behaves as neither "new" nor
        // "modify" except that saving updates.
        function = arguments?.getString("fun") ?: ""
        val gson = Gson()
        val sceneJson = arguments?.getString("Scene")
        if (sceneJson != null) {
            (gson.fromJson(sceneJson, scene.javaClass) as GHScene).also {
                scene = it
            }.apply {
                name?.also { sceneName = it }
            }
            iconResId = DeviceIconMapper.getSceneIcon(scene.icon)
        }
    }

    override fun onDeleteItem(pos: Int) {
        // The `allActions` index must be found before removing from `usefulActions`, since the
        // lookup reads `usefulActions[pos]`.
        val k = indexOfAllAction(pos)
        allActions!!.removeAt(k)
        usefulActions!!.removeAt(pos)

        actionAdapter?.notifyItemRemoved(pos)
        // Rebinds the rows after `pos` so their positions are current. Example: deleting pos 1 of
        // 3 leaves 2 items and refreshes the range (1, 1).
        actionAdapter?.notifyItemRangeChanged(pos, usefulActions!!.size - pos)
    }

    override fun onAction(type: DialogType?, result: Any?) {
        // Dialog results can arrive after detach, when views must not be updated.
        if (!isAdded) return

        type?.also {
            when (it) {
                DialogType.CHOOSE_ZONE -> {
                    result?.also {
                        // The zone dialog's result is taken to be a `GHDeviceZone`; a null result
                        // leaves the selection unchanged.
                        selectedZone = it as GHDeviceZone
                        sceneZone.text = selectedZone.name
                    }
                }
                DialogType.DELETE_SCENE -> {
                    performDeleteScene()
                }
                else -> {
                }
            }
        }
    }

    override fun getToolbarResId(): Int
        = R.layout.activity_scene_info

    /**
     * Keeps the name within 8 display units as measured by `StringUtil.getDisplayLength`.
     * Characters before the cursor are deleted one at a time until it fits or the cursor reaches
     * 0.
     */
    private val nameWatcher: TextWatcher = object : TextWatcher {
        var selectionStart = 0
        var selectionEnd = 0
        val maxLength = 8
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            selectionStart = sceneNameView.getSelectionStart()
            selectionEnd = sceneNameView.getSelectionEnd()
            // Detached while editing so that the `delete` and `setText` calls below do not
            // re-enter this watcher. It is re-attached at the end.
            sceneNameView.removeTextChangedListener(this)
            // 删除超出部分
            if (!TextUtils.isEmpty(sceneNameView.getText())) {
                val str = sceneNameView.getText().toString()
                str.trim()
                while (StringUtil.getDisplayLength(s.toString()) > maxLength && selectionStart > 0) {
                    // The first pass also removes any selected range, since it deletes from just
                    // before the selection start up to the selection end.
                    s?.delete(selectionStart - 1, selectionEnd)
                    selectionStart--
                    selectionEnd--
                    showToast(service.getString(R.string.input_out_of_limit))
                }
            }
            sceneNameView.setText(s)
            // Puts the cursor back where the deletions left it, because `setText` would otherwise
            // reset it.
            sceneNameView.setSelection(selectionStart)
            sceneNameView.addTextChangedListener(this)
        }
    }
}
