/*
 * Enum of two language constants, cn and en, kept by @Keep.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHLanguage { cn, en }
