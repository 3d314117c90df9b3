/*
 * RuntimeException that keeps a message together with its cause.
 */
package unnamed

class WrappedException(message: String, cause: Throwable)
    : java.lang.RuntimeException(message, cause)
