/*
 * When invoked, tells childJob its parent was cancelled; childCancelled hands a child's failure
 * cause to the parent job.
 */
package unnamed

internal class ChildHandleNode(
    parent: ParentJob,
    @JvmField val childJob: ChildJob
) : JobNode<ParentJob>(parent), ChildHandle {
    override fun invoke(cause: Throwable?) {
        childJob.parentCancelled(job as ParentJobNode)
    }

    override fun childCancelled(cause: Throwable): Boolean =
        job.childCancelled(cause)

    override fun toString() =
        "ChildHandle[$childJob]"
}
