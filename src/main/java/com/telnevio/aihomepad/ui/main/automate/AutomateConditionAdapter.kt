/*
 * Shows a list of GHCondition entries in RecyclerView rows, using the same two layouts as the
 * action list. Time conditions and property conditions on a Device take the two-line row, with
 * repeat days formatted by formatDays and times by formatTimes. Property conditions on linkages
 * and scenes take the single-line row. Names and device state come from the shared GHService, and
 * the delete icon reports the row position tagged with fragmentType.
 */
package com.telnevio.aihomepad.ui.main.automate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnevio.aihomehd.pro.R
import com.telnevio.aihomelib.model.GHActionTargetType
import com.telnevio.aihomelib.model.GHCondition
import com.telnevio.aihomelib.model.GHConditionType
import com.telnevio.aihomelib.service.GHService
import unnamed.AutomateActionListener
import unnamed.DeviceStateFormatter

class AutomateConditionAdapter(
    mdatas: List<GHCondition>,
    var service: GHService,
    var fragmentType: AutomateInfoFragment.ListType
) : RecyclerView.Adapter<AutomateConditionAdapter.ConditionViewHolder>() {

    val conditions = mdatas

    fun setDeleteListener(listener: AutomateActionListener) {
        deleteListener = listener
    }

    private var deleteListener: AutomateActionListener? = null

    override fun getItemCount(): Int {
        return conditions.size
    }

    override fun getItemViewType(position: Int): Int {
        val condition = conditions[position]
        // A time condition takes the two-line row whatever its propertyCondition holds; a non-time
        // condition with a null propertyCondition yields singleLineType.
        return if (condition.type == GHConditionType.time || condition.propertyCondition?.targetType == GHActionTargetType.Device) {
            doubleLineType
        } else {
            singleLineType
        }
    }

    override fun onBindViewHolder(holder: ConditionViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == doubleLineType) {
            if (conditions[position].type == GHConditionType.time) {
                // let runs even when timeCondition or day is null, so a null or empty day array
                // shows the no-repeat label.
                conditions[position].timeCondition?.day.let {
                    if (it.isNullOrEmpty()) {
                        holder.titleView?.text = service.getString(R.string.no_repeat)
                    } else {
                        holder.titleView?.text = formatDays(it)
                    }
                }
                // formatTimes turns a null time array into an empty string, so the info line is
                // cleared rather than left with recycled text.
                conditions[position].timeCondition?.time.let {
                    holder.infoView?.text = formatTimes(it)
                }
            } else {
                conditions[position].propertyCondition.let { propertyCondition ->

                    val device = service.findDevice(propertyCondition?.target)
                    device?.let {
                        val productName = service.getProductName(device.address)
                        holder.titleView?.text = device.zoneName + " | " + device.name
                        // Unlike the action adapter, this passes the condition's own operator_
                        // rather than a fixed "=".
                        holder.infoView?.text = DeviceStateFormatter.localize(productName, propertyCondition?.identifier, propertyCondition?.operator_, propertyCondition?.value, "CN")
                    } ?: run {
                        // A device that cannot be found gives the unknown-device title and an
                        // empty info line.
                        holder.titleView?.text = service.getString(R.string.unknown_device)
                        holder.infoView?.text = ""
                    }
                }
            }
        } else {
            // Condition types other than property, and targets other than Linkage or Scene, leave
            // both texts empty.
            var itemTitle = ""
            var itemInfo = ""
            val condition = conditions[position]
            when (condition.type) {
                GHConditionType.property -> {
                    when (condition.propertyCondition?.targetType) {
                        com.telnevio.aihomelib.model.GHActionTargetType.Linkage -> {
                            condition.propertyCondition?.target?.let {
                                val linkage = service.findLinkageById(it)
                                // If the linkage is not found, the title falls back to the
                                // automate label plus "Id: " and the raw target id.
                                itemTitle = linkage?. let { mLinkage -> mLinkage.name.toString()} ?: "${service.getString(R.string.automate)}Id: $it"
                                val value = condition.propertyCondition?.value
                                // Only the exact string "1" shows the enabled label; null or any
                                // other value shows the disabled one.
                                itemInfo = if ("1" == value) {
                                    service.getString(R.string.enable_linkage)
                                } else {
                                    service.getString(R.string.unable_linkage)
                                }
                            }
                        }
                        com.telnevio.aihomelib.model.GHActionTargetType.Scene -> {
                            condition.propertyCondition?.target?.let {
                                val scene = service.findSceneById(it)
                                // The same fallback applies for scenes, using the scene label and
                                // the target id.
                                itemTitle = scene?.let { mScene -> mScene.name.toString()} ?: "${service.getString(R.string.scene)}Id: $it"
                                itemInfo = service.getString(R.string.enable_scene)
                            }
                        }
                        else -> {}
                    }
                }
                else -> {}
            }
            holder.titleView?.text = itemTitle
            holder.infoView?.text = itemInfo
        }
        // The handler captures this bind call's position and reports fragmentType, so one listener
        // can tell condition rows apart by list.
        holder.deleteIcon?.setOnClickListener {
            deleteListener?.onItemAction(position, fragmentType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConditionViewHolder {
        // Both layouts are inflated on every call; any viewType other than singleLineType gets the
        // two-line layout.
        val singLineView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_single_line_action, parent, false)
        val doubleLineView: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false)
        return if (viewType == singleLineType) {
            ConditionViewHolder(singLineView, singleLineType)
        } else {
            ConditionViewHolder(doubleLineView, doubleLineType)
        }
    }

    /**
     * viewType selects which layout's view IDs are looked up; an ID absent from the inflated
     * layout leaves its field null.
     */
    class ConditionViewHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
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

    fun formatDays(integers: Array<Int?>?): String {
        // A five-entry array starting with 1 and ending with 5, such as [1,2,3,4,5], is shown as
        // the workday label; only the first and last entries are examined.
        if (integers != null && integers.size == 5 && integers[0] == 1 && integers[4] == 5) {
            return service.getString(R.string.workday)
        } else if (integers != null && integers.size == 7) {
            return service.getString(R.string.everyday)
        } else {
            // Otherwise, day numbers 1 to 7 map to the Monday through Sunday labels joined by
            // commas, so [1,6] gives "<monday>,<saturday>". A number outside that range adds no
            // label but still gets its comma, and a null array returns an empty string.
            var condition = ""
            integers?.let {
                for (i in it.indices) {
                    when (integers[i]) {
                        1 -> condition += service.getString(R.string.monday)
                        2 -> condition += service.getString(R.string.tuesday)
                        3 -> condition += service.getString(R.string.wednesday)
                        4 -> condition += service.getString(R.string.thursday)
                        5 -> condition += service.getString(R.string.friday)
                        6 -> condition += service.getString(R.string.saturday)
                        7 -> condition += service.getString(R.string.sunday)
                    }
                    condition += if (i < it.size - 1) {
                        ","
                    } else {
                        ""
                    }
                }
            }
            return condition
        }
    }

    fun formatTimes(times: Array<String?>?): String {
        times?.let {
            if (it.isNotEmpty()) {
                // joinToString uses its default ", " separator, so ["a","b"] becomes "a, b" and a
                // null element appears as "null".
                return it.joinToString()
            }
        }
        // A null or empty array gives an empty string.
        return ""
    }

    /**
     * The adapter and ConditionViewHolder share these values to pick a layout and its view IDs.
     */
    companion object {
        var singleLineType = 1
        var doubleLineType = 2
    }

}
