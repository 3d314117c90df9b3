/*
 * Measures and trims text by display width: a UTF-16 char whose single-char UTF-8 encoding takes 3
 * or more bytes, such as a CJK character, counts 2 and any other char counts 1. For example, "ab中"
 * measures 1 + 1 + 2 = 4, and null measures 0 or trims to "".
 */
package com.telnevio.aihome.util

import kotlin.text.Charsets.UTF_8

class StringUtil {

    companion object {

        /**
         * 返回字符串的显示长度
         *
         * @param str 输入的字符串
         * @return 返回显示长度
         */
        fun getDisplayLength(str: String?): Int {
            var length = 0
            if (null != str) {
                for (i in 0 until str.length) {
                    // A lone surrogate encodes as a single replacement byte, so each half of an
                    // emoji pair counts 1 and the pair totals 2.
                    length += if (str.toString().substring(i, i + 1).toByteArray(UTF_8).size >= 3) {
                        2
                    } else 1
                }
            }
            return length
        }

        /**
         * 截取显示长度不超过8的前缀
         */
        fun truncateToWidth(str: String?): String {
            var length = 0
            var result = ""
            if (null != str) {
                for (i in 0 until str.length) {
                    length += if (str.toString().substring(i, i + 1).toByteArray(UTF_8).size >= 3) {
                        2
                    } else 1
                    // Stops before adding the char that would pass 8, e.g. "中文中文中" gives widths 2,
                    // 4, 6, 8, 10 and returns "中文中文".
                    if (length > 8) {
                        // If the char that overflows is the low half of a surrogate pair, the high
                        // half already appended is dropped so the result never ends in half a
                        // pair.
                        return if (str[i].isLowSurrogate() && result.isNotEmpty() && result.last().isHighSurrogate()) result.dropLast(1) else result
                    }
                    result += str[i]
                }
            }
            return result
        }


    }

}
