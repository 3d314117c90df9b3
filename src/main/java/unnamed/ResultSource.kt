/*
 * Declares one interface type that combines ResultCallable and ResultFunction for the same result
 * type.
 */
package unnamed

interface ResultSource<R> : ResultCallable<R>, ResultFunction<R>
