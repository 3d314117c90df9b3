/*
 * Marks a function type that also reports how many arguments it takes.
 */
package unnamed

interface ArityFunction<Z> : Function<Z> {

    // 函数阶数
    val arity: Int
}
