/*
 * Expresses a condition on a property: a target typed by GHActionTargetType, the property
 * identifier, a value and an operator. Every field except the target type is a nullable string.
 */
package com.telnevio.aihomelib.model

import java.io.Serializable
import androidx.annotation.Keep

@Keep
open class GHPropertyCondition(
    var targetType: GHActionTargetType? = null,
    var target: String? = null,
    var identifier: String? = null,
    var value: String? = null,
    var operator_: String? = null
) :
    Serializable {

    /**
     * Fields print in declaration order, each as name:value followed by a semicolon, so an unset
     * target type shows as targetType:null;.
     */
    override fun toString(): String {
        return StringBuffer()
            .append("[ Class: GHPropertyCondition").append("\t")
            .append("targetType:").append(targetType).append(";")
            .append("target:").append(target).append(";")
            .append("identifier:").append(identifier).append(";")
            .append("value:").append(value).append(";")
            .append("operator_:").append(operator_).append(";")
            .append(" ]")
            .toString()
    }
}
