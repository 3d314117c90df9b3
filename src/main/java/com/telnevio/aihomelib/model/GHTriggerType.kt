/*
 * Two ways a trigger can run: immediately, or when triggered.
 */
package com.telnevio.aihomelib.model

enum class GHTriggerType {
    /**
     * 立即执行。
     */
    immediately,
    /**
     * 触发执行。
     */
    trigger
}
