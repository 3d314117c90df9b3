/*
 * Turns a 12-character hex serial into a longer uppercase form.
 */
package com.telnevio.aihomelib.utils

object StringUtils {

    fun toSn(sn: String?): String? {
        sn?.let {
            // XORs the six byte pairs and prefixes that value as two hex digits plus "200", so
            // "0102030405AB" becomes "AA2000102030405AB". Other lengths and null return unchanged.
            if (sn.length == 12) {
                val result = (0..5)
                    .asSequence()
                    .map { sn.substring(it * 2, it * 2 + 2).toInt(16) }
                    .fold(0) { acc, num ->
                        acc xor num
                    }
                val hex = String.format("%02x", result)
                return "${hex}200${sn}".uppercase()
            }
        }
        return sn
    }
}
