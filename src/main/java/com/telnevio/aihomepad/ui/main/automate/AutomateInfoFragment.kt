/*
 * Lets the user build or edit one automation rule (a GHLinkage): a name, an "if" list and an "and"
 * list of conditions, and a list of actions, each shown in its own drag-sortable
 * SwipeRecyclerView. Items are added or edited through pages opened with openWebPage. The results
 * come back as sticky EventBus events whose JSON is parsed into a GHAction or GHCondition. Each
 * result is appended or written over the row at editIndex, chosen by pendingAdd. Saving turns the
 * three lists into a nested condition tree on the shared linkage. A new rule is then created
 * through createAuto after an enable prompt, and an existing one is sent with updateLinkage.
 * Arguments read in initData decide the title, the delete button and whether loadLinkage fills the
 * lists from the service.
 */
package com.telnevio.aihomepad.ui.main.automate

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.google.gson.Gson
import com.telnevio.aihome.util.StringUtil
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHAction
import com.telnevio.aihomelib.model.GHActionTargetType
import com.telnevio.aihomelib.model.GHActionType
import com.telnevio.aihomelib.model.GHCondition
import com.telnevio.aihomelib.model.GHConditionType
import com.telnevio.aihomelib.model.GHLinkage
import com.telnevio.aihomelib.model.GHLinkageStatus
import com.telnevio.aihomelib.model.GHLinkageType
import com.telnevio.aihomelib.model.GHPropertyCondition
import com.telnevio.aihomelib.model.GHTimeCondition
import com.telnevio.aihomelib.model.GHTriggerType
import com.telnevio.aihomepad.event.NewActionEvent
import com.telnevio.aihomepad.event.NewConditionEvent
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.ui.dialog.ConfirmDialog
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Arrays
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import unnamed.ActionListener
import unnamed.AutomateActionListener
import unnamed.DialogType
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import com.yanzhenjie.recyclerview.OnItemClickListener
import org.greenrobot.eventbus.Subscribe

/**
 * Passed as the click listener for the four buttons, as the delete listener of all three adapters
 * (onItemAction removes the row) and as the ConfirmDialog listener (onAction receives the answer).
 */
class AutomateInfoFragment : BasePopFragment(), View.OnClickListener, AutomateActionListener, ActionListener<String> {
    /**
     * Row being edited in the list that last had an item clicked, or -1 when none. The event
     * handlers index with it whenever pendingAdd is false, so it must point into the list that the
     * returning event targets.
     */
    var editIndex = -1
    /**
     * Set by the add buttons so the next action or condition event is appended instead of
     * replacing a row. Each event handler clears it after appending, and an item click clears it
     * before opening an edit page.
     */
    var pendingAdd = false
    /**
     * Rule being edited. loadLinkage replaces it with the fetched one, onActionClicked overwrites
     * its name, type, condition and actions, and delete, update and create all act on it.
     */
    var linkage = GHLinkage()

    var conditionIfAdapter: AutomateConditionAdapter? = null
    var conditionAndAdapter: AutomateConditionAdapter? = null
    var actionAdapter: AutomateActionItemAdapter? = null
    /**
     * The adapters hold these same list objects, so every change here is followed by a notify call
     * on the matching adapter to keep rows and data in step.
     */
    val conditionIfList = ArrayList<GHCondition>()
    val conditionAndList = ArrayList<GHCondition>()
    val actionList = ArrayList<GHAction>()
    /**
     * Both stay "" unless initData finds the arguments. funType "new" hides delete and leads to
     * the enable prompt on save. "modify" loads the rule. Any other value does neither and saves
     * through updateLinkage.
     */
    private var automateId: String = ""
    private var funType: String = ""

    @BindView(R.id.automate_info_layout)
    lateinit var infoLayout: ConstraintLayout

    @BindView(R.id.custom_name)
    lateinit var customName: EditText

    @BindView(R.id.btn_add_action)
    lateinit var addActionButton: Button

    @BindView(R.id.btn_add_condition_and)
    lateinit var addConditionButton: Button

