package com.telnevio.aihomelib.model

/**
 * An automation condition: a property or time condition, or an and/or group of children.
 */
open class GHCondition(
    var type: GHConditionType? = null,
    var triggerType: GHTriggerType? = null,
    var holdTime: Long? = null,
    var propertyCondition: GHPropertyCondition? = null,
    var timeCondition: GHTimeCondition? = null,
    var children: Array<GHCondition>? = null
) : java.io.Serializable
