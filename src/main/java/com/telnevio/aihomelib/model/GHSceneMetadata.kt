/*
 * Serializable holder pairing a scene's address with its id; both start null and can be
 * reassigned.
 */
package com.telnevio.aihomelib.model

open class GHSceneMetadata(
    /**
     * 场景地址
     */
    var address: String? = null,
    /**
     * 场景Id
     */
    var sceneId: String? = null
): java.io.Serializable {
    override fun toString(): String {
        val  objStr = StringBuffer()
        // String concatenation turns a null field into the text null rather than failing.
        objStr.append("[ Class: GHSceneMetadata").append("\t")
                .append("address:" + address).append(";")
                .append("sceneId:" + sceneId).append(";")
                .append(" ]")
        return objStr.toString()
    }
}
