package unnamed

import kotlinx.coroutines.Job

/**
 * ChildHandleNode calls parentCancelled when the parent is cancelled.
 */
public interface ChildJob : Job {
    /**
     * Parent calls this method to cancel child.
     *
     * @param parentJob the cancelling parent.
     */
    public fun parentCancelled(parentJob: ParentJobNode)
}
