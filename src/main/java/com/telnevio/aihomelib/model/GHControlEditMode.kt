/*
 * Edit mode of a control, one of three lowercase constants.
 */
package com.telnevio.aihomelib.model

enum class GHControlEditMode {
    input,
    select,
    fix
}
