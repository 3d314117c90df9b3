/*
 * Holds an app id and key, both nullable, and serializable.
 */
package com.telnevio.aihomelib.model

open class GHAppKey(
    var appId: String? = null,
    var appKey: String? = null
) : java.io.Serializable
