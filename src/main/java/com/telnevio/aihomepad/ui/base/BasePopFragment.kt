/*
 * A base popup screen with a top bar (left and right images, title, subtitle, save text) above a
 * content container, all bound from fragment_pop by ButterKnife. onCreateView also looks up the
 * optional background view. Taps on the top bar go through onTopViewClicked into the onBackClicked
 * and onActionClicked hooks, which subclasses override. openWebPage and addFragment push further
 * pop fragments onto the MainActivity's current fragment, so the host must be a MainActivity.
 */
package com.telnevio.aihomepad.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomepad.cordova.event.JumpPageEvent
import com.telnevio.aihomepad.cordova.util.CordovaUtils
import com.telnevio.aihomepad.ui.camera.CameraEditActivity
import com.telnevio.aihomepad.ui.main.CordovaFragment
import com.telnevio.aihomepad.ui.main.MainActivity
import java.util.HashMap
import unnamed.ExtraKey

open class BasePopFragment : BaseFragment<Unit>() {

    /**
     * Emptied by clearViewCache when the view is destroyed, so nothing in it outlives the view.
     */
    @JvmField
    protected var viewCache: HashMap<*, *>? = null

    var background: View? = null
        private set

    var titleText: String? = null
    var subtitleText: String? = null
    var saveText: String? = null

    @BindView(R.id.image_left)
    lateinit var imageLeft: ImageView
    @BindView(R.id.image_right)
    lateinit var imageRight: ImageView
    @BindView(R.id.container)
    lateinit var container: FrameLayout
    @BindView(R.id.text_title)
    lateinit var textTitle: TextView
    @BindView(R.id.topbar)
    lateinit var topbar: View
    @BindView(R.id.text_subtitle)
    lateinit var textSubtitle: TextView
    @BindView(R.id.text_save)
    lateinit var textSave: TextView

    open fun setTitle(titleResId: Int) {
        textTitle.setText(titleResId)
    }

    open fun setSubtitle(subtitleResId: Int) {
        textSubtitle.setText(subtitleResId)
    }

    /**
     * Both activity checks run on their own, and safe calls skip a null fragment, so a host of any
     * other type makes this a no-op.
     */
    fun notifyTopFragment() {
        if (activity is MainActivity) {
            (activity as MainActivity).currentFragment?.swapPopFragments()
        }
        if (activity is CameraEditActivity) {
            (activity as CameraEditActivity).fragment?.swapPopFragments()
        }
    }

    fun asTitleView(): TextView {
        return textTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pop
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // Stays null if the root is null or the layout has no view with this id.
        background = root?.findViewById(R.id.background)
        return root
    }

    @OnClick(R.id.text_save, R.id.text_subtitle, R.id.image_right, R.id.image_left)
    open fun onTopViewClicked(view: View) {
        when(view.id) {
            R.id.image_left -> {
                // The host's fragment is notified before the subclass hook runs, so onBackClicked
                // sees that step already done.
                notifyTopFragment()
                onBackClicked()
            }
            // The right image, save text and subtitle all lead to the same action hook.
            R.id.image_right -> onActionClicked()
            R.id.text_save -> onActionClicked()
            R.id.text_subtitle -> onActionClicked()
        }
    }

    open fun onBackClicked() {

    }

    open fun onActionClicked() {

    }


    open fun hideTopbar() {
        topbar.visibility = View.GONE
        // Zeroing the padding lets the content take the space the hidden top bar used.
        container.setPadding(0, 0, 0, 0)
    }

    open fun setSaveVisibility(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the save text's layout space, so the other top bar
        // views stay where they are.
        textSave.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns this so a new instance can be built and given arguments in one expression.
     */
    fun withArguments(arguments: Bundle): BasePopFragment {
        setArguments(arguments)
        return this
    }

    /**
     * The same asset URL goes both into the parcelled event and into the fragment's url. The cast
     * fails with ClassCastException on any other host, and !! throws if currentFragment is null.
     */
    fun openWebPage(url: String) {
        val pageEvent = JumpPageEvent()
        pageEvent.setUrl(CordovaUtils.buildAssetUrl(url))
        val args = Bundle()
        args.putParcelable(ExtraKey.WEB_PAGE.key, pageEvent)
        val fragment = CordovaFragment()
        fragment.arguments = args
        fragment.url = CordovaUtils.buildAssetUrl(url)
        (activity as MainActivity).currentFragment!!.addPopFragment(fragment)
    }

    /**
     * With the default, the fragment is added without animation, and null is passed as the middle
     * argument.
     */
    fun addFragment(fragment: BasePopFragment, animated: Boolean = false) {
        (activity as MainActivity).currentFragment!!.addPopFragment(fragment, null, animated)
    }
}
