/*
 * Holds a single nullable sn string for creating a gateway.
 */
package com.telnevio.aihomelib.model

open class GHCreateGatewayP(
    var sn: String? = null
) : java.io.Serializable
