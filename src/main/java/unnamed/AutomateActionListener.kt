/*
 * Callback for an item action, given its list position and the fragment's list type.
 */
package unnamed

import com.telnevio.aihomepad.ui.main.automate.AutomateInfoFragment

interface AutomateActionListener {

    fun onItemAction(position: Int, type: AutomateInfoFragment.ListType)
}
