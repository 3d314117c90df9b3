/*
 * Converts millisecond delays to clamped nanoseconds and defines two named marker symbols.
 */
package unnamed

/**
 * Non-positive delays give 0; e.g. 5 gives 5_000_000.
 */
internal fun delayToNanos(timeMillis: Long): Long =
    if (timeMillis <= 0) 0L
    else if (timeMillis >= 9_223_372_036_854L) Long.MAX_VALUE // larger values would overflow as nanoseconds
    else timeMillis * 1_000_000L

internal val REMOVED_TASK = Symbol("REMOVED_TASK")

internal val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")
