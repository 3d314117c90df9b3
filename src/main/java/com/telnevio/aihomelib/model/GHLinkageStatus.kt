/*
 * Enum of the two linkage states, Unable and Enable.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHLinkageStatus { Unable, Enable }
