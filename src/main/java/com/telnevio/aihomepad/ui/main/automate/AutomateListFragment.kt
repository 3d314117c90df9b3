/*
 * Shows the linkage rules fetched from GHService in a pull-to-refresh RecyclerView, lets the user
 * enable or disable each rule with a switch, and opens AutomateInfoFragment to edit a rule or
 * create one. initViews wires up the adapter, the listener callbacks and both add buttons, then
 * calls autoRefresh. The refresh listener runs loadAutomates, and onResume and onActivityResult
 * trigger the same refresh. loadAutomates pushes each fetched array into the adapter and keeps it
 * in automates, which onComplete applies again. A switch toggle writes the new status into the
 * shared GHLinkage before the request and restores the old status if the request fails.
 */
package com.telnevio.aihomepad.ui.main.automate

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.kyleduo.switchbutton.SwitchButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.BuildConfig
import com.telnevio.aihomelib.model.GHLinkage
import com.telnevio.aihomelib.model.GHLinkageStatus
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomepad.ui.base.BasePopFragment
import com.telnevio.aihomepad.util.ScreenUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_automate_list.*

import unnamed.SpaceItemDecoration

/**
 * 智能情景列表
 */
class AutomateListFragment : BasePopFragment() {
    /**
     * The list layout is returned as the toolbar resource id, while getLayoutId keeps the base
     * class value.
     */
    override fun getToolbarResId(): Int
        = R.layout.activity_automate_list
    override fun getLayoutId(): Int
        = super.getLayoutId()

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // 标题
        setTitle(R.string.my_automation)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        mRecyclerView.layoutManager = layoutManager
        val itemDecoration =
            SpaceItemDecoration(ScreenUtil.dp2px(context, 5f))
        mRecyclerView.addItemDecoration(itemDecoration)
        adapter = AutomateListAdapter(
            service, object : AutomateActionListener {
                override fun onItemClick(automate: GHLinkage) {

                    // In Local builds, tapping a row does nothing.
                    if (BuildConfig.Local) {
                        return
                    }

                    // 打开自动化详情页
                    val f = AutomateInfoFragment()
                    val bundle = Bundle()
                    // Edits are opened with funType "modify" plus the rule id, while both add
                    // buttons pass "new" with no id.
                    bundle.putString("funType", "modify")
                    bundle.putString("automateId", automate.id)

                    f.arguments = bundle
                    addFragment(f, true)
                }

                override fun onSwitchToggle(
                    automate: GHLinkage,
                    switchButton: SwitchButton
                ) {
                    // 修改对应的情景联动
                    val previousStatus = automate.status
                    // The switch's checked state decides the new status, and it is stored on the
                    // same GHLinkage instance the adapter holds, so the list shows the new state
                    // before the server answers.
                    automate.status = if (switchButton.isChecked()) {
                        GHLinkageStatus.Enable
                    } else {
                        GHLinkageStatus.Unable
                    }

                    // A rule with a null id is addressed by its reactorId instead.
                    this@AutomateListFragment.service.updateLinkageStatus(
                        automate.status,
                        automate.id ?: automate.reactorId
                    )
                        .compose(bindToLifecycle<Unit>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Unit?> {
                            override fun onSubscribe(d: Disposable?) {}
                            override fun onNext(t: Unit?) {}
                            // On failure the model is reverted first, so the data is consistent
                            // even if the fragment is no longer attached.
                            override fun onError(e: Throwable?) {
                                // 如果切换开关失败了，切换回原来的状态
                                automate.status = previousStatus
                                // Once detached, the switch view and the toast are skipped; only
                                // the model is restored.
                                if (!isAdded) {
                                    return
                                }
                                // Inverting the current checked state undoes the user's toggle and
                                // brings the view back in line with previousStatus.
                                switchButton.setChecked(!switchButton.isChecked)
                                showToast(e?.message)
                            }

                            override fun onComplete() {}
                        })
                }
            })
        mRecyclerView.adapter = adapter

        // 首次加载
        refreshLayout.autoRefresh()
        (adapter as AutomateListAdapter).setItems(automates)

        // Opens the creation page with funType "new" and no automateId; Local builds ignore the
        // tap.
        addButton.setOnClickListener {

            if (BuildConfig.Local) {
                return@setOnClickListener
            }

            // 打开新建自动化页面
            val f = AutomateInfoFragment()
            val bundle = Bundle()
            bundle.putString("funType", "new")
            f.arguments = bundle
            addFragment(f, true)
        }

        // Behaves the same as addButton, giving a second entry point for the empty-list layout.
        addButtonBak.setOnClickListener {
            if (BuildConfig.Local) {
                return@setOnClickListener
            }

            // 打开新建自动化页面
            val f = AutomateInfoFragment()
            val bundle = Bundle()
            bundle.putString("funType", "new")
            f.arguments = bundle
            addFragment(f, true)
        }

