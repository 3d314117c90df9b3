/*
 * Call that takes any number of untyped arguments and returns an R.
 */
package unnamed

interface VarargCall <R> {
    fun invoke(vararg args: Any?): R
}
