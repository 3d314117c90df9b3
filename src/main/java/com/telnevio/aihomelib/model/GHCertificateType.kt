/*
 * Enumerates three certificate types, named by the constants as written.
 */
package com.telnevio.aihomelib.model

enum class GHCertificateType {
    CN,
    EN,
    CN_TW
}
