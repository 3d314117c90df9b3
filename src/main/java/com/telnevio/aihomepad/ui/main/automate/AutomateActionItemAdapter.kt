/*
 * Binds a list of GHAction entries to RecyclerView rows and picks one of two row layouts for each.
 * getItemViewType sends device-targeted actions to the two-line layout and everything else to the
 * single-line one. onCreateViewHolder inflates the matching layout, and ItemViewHolder looks up
 * views by IDs that differ per layout. onBindViewHolder then fills the title and info text by
 * resolving devices, linkages and scenes through the shared GHService. It also wires each row's
 * delete icon to the listener registered through setDeleteListener.
 */
package com.telnevio.aihomepad.ui.main.automate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHAction
import com.telnevio.aihomelib.model.GHActionTargetType
import com.telnevio.aihomelib.model.GHActionType
import com.telnevio.aihomelib.service.GHService
import unnamed.AutomateActionListener
import unnamed.DeviceStateFormatter

class AutomateActionItemAdapter(
    mdatas: List<GHAction>,
    var service: GHService
) :
    RecyclerView.Adapter<AutomateActionItemAdapter.ItemViewHolder>() {

    /**
     * The list is held as passed in, so getItemCount and binding read whatever the caller's list
     * holds at that moment.
     */
    val actions = mdatas

    /**
     * This can be called before or after rows are bound, because each click handler reads
     * deleteListener only when the icon is tapped; while it is null, taps do nothing.
     */
    fun setDeleteListener(listener: AutomateActionListener) {
        deleteListener = listener
    }

    private var deleteListener: AutomateActionListener? = null

    override fun getItemCount(): Int {
        return actions.size
    }

    override fun getItemViewType(position: Int): Int {
        val action = actions[position]
        // Only a Device target yields doubleLineType; Linkage, Scene, Event and any other target
        // get singleLineType.
        return if (action.targetType == GHActionTargetType.Device) {
            doubleLineType
        } else {
            singleLineType
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val action = actions[position]
        val viewType = getItemViewType(position)
        if (viewType == doubleLineType) {
            // When the device lookup returns null, the run block shows the unknown-device label
            // and clears the info line, so a recycled row keeps no old text.
            val device = service.findDevice(action.target)
            device?.let {
                val productName = service.getProductName(device.address)
                holder.titleView?.text = device.zoneName + " | " + device.name
                // The state line passes the fixed operator "=" along with the action's identifier
                // and value.
                holder.infoView?.text = DeviceStateFormatter.localize(
                    productName, action.identifier, "=", action.value, "CN"
                )
            } ?: run {
                holder.titleView?.text = service.getString(R.string.unknown_device)
                holder.infoView?.text = ""
            }
        } else {
            // Both start empty, so action types and targets not handled below produce a row with
            // blank text.
            var itemTitle = ""
            var itemInfo = ""
            when (action.action) {
                GHActionType.pause -> {
                    itemTitle = service.getString(R.string.delay)
                    // A null or empty pause value is shown as zero, that is "00 <minute> 00
                    // <second>".
                    itemInfo = if (action.value.isNullOrEmpty()) formatDuration("0") else formatDuration(action.value!!)
                }
                GHActionType.write -> {
                    when (action.targetType) {
                        GHActionTargetType.Linkage -> {
                            action.target?.let {
                                val linkage = service.findLinkageById(it)
                                // If the linkage is not found, the title falls back to the
                                // automate label plus "Id: " and the raw target id.
                                itemTitle = linkage?.let { mLinkage ->  mLinkage.name.toString()} ?: "${service.getString(R.string.automate)}Id: $it"
                                // Only the exact string "1" counts as enabled; null or any other
                                // value shows the disabled label.
                                itemInfo = if ("1" == action.value) {
                                    service.getString(R.string.enable_linkage)
                                } else {
                                    service.getString(R.string.unable_linkage)
                                }
                            }
                        }
                        GHActionTargetType.Scene -> {
                            action.target?.let {
                                val scene = service.findSceneById(it)
                                itemTitle = scene?.let { mScene ->  mScene.name.toString()} ?: "${service.getString(R.string.scene)}Id: $it"
                                itemInfo = service.getString(R.string.enable_scene)
                            }
                        }
                        // For Event targets the title is the action value cut to ten characters
                        // plus "...": a 12-character "abcdefghijkl" becomes "abcdefghij...", and a
                        // null value gives an empty title. The info line is set inside the let
                        // before it returns.
                        GHActionTargetType.Event -> itemTitle = (action.value ?: "")
                            .let {
                                itemInfo = service.getString(R.string.send_message_to_app)
                                return@let if (it.length > 10) it.slice(0..9) + "..." else it
                            }
                        else -> {}
                    }
                }
                else -> {}
            }
            holder.titleView?.text = itemTitle
            holder.infoView?.text = itemInfo
        }
        // The handler captures the position given to this bind call and always reports
        // ListType.action.
        holder.deleteIcon?.setOnClickListener {
            deleteListener?.onItemAction(position, AutomateInfoFragment.ListType.action)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Both layouts are inflated on every call, but only the one matching viewType is wrapped;
        // any viewType other than singleLineType gets the two-line layout.
        val singLineView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_single_line_action, parent, false)
        val doubleLineView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        return if (viewType == singleLineType) {
            ItemViewHolder(singLineView, singleLineType)
        } else {
            ItemViewHolder(doubleLineView, doubleLineType)
        }
    }

    /**
     * The two layouts use different view IDs, so viewType decides which IDs are looked up; an ID
     * absent from the layout leaves its field null, and the adapter's safe calls skip it.
     */
    class ItemViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {

        var titleView: TextView? = null
        var infoView: TextView? = null
        var deleteIcon: ImageView? = null

        init {
            if (viewType == singleLineType) {
                titleView = view.findViewById(R.id.item_title)
                infoView = view.findViewById(R.id.item_info)
                deleteIcon = view.findViewById(R.id.single_line_delete_icon)
            } else {
                titleView = view.findViewById(R.id.actionName)
                infoView = view.findViewById(R.id.action)
                deleteIcon = view.findViewById(R.id.double_line_delete_icon)
            }
        }
    }

    // Formats a millisecond value as "mm minute ss second"
    fun formatDuration(time: String): String {
        // Integer division drops leftover milliseconds. For example, "125000" gives 125 seconds,
        // minutes "02" and seconds "05", so the result is "02 <minute> 05 <second>". A non-numeric
        // string makes toInt throw NumberFormatException.
        val totalSeconds = time.toInt() / 1000
        val seconds = (totalSeconds % 60).toString()
        // Minutes are padded to two digits but not capped, so 6000000 ms shows "100" minutes.
        var minutes = ((totalSeconds - totalSeconds % 60) / 60).toString()
        if (minutes.length < 2) {
            minutes = "0$minutes"
        }
        val prettySeconds = if (seconds.length < 2) "0$seconds" else seconds
        return minutes + " " + service.getString(R.string.minute) +
                " " + prettySeconds + " " + service.getString(R.string.second)
    }

    /**
     * The adapter and its view holder both read these values to agree on which layout a row uses.
     */
    companion object {
        var singleLineType = 1
        var doubleLineType = 2
    }

}
