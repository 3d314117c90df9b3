/*
 * Mutable float interval that starts at 0..0; all empty ranges compare equal and share hash code
 * -1, whatever their bounds.
 */
package unnamed

public class FloatRange {

    @JvmField
    public var lower: Float = 0f

    @JvmField
    public var upper: Float = 0f

    /**
     * Written as a negated <= so that a NaN bound also makes the range empty; for example, 3..1 is
     * empty and 1..1 is not.
     */
    public fun isEmpty(): Boolean = !(lower <= upper)

    override fun equals(other: Any?): Boolean {
        return other is FloatRange && (isEmpty() && other.isEmpty() ||
                lower == other.lower && upper == other.upper)
    }

    override fun hashCode(): Int = if (isEmpty()) -1 else (31 * lower.hashCode() + upper.hashCode())

    public override fun toString(): String = "$lower..$upper"
}
