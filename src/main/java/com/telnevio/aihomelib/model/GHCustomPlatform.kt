package com.telnevio.aihomelib.model

/**
 * Third-party platforms the cloud issues tokens for: YS is the camera cloud.
 */
enum class GHCustomPlatform {
    YS
}
