package com.telnevio.aihomelib.model

import unnamed.KeepModel

/**
 * Notify is ordinal 0 and Remind 1; keep this order wherever ordinals are stored.
 */
@KeepModel
enum class GHMessageType { Notify, Remind }
