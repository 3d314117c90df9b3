package com.telnevio.aihomelib.model

/**
 * The app config from GET /app/config: share keys, push, OSS storage, log, polling intervals and
 * the camera SDK key.
 */
open class GHAppConfig(
    var share: GHShareConfig? = null,
    var push: GHALiPush? = null,
    var storage: GHALiStorage? = null,
    var log: GHALiLog? = null,
    var basic: GHBasic? = null,
    var smartDeviceConfiguration: GHSmartDeviceConfiguration? = null
) : java.io.Serializable
