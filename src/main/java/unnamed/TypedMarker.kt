/*
 * Generic form of Marker that carries a type parameter T.
 */
package unnamed

interface TypedMarker<T> : Marker
