/*
 * Base for screen fragments that builds the view, runs a polling timer and keeps a stack of pop-up
 * pages shown over the fragment. onCreateView runs initData, takes the GHService from the
 * application, inflates layoutId plus an optional toolbar, binds ButterKnife and then calls
 * initViews, so subclasses can use service and bound views there. Once unpaused, a repeating tick
 * calls onDeviceIdentifierTick and onDeviceStatusTick. addPopFragment pushes pages into
 * container_popup, each with an optional mask, and removePopFragment pops them. Press, move and
 * release events from EventBus2 let the user drag the top page right to dismiss it and reveal the
 * page under it.
 */
package com.telnevio.aihomepad.ui.base

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.BaseApplication
import com.telnevio.aihomelib.constant.Constants
import com.telnevio.aihomelib.service.GHService
import com.telnevio.aihomepad.ui.main.CordovaFragment
import com.telnevio.aihomepad.ui.main.MainActivity
import com.telnevio.aihomepad.ui.main.home.PageZoneFragment
import com.telnevio.aihomepad.util.ProgressUtil
import com.telnevio.aihomepad.util.ScreenUtil
import com.telnevio.aihomepad.util.ToastUtil
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.BaseView
import unnamed.EventBus2
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

abstract class BasicFragment : RxFragment(), BaseView {
    /**
     * Filled in onCreateView; it is null if there is no activity or the application's ghService is
     * null.
     */
    open var service: GHService? = null
    var rootView: View? = null
    private var unbinder: Unbinder? = null

    internal var cachedViews: HashMap<Int, View>? = null
    // 设备绑定情况相同时间间隔
    protected var deviceIdentifierFetchInterval = 5
    // 设备运行状态相同时间间隔
    protected var deviceStatusFetchInterval = 10

    /**
     * Starts true, so the timer from startPolling fires no callbacks until setPollingPaused(false)
     * is called.
     */
    private var pollingPaused = true
    private var refreshSubscription: Disposable? = null
    /**
     * Holds the EventBus2 subscriptions so onDestroyView can dispose them along with
     * refreshSubscription.
     */
    private val disposables = mutableListOf<Disposable>()


    /**
     * Zero means no toolbar layout is added to the container.
     */
    override fun getToolbarResId(): Int
        = 0

    /**
     * addLayoutToContainer looks up R.id.container in the layout inflated here; if that view is
     * missing, the toolbar is not added.
     */
    override fun getLayoutId(): Int
        = R.layout.fragment_base_main

    /**
     * Top page of the pop stack; the swipe, swap and add logic all act on this page.
     */
    private var currentPopFragment: BasePopFragment? = null
    /**
     * The page under the top one, found on each press event from the top page's titleText. It
     * follows the drag and becomes current when the top page is dismissed.
     */
    private var lastPopFragment: BasePopFragment? = null
    open val popFragments = ArrayList<BasePopFragment>()

