/*
 * Closed range of doubles in which all empty ranges are equal and hash to -1.
 */
package unnamed

/**
 * Represents a range of [Double] values.
 */
public class DoubleRange(val start: Double, val endInclusive: Double) {
    /**
     * Negation makes a NaN bound count as empty; e.g. 2.0..1.0 is also empty.
     */
    public fun isEmpty(): Boolean = !(start <= endInclusive)

    override fun equals(other: Any?): Boolean = other is DoubleRange && (isEmpty() && other.isEmpty() ||
            start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
