/*
 * Links one coroutine frame to its caller's frame and source position.
 */
package unnamed

internal interface CoroutineStackFrame {
    val callerFrame: CoroutineStackFrame?
    val stackTraceElement: StackTraceElement?
}
