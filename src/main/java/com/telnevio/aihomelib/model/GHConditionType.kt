/*
 * Kinds of condition: property and time tests, or and/or groups.
 */
package com.telnevio.aihomelib.model

enum class GHConditionType {
    property,
    time,
    and,
    or
}
