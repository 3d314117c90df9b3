/*
 * Extends ActionListener with a bind step that takes a DialogType key and a value.
 */
package unnamed

interface Binder<T> : ActionListener<T> {
    fun bind(keyType: DialogType, value: T)
}
