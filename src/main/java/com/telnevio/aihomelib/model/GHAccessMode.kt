/*
 * Lists the three access rights an endpoint variable can have.
 */
package com.telnevio.aihomelib.model

/**
 * EndPoint变量访问权限
 */
enum class GHAccessMode {
    Read, Write, RW
}