    /**
     * Translation of the top page's background at press time; each move adds its displacement to
     * this value.
     */
    private var baseTranslationX = 0f
    private var lastDragX = 0f
    /**
     * Live translations of the top page (dragOffsetX) and of the page beneath (dragStartX);
     * release uses dragOffsetX to choose between dismiss and snap back.
     */
    private var dragOffsetX = 0f
    private var dragStartX = 0f
    /**
     * Press time in ms, used on release to work out the swipe speed.
     */
    private var lastSwipeTime: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initData(savedInstanceState)//view绑定之前
        // Assigned before inflation and initViews so subclasses can use the service in initViews.
        service = (activity?.application as BaseApplication?)?.ghService
        rootView = inflater.inflate(layoutId, container, false)
        if (toolbarResId != 0)
            addLayoutToContainer(toolbarResId)
        // Bound before initViews so views bound by ButterKnife are ready there.
        unbinder = ButterKnife.bind(this, rootView!!)
        // Exceptions from subclass setup are printed and dropped, so the view is still returned
        // and polling and swipe handling still start.
        try {
            initViews(savedInstanceState)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The timer reads the interval fields on every tick, so the config values set just below
        // still take effect.
        startPolling()
        service?.accountManager?.appConfig?.basic?.let {
            it.deviceStatusFetchInterval?.let { interval -> deviceStatusFetchInterval = interval.toInt() }
            it.deviceIdentifierFetchInterval?.let { interval -> deviceIdentifierFetchInterval = interval.toInt() }
        }

        // pair.second is the horizontal displacement that is added to the press-time translations;
        // events are ignored while the fragment is not added.
        disposables.add(EventBus2.getDefault().subscribe(Consumer<Pair<Int, Float>> { pair ->
            if (!isAdded) return@Consumer
            when (pair.first) {
                0 //man pressed down
                -> {
                    lastPopFragment = null
                    val popTitle = currentPopFragment?.titleText
                    if (popTitle != null) {
                        // The top page's titleText holds the tag of the page it was pushed over,
                        // so this finds the page beneath it.
                        childFragmentManager.findFragmentByTag(popTitle)?.let {
                            lastPopFragment = it as BasePopFragment
                        }
                    }
                    dragOffsetX = 0f
                    dragStartX = 0f

                    baseTranslationX = currentPopFragment?.background?.translationX ?: 0f
                    lastDragX = lastPopFragment?.background?.translationX ?: 0f
                    lastSwipeTime = Date().time
                }
                1 //man moved
                -> {
                    // Drags left of the press position are clamped to the press-time translations,
                    // and a top page that started at 0 is not moved at all. Example with screen
                    // width W: base 0, page beneath at -W/2 and displacement 100 give 100 and -W/2
                    // + 100.
                    if (baseTranslationX + pair.second < 0) {
                        if (baseTranslationX == 0f)
                            return@Consumer
                        dragOffsetX = baseTranslationX
                        dragStartX = lastDragX
                    } else {
                        dragOffsetX = baseTranslationX + pair.second
                        dragStartX = lastDragX + pair.second
                    }
                    currentPopFragment?.background?.translationX = dragOffsetX
                    lastPopFragment?.background?.translationX = dragStartX
                }
                2 //man released
                -> {
                    // Speed is in px per second. With a 1600 px screen, W/8 is 200, so 250 px in
                    // 200 ms (1250 px/s) counts as a fling and dismisses the page.
                    val throwDurationTime = Date().time - lastSwipeTime
                    val swipeVelocity = dragOffsetX / (throwDurationTime / 1000f)
                    // A fling dismisses the page once the offset passes ScreenUtil.screenWidth / 8.
                    if (dragOffsetX > ScreenUtil.screenWidth / 8 && swipeVelocity > 1000) {
                        // Dismiss: push the top page half a screen right, bring the page beneath
                        // back to 0, remove the top page with its mask, and make the page beneath
                        // current.
                        val temFragment = currentPopFragment
                        if (temFragment != null) {
                            temFragment.background?.translationX = ScreenUtil.screenWidth / 2f
                            lastPopFragment?.background?.translationX = 0f
                            removePopFragment(temFragment)
                            currentPopFragment = lastPopFragment
                        }
                    } else {
                        // Short drags snap back and park the page underneath at -ScreenUtil.screenWidth / 2.
                        // Drags of a quarter or more dismiss the top page.
                        if (abs(dragOffsetX) < ScreenUtil.screenWidth / 4) {
                            currentPopFragment?.background?.translationX = 0f
                            lastPopFragment?.background?.translationX = -ScreenUtil.screenWidth / 2f
                        } else {
                            val temFragment = currentPopFragment
                            if (temFragment != null) {
                                temFragment.background?.translationX = ScreenUtil.screenWidth / 2f
                                lastPopFragment?.background?.translationX = 0f
                                removePopFragment(temFragment)
                                currentPopFragment = lastPopFragment
                            }
                        }
                    }
                }
            }
        }))
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
        unbinder?.unbind()
        // The timer and the EventBus2 subscriptions were created in onCreateView, so they end with
        // the view.
        refreshSubscription?.takeIf { !it.isDisposed }?.dispose()
        disposables
                .filterNot { it.isDisposed }
                .forEach { it.dispose() }

        clearCachedViews()
    }

    open fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initViews(savedInstanceState: Bundle?) {
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }


