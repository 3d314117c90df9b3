/*
 * Category values a log upload package can carry in its logType field.
 */
package com.telnevio.aihomelib.model

enum class LogType {
    WebApi,
    ThirdService,
    DataBase,
    Default
}
