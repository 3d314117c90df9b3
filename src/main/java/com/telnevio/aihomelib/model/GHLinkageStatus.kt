package com.telnevio.aihomelib.model

import unnamed.KeepModel

/**
 * Unable has ordinal 0 and Enable 1, so reordering swaps them.
 */
@KeepModel
enum class GHLinkageStatus { Unable, Enable }
