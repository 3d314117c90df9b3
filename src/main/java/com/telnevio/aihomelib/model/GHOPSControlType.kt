/*
 * Enum of seven control value kinds; float_ keeps its underscore in its name.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHOPSControlType { int32, float_, bool, string, rgb, array, time }
