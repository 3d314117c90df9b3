/*
 * Full-screen mask that addPopFragment places under a pop-up page. newInstance stores the click
 * flag in the arguments under "ClickEnable", and onCreateView reads it back after inflating
 * layout_mask. When the flag is false, the mask view gets a click listener that only logs, so taps
 * stop at the mask.
 */
package com.telnevio.aihomepad.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.thirdService.aliLog.Logger
import java.util.HashMap

class MaskFragment : Fragment() {
    private var cachedViews: HashMap<Int, View>? = null

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.layout_mask, null)
        val bundle = arguments
        // This is null when no arguments were set, and then no listener is added.
        val clickEnable = bundle?.getBoolean("ClickEnable")

        if (clickEnable != null && !clickEnable) {
            // Consume clicks so the views underneath the mask don't receive them
            root.findViewById<View>(R.id.mask).setOnClickListener { Logger.logError("===", "=====") }
        }
        return root
    }

    companion object {

        /**
         * Use this rather than the constructor, so the flag survives recreation through the
         * arguments bundle.
         */
        fun newInstance(clickEnable: Boolean): MaskFragment {
            val fragment = MaskFragment()
            val b = Bundle()
            b.putBoolean("ClickEnable", clickEnable)
            fragment.arguments = b
            return fragment
        }
    }
}
