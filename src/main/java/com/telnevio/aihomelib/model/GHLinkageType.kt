/*
 * Enum of the two linkage kinds, Custom and Security.
 */
package com.telnevio.aihomelib.model

import androidx.annotation.Keep

@Keep
enum class GHLinkageType { Custom, Security }
