/*
 * Declares an internal class whose constructor takes an ActiveState.
 */
package unnamed

internal class StateHolder(state: ActiveState)
