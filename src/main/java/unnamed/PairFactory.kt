/*
 * Builds a Kotlin Pair through a static method that Java can call.
 */
package unnamed

object PairFactory {

    @JvmStatic
    fun <A, B> of(a: A, b: B): kotlin.Pair<A, B> {
        return kotlin.Pair<A, B>(a, b)
    }
}