    @BindView(R.id.btn_add_condition_if)
    lateinit var addConditionIfButton: Button

    @BindView(R.id.automate_btn_delete)
    lateinit var deleteButton: Button

    @BindView(R.id.automate_condition_if_list)
    lateinit var conditionIfListView: SwipeRecyclerView

    @BindView(R.id.automate_condition_and_list)
    lateinit var conditionAndListView: SwipeRecyclerView

    @BindView(R.id.automate_action_list)
    lateinit var actionListView: SwipeRecyclerView

    /**
     * Picks which list, adapter and page kind the shared setup, drag, click and delete code works
     * on.
     */
    enum class ListType {
        action,
        conditionIf,
        conditionAnd
    }

    override fun getToolbarResId(): Int = R.layout.activity_automate

    /**
     * Reads automateId and funType, so initData must already have copied them from the arguments.
     */
    override fun initViews(bundle: Bundle?) {
        if (automateId == "") {
            setTitle(R.string.new_automate)
        } else {
            setTitle(R.string.automate_info)
        }
        setSubtitle(R.string.save)
        if (funType == "new") {
            deleteButton.visibility = View.GONE
        }
        if (funType == "modify") {
            // The fetch result is delivered on the main thread after this method returns, so
            // setupList below has already created the adapters it notifies.
            loadLinkage()
        }

        setupList(ListType.conditionIf)
        setupList(ListType.conditionAnd)
        setupList(ListType.action)
        addActionButton.setOnClickListener(this)
        addConditionButton.setOnClickListener(this)
        addConditionIfButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)

