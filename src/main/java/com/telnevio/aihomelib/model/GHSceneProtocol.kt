/*
 * Closed set of three protocols a scene can use: Fix, Lon and KNX.
 */
package com.telnevio.aihomelib.model

enum class GHSceneProtocol {
    /**
     * Fix协议。
     */
    Fix,
    /**
     * lon协议。
     */
    Lon,
    /**
     * knx协议。
     */
    KNX
}
