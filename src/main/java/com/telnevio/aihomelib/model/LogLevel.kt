/*
 * Severity values a log upload package can carry in its level field.
 */
package com.telnevio.aihomelib.model

enum class LogLevel {
    Error,
    Debug,
    Verbose,
    Warn,
    Info
}
