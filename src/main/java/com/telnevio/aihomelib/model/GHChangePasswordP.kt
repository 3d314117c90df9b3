/*
 * Password change input: all three fields are non-null and have no defaults.
 */
package com.telnevio.aihomelib.model

open class GHChangePasswordP(
    var oldPassword: String,
    var newPassword: String,
    var confirmNewPassword: String
) : java.io.Serializable
