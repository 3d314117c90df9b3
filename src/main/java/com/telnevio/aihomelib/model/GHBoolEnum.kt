/*
 * A yes/no flag; a nullable field of this type can also be unset.
 */
package com.telnevio.aihomelib.model

enum class GHBoolEnum {
    Yes,
    No
}
