package unnamed

import java.io.Closeable
import java.io.IOException
import okio.Buffer
import okio.Timeout

/**
 * A closeable source of bytes that are read into a [Buffer].
 */
internal interface BufferSource : Closeable {

    /**
     * Reads up to `byteCount` bytes into `sink`.
     */
    @Throws(IOException::class)
    fun read(sink: Buffer, byteCount: Long): Long

    @Throws(IOException::class)
    override fun close()

    /**
     * Returns the Timeout that bounds how long read and close may block.
     */
    fun timeout(): Timeout
}
