/*
 * Models a scene with its id, name, icon type, zone id, protocol, array of actions, metadata, zone
 * name and zone enable flag. It implements SceneOperations, so the scene can be passed wherever
 * that interface is expected.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep
import unnamed.SceneOperations

@Keep
open class GHScene(
    var id: String? = null,
    var name: String? = null,
    var icon: GHSceneType? = null,
    var zoneId: String? = null,
    var protocol_: GHSceneProtocol? = null,
    var actions: Array<GHAction>? = null,
    var metadata: GHSceneMetadata? = null,
    var zoneName: String? = null,
    var zoneEnable: GHBoolEnum? = null
) : SceneOperations, Serializable {

    /**
     * gHScene is a val set to this at construction, so it always refers to this same instance.
     * Because the fields stay mutable, reads through gHScene see the current field values.
     */
    override val gHScene: GHScene = this

    /**
     * actions prints as an array reference, not as its elements, and unset fields print as null.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHScene").append("\t")
            .append("id:").append(id).append(";")
            .append("name:").append(name).append(";")
            .append("icon:").append(icon).append(";")
            .append("zoneId:").append(zoneId).append(";")
            .append("protocol_:").append(protocol_).append(";")
            .append("actions:").append(actions).append(";")
            .append("metadata:").append(metadata).append(";")
            .append("zoneName:").append(zoneName).append(";")
            .append("zoneEnable:").append(zoneEnable).append(";")
            .append(" ]")
            .toString()
    }

}
