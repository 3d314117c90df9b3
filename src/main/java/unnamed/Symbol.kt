package unnamed

/**
 * A named marker object whose string form is its name.
 */
class Symbol(val symbol: String) {
    /**
     * Only toString is overridden, so equality stays identity: same-named Symbols differ.
     */
    override fun toString(): String = symbol
}
