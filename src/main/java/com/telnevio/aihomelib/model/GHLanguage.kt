package com.telnevio.aihomelib.model

import unnamed.KeepModel

/**
 * Reordering constants changes ordinal(); renaming them changes name() and valueOf() lookups.
 */
@KeepModel
enum class GHLanguage { cn, en }
