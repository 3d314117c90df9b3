/*
 * Reports an inactive state that still exposes its NodeList; toString shows the list only when
 * DebugMode is enabled.
 */
package unnamed

import kotlinx.coroutines.NodeList

public class EmptyListState(
    @JvmField val list: NodeList
) : ActiveState {
    override val isActive: Boolean get() = false
    override fun getList(): NodeList = list
    override fun toString(): String = if (DebugMode.enabled) getList().getString("New") else super.toString()
}
