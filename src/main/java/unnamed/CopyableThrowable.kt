package unnamed

/**
 * A throwable that can create a copy of itself.
 */
interface CopyableThrowable<T> where T : Throwable, T : CopyableThrowable<T> {
    /**
     * The result is nullable, so callers must handle the case where no copy is produced.
     */
    fun createCopy(): T?
}
