package com.telnevio.aihomelib.model

import unnamed.KeepModel

/**
 * float_ is the constant name as written, and name() returns it with the underscore.
 */
@KeepModel
enum class GHOPSControlType { int32, float_, bool, string, rgb, array, time }