        // Tapping the background makes the layout focusable and gives it focus, which takes focus
        // off the name field. Returning false leaves the touch unconsumed so children still get
        // it.
        infoLayout.setOnTouchListener { p0, p1 ->
            infoLayout.setFocusable(true);
            infoLayout.setFocusableInTouchMode(true);

            infoLayout.requestFocus()
            false
        }
    }

    override fun initData(bundle: Bundle?) {
        // Missing arguments leave the "" defaults that initViews tests against.
        if (arguments?.getString("automateId") != null) {
            automateId =  arguments?.getString("automateId")!!
        }
        if (arguments?.getString("funType") != null) {
            funType =  arguments?.getString("funType")!!
        }
    }

    /**
     * Each list gets its own LinearLayoutManager, since one layout manager cannot serve two
     * RecyclerViews. It also gets a click listener that opens the edit page, an adapter over its
     * backing list with this as delete listener, and a long-press drag helper.
     */
    fun setupList(viewtype: ListType) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        when (viewtype) {
            ListType.action -> {
                val listView =  actionListView
                listView.setOnItemClickListener(createItemClickListener(viewtype))

                actionAdapter = AutomateActionItemAdapter(actionList, service)
                (actionAdapter as AutomateActionItemAdapter).setDeleteListener(this)
                listView.adapter = actionAdapter

                val helper = createDragHelper(viewtype)
                listView.layoutManager = layoutManager
                helper.attachToRecyclerView(listView)
            }
            ListType.conditionAnd -> {
                val listView = conditionAndListView
                listView.setOnItemClickListener(createItemClickListener(viewtype))
                conditionAndAdapter = AutomateConditionAdapter(conditionAndList, service, ListType.conditionAnd)
                (conditionAndAdapter as AutomateConditionAdapter).setDeleteListener(this)
                listView.adapter = conditionAndAdapter

                val helper = createDragHelper(viewtype)
                listView.layoutManager = layoutManager
                helper.attachToRecyclerView(listView)
            }
            ListType.conditionIf -> {
                val listView = conditionIfListView
                listView.setOnItemClickListener(createItemClickListener(viewtype))
                conditionIfAdapter = AutomateConditionAdapter(conditionIfList, service, ListType.conditionIf)
                (conditionIfAdapter as AutomateConditionAdapter).setDeleteListener(this)
                listView.adapter = conditionIfAdapter

                val helper = createDragHelper(viewtype)
                listView.layoutManager = layoutManager
                helper.attachToRecyclerView(listView)
            }
        }
    }

    fun setLoading(b: Boolean) {
    }

    fun setEnabledState(b: Boolean) {
    }

    /**
     * Does nothing when no automateId was passed. Otherwise fetches the rule and fills the name
     * and the three lists from it.
     */
    fun loadLinkage() {
        if (automateId != "") {
            service.getLinkageInfo(automateId)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GHLinkage?> {
                    override fun onSubscribe(disposable: Disposable?) {}
                    // A null result keeps the current linkage, and the lists are still filled from
                    // it.
                    override fun onNext(fetched: GHLinkage?) {
                        if (fetched != null) {
                            linkage = fetched
                        }
                        // Expects the tree that onActionClicked builds: children[0] holds the "if"
                        // group and children[1] the "and" group. A null condition, fewer than two
                        // children or null child arrays throw here. Rows are appended to whatever
                        // the lists already hold.
                        conditionIfList.addAll(linkage.condition?.children!![0].children!!)
                        conditionAndList.addAll(linkage.condition?.children!![1].children!!)
                        actionList.addAll(linkage.actions!!)
                        customName.setText(linkage.name)
                        if (linkage.status == GHLinkageStatus.Enable) {
                            setEnabledState(true)
                        }

                        actionAdapter?.notifyDataSetChanged()
                        conditionAndAdapter?.notifyDataSetChanged()
                        conditionIfAdapter?.notifyDataSetChanged()
                    }

                    override fun onError(t: Throwable?) {
                        showToast(t?.message)
                    }

                    override fun onComplete() {}
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The two condition buttons open the same page with domain "if" or "and", the two values the
     * condition handler uses to pick a list. All three set pendingAdd so the returned item is
     * appended.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_add_condition_if ->  {
                var url = String.format("auto/addLimitation?domain=%s",
                    "if")
                openWebPage(url)
                pendingAdd = true
            }
            R.id.btn_add_condition_and -> {
                var url = String.format("auto/addLimitation?domain=%s",
                    "and")
                openWebPage(url)
                pendingAdd = true
            }
            R.id.btn_add_action -> {
                var url = "auto/addAction"
                openWebPage(url)
                pendingAdd = true
            }
            // Deletion runs only after confirmation: the dialog reports back to onAction with
            // DELETE_AUTO.
            R.id.automate_btn_delete -> {
                ConfirmDialog(
                    context!!,
                    this,
                    DialogType.DELETE_AUTO
                ).apply {
                    show()
                    setContent(R.string.auto_delete_confirm)
                }
            }
        }
    }
    /**
     * Handles both confirmation dialogs opened by this fragment. Other dialog types are ignored.
     */
    override fun onAction(type: DialogType?, txt: String?) {
        when (type) {
            DialogType.DELETE_AUTO -> {
                // The rule deletes itself through its own call. Success is reported only in
                // onComplete, followed by notifyTopFragment.
                linkage.deleteLinkage()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Unit?> {
                        override fun onSubscribe(disposable: Disposable?) {}

                        override fun onNext(unit: Unit?) {}

                        override fun onError(t: Throwable?) {
                            showToast(t?.message)
                        }

                        override fun onComplete() {
                            showToast("删除成功")
                            notifyTopFragment()
                        }
                    })
            }
            // Answer to the enable prompt shown when saving a new rule. txt "cancel" saves it
            // disabled, and any other non-null answer saves it enabled. A null txt leaves the
            // status as it was. createAuto runs in every case.
            DialogType.ENABLE_AUTO -> {
                if (txt != null) {
                    if (txt.equals("cancel")) {
                        linkage.status = GHLinkageStatus.Unable
                    } else {
                        linkage.status = GHLinkageStatus.Enable
                    }
                }
                createAuto()
            }
            else -> {}
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty name, name longer than 16 display
     * units, no "if" condition, no action. The "and" list may be empty.
     */
    override fun onActionClicked() {
        if (customName.text.toString() == "") {
            showToastRes(R.string.auto_empty_name)
            return
        }
        if (StringUtil.getDisplayLength(customName.text.toString()) > 16) {
            showToastRes(R.string.auto_name_to_long)
            return
        }
        if (conditionIfList.isEmpty()) {
            showToastRes(R.string.auto_no_condition)
            return
        }
        if (actionList.isEmpty()) {
            showToastRes(R.string.no_action)
            return
        }
        // "if" conditions are OR-ed, "and" conditions AND-ed, and both groups are AND-ed together
        linkage.condition = GHCondition().also {
            it.type = GHConditionType.and
            // With if = [A, B] and and = [C] the tree is and(or(A, B), and(C)), so the rule fires
            // when (A or B) and C. The order of the two children is the order loadLinkage reads
            // them back in.
            it.children = arrayOf(
                GHCondition().also {
                    it.type = GHConditionType.or
                    it.children = conditionIfList.toTypedArray()
                },
                GHCondition().also {
                    it.type = GHConditionType.and
                    it.children = conditionAndList.toTypedArray()
                }
            )
        }
        // toTypedArray copies the lists into new arrays, so later list edits do not reach the
        // linkage until the next save.
        linkage.actions = actionList.toTypedArray()
        linkage.name = customName.text.toString()
        linkage.type = GHLinkageType.Custom

        // A new rule is not sent yet. The ENABLE_AUTO answer in onAction sets its status and calls
        // createAuto. Any other funType updates the existing rule directly.
        if (funType == "new") {
            ConfirmDialog(
                context!!,
                this,
                DialogType.ENABLE_AUTO
            ).apply {
                show()
                setContent(R.string.enable_automation_tip)
                setConfirmText(R.string.enable_now)
                setCancelText(getString(R.string.latter))
            }
        } else {
            linkage.updateLinkage()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GHLinkage?> {
                    // The progress shown here is hidden again in both onError and onComplete.
                    override fun onSubscribe(disposable: Disposable?) {
                        showProgress()
                    }

                    override fun onNext(linkage: GHLinkage?) {}
                    override fun onError(t: Throwable?) {
                        hideProgress()
                        showToast(t?.message)
                    }

                    override fun onComplete() {
                        hideProgress()
                        showToastRes(R.string.save_successfully)
                        notifyTopFragment()
                    }

                })


        }
    }

    /**
     * Sends the linkage as built by onActionClicked and the enable prompt. Progress stays visible
     * from subscription until after the delayed success report, or until an error.
     */
    fun createAuto() {
        service.createLinkage(linkage)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<GHLinkage?> {
                override fun onSubscribe(disposable: Disposable?) {
                    showProgress()
                }

                override fun onNext(linkage: GHLinkage?) {}
                override fun onError(t: Throwable?) {
                    hideProgress()
                    showToast(t?.message)
                }

                override fun onComplete() {
                    // report success only after a 10 second wait
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(10000)
                        hideProgress()
                        showToastRes(R.string.save_successfully)
                        notifyTopFragment()
                    }

                }
            })
    }
    /**
     * Removes row i from the list named by listType. notifyItemRangeChanged rebinds the rows that
     * shifted up. With 5 items and i = 1, 4 remain, and the range (1, 3) covers their new
     * positions 1 to 3.
     */
    override fun onItemAction(i: Int, listType: ListType) {
        when (listType) {
            ListType.conditionIf -> {
                conditionIfList.removeAt(i)
                conditionIfAdapter?.notifyItemRemoved(i)
                conditionIfAdapter?.notifyItemRangeChanged(i, conditionIfList.size - i)
            }
            ListType.conditionAnd -> {
                conditionAndList.removeAt(i)
                conditionAndAdapter?.notifyItemRemoved(i)
                conditionAndAdapter?.notifyItemRangeChanged(i, conditionAndList.size - i)
            }
            ListType.action -> {
                actionList.removeAt(i)
                actionAdapter?.notifyItemRemoved(i)
                actionAdapter?.notifyItemRangeChanged(i, actionList.size - i)
            }
        }
    }

    /**
     * Sticky, so an event posted before this subscriber registers is still delivered.
     * removeStickyEvent at the end stops it from being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNewActionEvengt(event: NewActionEvent) {
        val msg = event.msg
        // A malformed message or a missing "value" or "action" key throws here. Both keys are read
        // for every event, even kinds that do not use them.
        val json = JSONObject(msg)
        val action = GHAction()
        val value = json.getString("value")
        val actionType = json.getString("action")

        // "1" is a write action whose target is set by targetType, and "2" is a pause that keeps
        // only value. Any other code stores an action with neither action nor target set.
        when(actionType) {
            "1" -> {
                action.action = GHActionType.write
                // Device stores target, value and identifier. Linkage stores target and value.
                // Scene stores only target, and Event only value. Any other targetType leaves the
                // target unset.
                when(json.getString("targetType")) {
                    "1" -> {
                        action.targetType = GHActionTargetType.Device
                        action.target = json.getString("target")
                        action.value = value
                        action.identifier = json.getString("identifier")
                    }
                    "4" -> {
                        action.targetType = GHActionTargetType.Linkage
                        action.target = json.getString("target")
                        action.value = value
                    }
                    "2" -> {
                        action.targetType = GHActionTargetType.Scene
                        action.target = json.getString("target")
                    }
                    "5" -> {
                        action.targetType = GHActionTargetType.Event
                        action.value = value
                    }
                }
            }
            "2" -> {
                action.action = GHActionType.pause
                action.value = value
            }
        }
        // pendingAdd decides add or edit. An edit overwrites the row chosen by the earlier item
        // click and resets editIndex to -1.
        if (pendingAdd) {
            actionList.add(action)
            actionAdapter?.notifyItemInserted(actionList.size-1)
            pendingAdd = false
        } else {
            actionList[editIndex] = action
            actionAdapter?.notifyItemChanged(editIndex)
            editIndex = -1
        }

        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Same add-or-edit flow as the action handler, for conditions. The JSON "domain" field chooses
     * the list, and "type" chooses property (0) or time (1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onNewConditionEvengt(event: NewConditionEvent) {
        val msg = event.msg
        val json = JSONObject(msg)
        val condition = GHCondition()
        when (json.getInt("type")) {
            0 -> {
                condition.type = GHConditionType.property
                condition.triggerType = GHTriggerType.immediately
                val propertyCondition = json.getJSONObject("propertyCondition")
                val prppertyItem = GHPropertyCondition()
                prppertyItem.target = propertyCondition.getString("target")
                prppertyItem.operator_ = propertyCondition.getString("operator_")
                // Device conditions also carry an identifier. Scene and Linkage keep target,
                // operator and value only. Other targetType numbers leave targetType unset.
                when (propertyCondition.getInt("targetType")) {
                    1 -> {
                        prppertyItem.targetType = GHActionTargetType.Device
                        prppertyItem.identifier = propertyCondition.getString("identifier")
                        prppertyItem.value = propertyCondition.getString("value")
                    }
                    2 -> {
                        prppertyItem.targetType = GHActionTargetType.Scene
                        prppertyItem.value = propertyCondition.getString("value")
                    }
                    4 -> {
                        prppertyItem.targetType = GHActionTargetType.Linkage
                        prppertyItem.value = propertyCondition.getString("value")
                    }
                }
                condition.propertyCondition = prppertyItem
            }
            1 -> {
                condition?.type = GHConditionType.time
                val timeCondition = GHTimeCondition()
                val gson = Gson()
                // The "timeCondition" field is read as text and mapped onto a GHTimeCondition by
                // Gson.
                val item = gson.fromJson(json.getString("timeCondition"), GHTimeCondition::class.java)
                condition?.timeCondition = item

            }
        }
        // Only the exact domain "if" goes to the "if" list. Every other value, including "and",
        // goes to the "and" list.
        if (json.getString("domain") == "if") {
            if (pendingAdd) {
                conditionIfList.add(condition)
                conditionIfAdapter?.notifyItemInserted(conditionIfList.size-1)
                pendingAdd = false
            } else {
                conditionIfList[editIndex] = condition
                conditionIfAdapter?.notifyItemChanged(editIndex)
                editIndex = -1
            }

        } else {
            if (pendingAdd) {
                conditionAndList.add(condition)
                conditionAndAdapter?.notifyItemInserted(conditionAndList.size-1)
                pendingAdd = false
            } else {
                conditionAndList[editIndex] = condition
                conditionAndAdapter?.notifyItemChanged(editIndex)
                editIndex = -1
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Builds a drag helper for one list. Rows move up or down after a long press, swiping is off,
     * and onMove keeps the backing list in the same order as the screen.
     */
    fun createDragHelper(type: ListType): ItemTouchHelper {
        return ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Dragging is allowed only with a LinearLayoutManager, which setupList always
                // installs.
                val dragFlags =
                    if (recyclerView.layoutManager is LinearLayoutManager) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition
                var isMove = false
                when (type) {
                    ListType.conditionIf -> {
                        // Moving down shifts the row by adjacent swaps. In [A, B, C, D], moving 1
                        // to 3 swaps (1,2) then (2,3), giving [A, C, D, B]. A target past the end
                        // refuses the move. Moving 3 to 1 swaps (3,2) then (2,1), giving [A, D, B,
                        // C].
                        if (fromPosition < toPosition) {
                            if (toPosition >= conditionIfList.size) {
                                return false
                            }
                            for (i in fromPosition until toPosition) {
                                Collections.swap(conditionIfList, i, i + 1)
                            }
                        } else if (fromPosition >= toPosition + 1) {
                            for (i in fromPosition downTo toPosition + 1) {
                                Collections.swap(conditionIfList, i, i - 1)
                            }
                        }
                        conditionIfAdapter?.notifyItemMoved(fromPosition, toPosition)
                        isMove = true
                    }
                    ListType.conditionAnd -> {
                        // Same reordering as the "if" list, applied to the "and" list and its
                        // adapter.
                        if (fromPosition < toPosition) {
                            if (toPosition >= conditionAndList.size) {
                                return false
                            }
                            for (i in fromPosition until toPosition) {
                                Collections.swap(conditionAndList, i, i + 1)
                            }
                        } else if (fromPosition >= toPosition + 1) {
                            for (i in fromPosition downTo toPosition + 1) {
                                Collections.swap(conditionAndList, i, i - 1)
                            }
                        }
                        conditionAndAdapter?.notifyItemMoved(fromPosition, toPosition)
                        isMove = true
                    }
                    ListType.action -> {
                        // Same reordering again for actions. Equal positions skip both branches
                        // but are still reported as a move.
                        if (fromPosition < toPosition) {
                            if (toPosition >= actionList.size) {
                                return false
                            }
                            for (i in fromPosition until toPosition) {
                                Collections.swap(actionList, i, i + 1)
                            }
                        } else if (fromPosition >= toPosition + 1) {
                            for (i in fromPosition downTo toPosition + 1) {
                                Collections.swap(actionList, i, i - 1)
                            }
                        }
                        actionAdapter?.notifyItemMoved(fromPosition, toPosition)
                        isMove = true
                    }
                }
                return isMove
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}
            // The row being dragged is dimmed to 0.8 alpha in any non-idle state. clearView
            // restores full alpha when the drag ends.
            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder != null) {
                        viewHolder.itemView.alpha = 0.8f
                    }
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                viewHolder.itemView.alpha = 1f
            }
        })
    }

    /**
     * Opens the page that edits the clicked row, filled from its current fields. editIndex is
     * recorded so the returning event replaces that row.
     */
    fun createItemClickListener(type: ListType): OnItemClickListener {
        return object : OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // Clearing pendingAdd makes the event from this page count as an edit even if an
                // add page was opened earlier. setLoading is called but has an empty body.
                pendingAdd = false
                setLoading(true)
                var url = ""
                var domain = ""
                when(type) {
                    ListType.action -> {

                        var action = actionList[i]
                        // A pause opens the delay page with its value as the time. Every other
                        // action is routed by target type, and each page gets its own fixed edit
                        // number in the query.
                        if (action.action === GHActionType.pause) {
                            url = String.format("auto/setDelay?edit=%s&time=%s",
                                4,
                                action.value
                            )
                        } else {
                            when (action.targetType) {
                                GHActionTargetType.Device -> {
                                    // A device row opens only when the service reports the device
                                    // online. Otherwise a toast is shown and the method returns
                                    // before editIndex is set.
                                    if (service.isDeviceOnline(action.target)) {
                                        url = String.format("chooseDevice?selectedAddress=%s&selectedIdentifier=%s&selectedValue=%s&edit=%s",
                                            action.target,
                                            action.identifier,
                                            action.value,
                                            3
                                        )
                                    } else {
                                        showToast(service.getString(R.string.no_device_permission))
                                        return
                                    }

                                }
                                GHActionTargetType.Scene -> {
                                    url = String.format("auto/chooseScene?selectedSceneId=%s&edit=%s",
                                        action.target,
                                        2
                                    )
                                }
                                GHActionTargetType.Event -> {
                                    url = String.format("auto/sendAlert?edit=%s&alert=%s",
                                        1,
                                        action.value
                                    )
                                }
                                GHActionTargetType.Linkage -> {
                                    url = String.format("chooseAutomate?selectedAutomateId=%s&selectedValue=%s&edit=%s",
                                        action.target,
                                        action.value,
                                        1
                                    )
                                }
                                else -> {
                                    // Unknown target types still open a page, with an empty url,
                                    // and still set editIndex.
                                    url = ""
                                }
                            }
                        }
                    }
                    ListType.conditionAnd,
                    ListType.conditionIf -> {
                        // The domain passed to the page matches the list that was clicked, so the
                        // returned condition goes back to the same list.
                        domain = if (type == ListType.conditionIf) "if" else "and"
                        var condition = if (type == ListType.conditionIf) conditionIfList[i] else conditionAndList[i]
                        if (condition.type === GHConditionType.time) {
                            val timeCondition = condition.timeCondition
                            var time: String? = null
                            var day: String? = null
                            // Time and day arrays are rendered in bracketed comma form, such as
                            // "[1, 2]". A missing array is formatted as the text "null".
                            if (timeCondition?.time != null) {
                                time = Arrays.toString(timeCondition.time!!)
                            }
                            if (timeCondition?.day != null) {
                                day = Arrays.toString(timeCondition.day!!)
                            }
                            url = String.format("timer?time=%s&day=%s&domain=%s&edit=%s",time, day, domain, 1)
                        } else {
                            val propertyCondition = condition.propertyCondition
                            // A condition with no propertyCondition leaves url empty, and that
                            // empty url is still opened below.
                            if (propertyCondition != null) {
                                when (propertyCondition.targetType) {
                                    GHActionTargetType.Device -> {
                                        if (service.isDeviceOnline(propertyCondition.target)) {
                                            url = String.format("chooseDevice?selectedAddress=%s&selectedIdentifier=%s&selectedValue=%s&domain=%s&edit=%s&selectedOperator=%s",
                                            propertyCondition.target, propertyCondition.identifier, propertyCondition.value, domain, 2, propertyCondition.operator_)
                                        } else {
                                            showToast(service.getString(R.string.no_device_permission))
                                            return
                                        }

                                    }
                                    GHActionTargetType.Scene -> {
                                        url = String.format("auto/chooseScene?selectedSceneId=%s&domain=%s&edit=%s",
                                            propertyCondition.target, domain, 3)
                                    }
                                    GHActionTargetType.Linkage -> {
                                        url = String.format("chooseAutomate?selectedAutomateId=%s&selectedValue=%s&domain=%s&edit=%s",
                                            propertyCondition.target, propertyCondition.value, domain, 4)
                                    }
                                    else -> {
                                        url = ""
                                    }
                                }
                            }
                        }

                    }
                }
                // Set just before the page opens, so the matching event handler overwrites row i
                // of the clicked list.
                editIndex = i
                openWebPage(url)
            }
        }
    }
}