        // 下拉刷新的处理
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // Both manual pulls and every autoRefresh call reach the server through this listener.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadAutomates()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        refreshLayout.autoRefresh()
    }

    /**
     * Holds the last array received in onNext; it starts empty, so the first setItems in initViews
     * shows an empty list until a fetch succeeds.
     */
    private var automates: Array<GHLinkage> = emptyArray()

    /**
     * Refreshing on each resume picks up rules changed on pages opened with addFragment.
     */
    override fun onResume() {
        super.onResume()
        refreshLayout.autoRefresh()
    }


    private fun loadAutomates() {
        // When service is null, no request is made and the list is left as it is.
        if (service != null) {
            // subscribeOn places the fetch on the io scheduler wherever it sits in the chain, and
            // observeOn sends the callbacks to the main thread.
            service!!.fetchLinkages()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<Array<GHLinkage>> {
                    // A failed fetch ends the refresh spinner and leaves both the adapter and
                    // automates as they were.
                    override fun onError(e: Throwable) {
                        // 结束下拉刷新
                        refreshLayout.finishRefresh()
                        showToast(e.message)
                    }

                    // Reapplies automates, which onNext has just set to the fetched array.
                    override fun onComplete() {
                        adapter?.setItems(automates)
                    }

                    override fun onSubscribe(d: Disposable) {}
                    // Example: an empty array hides layout_new_automate and shows layout_empty,
                    // and a non-empty one does the reverse; the synthetic views are null-checked
                    // because the view may already be gone.
                    override fun onNext(value: Array<GHLinkage>) {
                        // 根据自动化规则是否为空切换新建入口和空页面
                        if (value.isEmpty()) {
                            layout_new_automate?.visibility = View.GONE
                            layout_empty?.visibility = View.VISIBLE
                        } else {
                            layout_new_automate?.visibility = View.VISIBLE
                            layout_empty?.visibility = View.GONE
                        }

                        // Local 版本下隐藏新建入口
                        if (BuildConfig.Local) {
                            // Runs after the empty check, so Local builds hide both creation
                            // entries whatever the result.
                            layout_new_automate?.visibility = View.GONE
                            btn_new_automate_bak?.visibility = View.GONE
                        }

                        refreshLayout.finishRefresh()
                        adapter?.setItems(value)
                        // automates is stored after setItems, so onComplete re-sets the same data.
                        automates = value
                    }
                })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 自动化列表的RecyclerView的适配器
     */
    private class AutomateListAdapter(
        service: GHService,
        listener: AutomateActionListener
    ) :
        RecyclerView.Adapter<AutomateViewHolder>() {
        /**
         * Replaced as a whole by setItems and never changed in place.
         */
        var items: List<GHLinkage> = emptyList()
        private var listener: AutomateActionListener? = listener

        /**
         * Every row reports the companion viewType (102), so the list has one view type.
         */
        override fun getItemViewType(position: Int): Int {
            return viewType
        }

        /**
         * Copies the array into a list and redraws every row, with no per-item diff.
         */
        fun setItems(datas: Array<GHLinkage>) {
            items = emptyList()
            items = datas.toList()
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutomateViewHolder {
            val layoutId = R.layout.item_automate_list
            val itemView =
                LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return AutomateViewHolder(
                itemView,
                AutomateListFragment.viewType
            )
        }

        override fun onBindViewHolder(holder: AutomateViewHolder, position: Int) {
            // Positions past the end of items leave the holder as it is.
            if (position < items.size) {
                val automate = items[position]
                holder.nameView?.text = automate.name

                // 设置开启或关闭，非Enable状态都为关闭
                holder.switchButton?.isChecked = when (automate.status) {
                    // Only Enable shows as checked; Unable and any other status show as off.
                    GHLinkageStatus.Enable -> {
                        true
                    }
                    else -> {
                        false
                    }
                }


                // Listeners are set again on each bind so they refer to the rule now at this
                // position, not to a recycled one.
                holder.itemView.setOnClickListener { listener?.onItemClick(automate) }
                // The clicked view is the switch itself, and findViewById checks the view's own id
                // first, so it is passed back as the SwitchButton.
                holder.switchButton?.setOnClickListener { view: View ->
                    listener?.onSwitchToggle(automate, view.findViewById(R.id.auto_switch_btn))
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    // 列表项
    private class AutomateViewHolder(itemView: View, type: Int) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Both stay null unless the holder is built with the companion viewType, which is why the
         * adapter uses safe calls.
         */
        var nameView: TextView? = null
        var switchButton: SwitchButton? = null

        init {
            if (type == viewType) {
                nameView = itemView.findViewById(R.id.name_automate)
                switchButton =
                    itemView.findViewById(R.id.auto_switch_btn)
            }
        }
    }

    /**
     * 情景列表里的主要交互行为监听
     */
    private interface AutomateActionListener {

        /**
         * onItemClick opens the detail page, and onSwitchToggle receives the rule along with the
         * switch whose state it should read and may restore.
         */
        fun onItemClick(automate: GHLinkage)
        fun onSwitchToggle(
            automate: GHLinkage,
            switchButton: SwitchButton
        )
    }

    // 新建自动化
    @BindView(R.id.btn_new_automate)
    lateinit var addButton: Button

    @BindView(R.id.btn_new_automate_bak)
    lateinit var addButtonBak: Button

    // 列表
    @BindView(R.id.automate_list)
    lateinit var mRecyclerView: RecyclerView

    // 下拉刷新
    @BindView(R.id.automate_list_pull_refresh)
    lateinit var refreshLayout: SmartRefreshLayout


    // 列表适配器
    private var adapter: AutomateListAdapter? = null

    // 相关静态变量
    private companion object {
        /**
         * Shared by getItemViewType, onCreateViewHolder and the holder's init check, so these
         * three must agree on the value.
         */
        var viewType = 102
    }
}
