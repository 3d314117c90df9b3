/*
 * Three mirror modes, which Ys.kt maps to integer codes 0, 1 and 2.
 */
package com.telnevio.aihomelib.model

enum class YSMirrorCommand {
    UpDown,
    LeftRight,
    Center
}
