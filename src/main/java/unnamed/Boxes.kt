/*
 * Helpers boxing Boolean and Int values into object references.
 */
package unnamed

internal fun Boolean.boxBoolean() = this as Boolean?

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal fun Int.boxInt(): java.lang.Integer = java.lang.Integer(this)
