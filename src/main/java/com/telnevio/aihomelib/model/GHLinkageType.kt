package com.telnevio.aihomelib.model

import unnamed.KeepModel

/**
 * Custom has ordinal 0 and Security 1; renaming breaks valueOf() lookups by name.
 */
@KeepModel
enum class GHLinkageType { Custom, Security }
