/*
 * Throwable carrying a GHErrorCode. The String constructor resolves a code from the message, and
 * toString prints both code and message.
 */
package unnamed

import com.telnevio.aihomelib.constant.GHErrorCode

/**
 * 智能家居内部错误
 */
class GHException(error: GHErrorCode) : Throwable(error.message) {

    var errorCode = error
        private set

    override fun toString(): String {
        return String.format("GHError : Code = %s, Msg = %s", errorCode.code, errorCode.message)
    }

    constructor(message: String?) : this(GHErrorCode.resolveErrorCode(
        null,
        message
    ))

}
