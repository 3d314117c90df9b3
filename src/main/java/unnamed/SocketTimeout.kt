/*
 * Okio AsyncTimeout that enforces a deadline on a socket by closing it when the timer fires, which
 * makes blocked reads or writes on it fail. The resulting error surfaces as
 * SocketTimeoutException, keeping any underlying cause.
 */
package unnamed

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import okio.AsyncTimeout

class SocketTimeout(
    private val socket: Socket
) : AsyncTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) {
            ioe.initCause(cause)
        }
        return ioe
    }

    override fun timedOut() {
        try {
            socket.close()
        } catch (e: Exception) {
            logger.log(
                Level.WARNING,
                "Failed to close timed out socket $socket",
                e
            )
        } catch (e: AssertionError) {
            // An AssertionError is logged like other close failures only when
            // isAndroidGetsocknameError matches it; any other AssertionError propagates.
            if (e.isAndroidGetsocknameError) {
                logger.log(
                    Level.WARNING,
                    "Failed to close timed out socket $socket",
                    e
                )
            } else {
                throw e
            }
        }
    }

    companion object {
        private val logger = Logger.getLogger("okio.Okio")
    }
}