    /**
     * Ticks every Constants.defaultTimeout ms on the main thread, counting from 0. Each callback
     * fires when the tick count is a multiple of half its interval, with a floor of 1. Example: a
     * status interval of 10 fires on ticks 0, 5, 10; an identifier interval of 5 gives 5/2 = 2, so
     * ticks 0, 2, 4; an interval of 1 fires on every tick; 0 disables the callback.
     */
    fun startPolling() {
        refreshSubscription = Observable.interval(Constants.defaultTimeout.toLong(), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { aLong ->
            if (!pollingPaused) {
                if (deviceIdentifierFetchInterval != 0 && aLong % (deviceIdentifierFetchInterval / 2).coerceAtLeast(1).toLong() == 0L) {
                    onDeviceIdentifierTick()
                }

                if (deviceStatusFetchInterval != 0 && aLong % (deviceStatusFetchInterval / 2).coerceAtLeast(1).toLong() == 0L) {
                    onDeviceStatusTick()
                }
            }
        }
    }

    open fun setPollingPaused(pollingPaused: Boolean) {
        this.pollingPaused = pollingPaused
    }

    /**
     * Subclasses override this to refresh state; the polling timer calls it on the main thread.
     */
    open fun onDeviceStatusTick() {}

    open fun onDeviceIdentifierTick() {}

    @Subscribe
    open fun onEvent(fragment: Fragment) {
    }


    //显示菊花
    open fun showLoading() {
        ProgressUtil.show(activity)
    }

    //隐藏菊花
    open fun hideLoading() {
        ProgressUtil.dismiss()
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the fragment is started, unlike the EventBus2 drag subscription,
        // which lasts as long as the view.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Inflated without a parent, so the root's layout params are not applied, then appended to
     * R.id.container. It runs before ButterKnife.bind, so its views can be bound.
     */
    fun addLayoutToContainer(layoutId: Int) {
        val actionBar = layoutInflater.inflate(layoutId, null)//inflate 获取整个布局体
        val container = rootView?.findViewById<ViewGroup>(R.id.container)
        container?.addView(actionBar)
    }

    open fun showToast(res: Int) {
        ToastUtil.showRes(activity, res)
    }

    open fun showToastMessage(msg: String?) {
        ToastUtil.showText(activity, msg)
    }

    /**
     * Pushes a page onto the pop stack and makes it current. The tag defaults to the class's
     * canonical name and is stored as saveText. titleText records the tag of the page below and
     * subtitleText the tag of the page's mask, which removePopFragment uses to drop both.
     * MainActivity shows Cordova pages, which are tracked through its webFragment.
     */
    fun addPopFragment(fragment: BasePopFragment, tag: String? = null, clickEnable: Boolean = false) {
        var temPopFragment = fragment
        val isCordova = temPopFragment is CordovaFragment
        val saveText = tag ?: temPopFragment.javaClass.canonicalName
        if (isCordova) {
            (activity as MainActivity).showPopFragment(temPopFragment)
            temPopFragment = (activity as MainActivity).webFragment
        }
        // A non-Cordova page whose tag matches the currently shown Cordova page replaces it
        val reuse = !isCordova && currentPopFragment is CordovaFragment && saveText == currentPopFragment?.saveText
        temPopFragment.saveText = saveText

        // Fresh page: no fragment with this tag exists yet.
        if (!reuse && childFragmentManager.findFragmentByTag(saveText) == null) {
            // Unless clicks may pass through, a mask is added under the page; a timestamp in its
            // tag lets several masks coexist.
            if (!clickEnable) {
                val maskFragment = MaskFragment.newInstance(clickEnable)
                val trans = childFragmentManager.beginTransaction()
                trans.add(R.id.container_popup, maskFragment, maskFragment.javaClass.canonicalName
                        + Date().time)
                trans.commit()
                temPopFragment.subtitleText = maskFragment.tag
            }
            if (!isCordova) {
                val trans = childFragmentManager.beginTransaction()
                trans.setCustomAnimations(R.anim.slide_in_from_right, 0)
                trans.add(R.id.container_popup, temPopFragment, saveText)
                trans.commit()
            }
            popFragments.add(temPopFragment)


            // Skipped when both the current page and the new page are Cordova pages.
            if (currentPopFragment != null && (currentPopFragment !is CordovaFragment || !isCordova)) {
                temPopFragment.titleText = currentPopFragment!!.getTag()
                ObjectAnimator.ofFloat(currentPopFragment!!.view, "translationX", -ScreenUtil.screenWidth / 2f).setDuration(100).start()
            }
        } else if (reuse) {
            temPopFragment.subtitleText = (activity as MainActivity).webFragment.subtitleText
            temPopFragment.titleText = (activity as MainActivity).webFragment.titleText
            (activity as MainActivity).hidePopFragment()
            val trans = childFragmentManager.beginTransaction()
            trans.setCustomAnimations(R.anim.slide_in_from_right, 0)
            trans.add(R.id.container_popup, temPopFragment, saveText)
            trans.commit()
        } else {
            val reuseFragment = childFragmentManager.findFragmentByTag(saveText) as BasePopFragment?
            if (reuseFragment != null) {
                temPopFragment.subtitleText = reuseFragment.subtitleText
                temPopFragment.titleText = reuseFragment.titleText
                if (isCordova) {
                    val trans = childFragmentManager.beginTransaction()
                    trans.remove(reuseFragment)
                    trans.commit()
                } else {
                    val trans = childFragmentManager.beginTransaction()
                    trans.setCustomAnimations(R.anim.slide_in_from_right, 0)
                    trans.add(R.id.container_popup, temPopFragment, saveText)
                    trans.remove(reuseFragment)
                    trans.commit()
                }
            } else
                return
        }

        currentPopFragment = temPopFragment
    }

    /**
     * Removes a page and the mask tagged by its subtitleText, committing even after state is
     * saved; callers must update currentPopFragment themselves. For a Cordova page, the activity
     * hides it and the webFragment's entries are dropped instead.
     */
    fun removePopFragment(fragment: BasePopFragment?) {
        if (fragment == null) return
        if (fragment is CordovaFragment) {
            (activity as MainActivity).hidePopFragment()
            val cruFragment = (activity as MainActivity).webFragment
            popFragments.remove(cruFragment)
            val trans = childFragmentManager.beginTransaction()
            val needRemove = childFragmentManager.findFragmentByTag(cruFragment.subtitleText)
            if (needRemove != null) {
                trans.remove(needRemove)
            }
            trans.commitAllowingStateLoss()
            return
        }
        popFragments.remove(fragment)
        val trans = childFragmentManager.beginTransaction()
        trans.remove(fragment)
        val needRemove = childFragmentManager.findFragmentByTag(fragment.subtitleText)
        if (needRemove != null) {
            trans.remove(needRemove)
        }
        trans.commitAllowingStateLoss()
    }

    /**
     * Empties the pop stack but keeps PageZoneFragment children; show also hides the activity's
     * Cordova page.
     */
    fun clearChildFragments(show: Boolean) {
        if (!isAdded || childFragmentManager.fragments.size == 0) {
            return
        }
        val trans = childFragmentManager.beginTransaction()
        for (fragment in childFragmentManager.fragments) {
            if (!(fragment is PageZoneFragment)) {
                trans.remove(fragment)
            }
        }
        trans.commitAllowingStateLoss()
        if (show) {
            (activity as MainActivity).hidePopFragment()
        }
        popFragments.clear()
    }

    /**
     * Animated back step: over 100 ms the page beneath slides to 0 and the top page slides half a
     * screen right. The top page is then removed, and the page beneath becomes current and gets
     * onResume. lastPopFragment is whichever page the last press event found.
     */
    fun swapPopFragments() {
        Observable.create<Any> {
            ObjectAnimator.ofFloat(lastPopFragment?.view, "translationX", 0f).setDuration(100).start()
            ObjectAnimator.ofFloat(currentPopFragment?.view, "translationX", ScreenUtil.screenWidth / 2f).setDuration(100).start()
            if (currentPopFragment != null) {
                removePopFragment(currentPopFragment)
                currentPopFragment = lastPopFragment
                currentPopFragment?.onResume()
            }
        }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }
}
