/*
 * Contract exposing whether a state is active and its node list.
 */
package unnamed

import kotlinx.coroutines.NodeList

public interface ActiveState {
    public val isActive: Boolean
    public val list: NodeList 
}
