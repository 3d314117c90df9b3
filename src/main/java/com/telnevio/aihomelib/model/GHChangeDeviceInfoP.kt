/*
 * Fields for changing a device. Every one is nullable and defaults to null, so a caller can leave
 * fields unset.
 */
package com.telnevio.aihomelib.model

open class GHChangeDeviceInfoP(
    var productId: String? = null,
    var name: String? = null,
    var address: String? = null,
    var type: GHDeviceType? = null,
    var zoneId: String? = null,
    var template: GHTemplateItem? = null,
    var protocol_: GHProtocol? = null
) : java.io.Serializable
