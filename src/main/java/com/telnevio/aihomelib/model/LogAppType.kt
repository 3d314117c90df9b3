/*
 * Client platform values, ios or android, carried in a log upload's appType.
 */
package com.telnevio.aihomelib.model

enum class LogAppType() {
    ios,
    android
}
