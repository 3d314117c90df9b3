/*
 * Enum of the two message kinds, Notify and Remind.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHMessageType { Notify, Remind }
