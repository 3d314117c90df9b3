/*
 * Feeds a RecyclerView with one row per GHAction plus one blank footer row at the end. Each action
 * row is filled through the shared GHService. Device actions look up the device by target and
 * format its state with DeviceStateFormatter. Other actions look up a linkage and show an enable
 * or disable label. Delete taps pass the row position to a DeleteListener, which callers install
 * with setItemInnerDeleteListener.
 */
package com.telnevio.aihomepad.ui.main.scene

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHAction
import com.telnevio.aihomelib.model.GHActionTargetType
import com.telnevio.aihomelib.service.GHService
import unnamed.DeleteListener
import unnamed.DeviceStateFormatter

class ActionAdapter(private val mdatas: List<GHAction>, private var service: GHService) : RecyclerView.Adapter<ActionAdapter.ViewHolder>() {
    var deleteListener: DeleteListener? = null
        private set

    override fun getItemCount(): Int {
        // The extra slot is the footer, so an empty list still gives one row; 3 actions give 4
        // rows, with the footer at index 3.
        return mdatas.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // 最后一项为空白底部视图
        val isFooter = position == itemCount - 1
        return if (isFooter) FOOT_VIEW_TYPE else getItemType()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Footer positions skip binding entirely, so mdatas is only indexed for positions below
        // its size.
        if (getItemViewType(position) == getItemType()) {
            val action = mdatas[position]
            when (action.targetType) {
                GHActionTargetType.Device -> {
                    // When the device is not found, the row shows the unknown-device string and
                    // clears the state text, so a reused view does not keep an earlier action's
                    // text.
                    val device = service.findDevice(action.target)
                    if (device != null) {
                        val productKey = service.getProductName(device.address)
                        holder.actionNameView?.text = device.zoneName + " | " + device.name
                        // The formatter gets the product name, the action identifier, an "="
                        // separator, the value and the fixed "CN" argument.
                        holder.actionView?.text = DeviceStateFormatter.localize(productKey, action.identifier, "=", action.value, "CN")
                    } else {
                        holder.actionNameView?.text = service.getString(R.string.unknown_device)
                        holder.actionView?.text = ""
                    }
                }
                else -> {
                    // With a null target, nothing is written to this row's views.
                    action.target?.let { target ->
                        val linkage = service.findLinkageById(target)
                        // The linkage name comes first. Without a name, the id is shown after the
                        // automate string. With neither, the name view is not set.
                        if (linkage?.name != null) {
                            holder.actionNameView?.text = linkage.name
                        } else if (linkage?.id != null) {
                            holder.actionNameView?.text = service.getString(R.string.automate) + "Id: " + linkage.id
                        }
                        // Only the exact string "1" counts as enabled; any other value, null
                        // included, shows the disable label.
                        holder.actionView?.text =
                            if ("1" == action.value) service.getString(R.string.enable_linkage) else service.getString(R.string.unable_linkage)
                    }
                }
            }
            // The listener receives the position captured at bind time.
            holder.deleteIcon?.setOnClickListener { deleteListener?.onDeleteItem(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        val footView = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_foot_view, parent, false)
        // Both layouts are inflated on every call, and the one that matches viewType is wrapped;
        // the holder's type decides which views it looks up.
        return if (viewType == FOOT_VIEW_TYPE) ViewHolder(footView, FOOT_VIEW_TYPE) else ViewHolder(view, getItemType())
    }

    fun setItemInnerDeleteListener(mItemInnerDeleteListener: DeleteListener) {
        deleteListener = mItemInnerDeleteListener
    }

    class ViewHolder(view: View, type: Int) : RecyclerView.ViewHolder(view) {
        var actionNameView: TextView? = null
        var actionView: TextView? = null
        var deleteIcon: ImageView? = null

        init {
            // Only item holders resolve the three views; footer holders keep them null.
            if (type == getItemType()) {
                actionNameView = view.findViewById(R.id.actionName)
                actionView = view.findViewById(R.id.action)
                deleteIcon = view.findViewById(R.id.double_line_delete_icon)
            } else {
                val emptyLayout = view.findViewById<LinearLayout>(R.id.emptyView)
            }
        }
    }

    companion object {
        /**
         * These are vars on the companion, so changing them at runtime changes the view types for
         * every adapter instance.
         */
        var FOOT_VIEW_TYPE = 101
        var ITEM_VIEW_TYPE = 102

        fun getItemType(): Int {
            return ITEM_VIEW_TYPE
        }
    }
}
