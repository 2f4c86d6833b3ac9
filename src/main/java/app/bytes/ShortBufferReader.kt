package app.bytes

import java.nio.ByteBuffer

import com.google.flatbuffers.Utf8

/**
 * Reads shorts from a region of a [ByteBuffer], providing out of bound read safety.
 */
open class ShortBufferReader {
    @JvmField
    var position: Int = 0

    @JvmField
    var buffer: ByteBuffer? = null

    @JvmField
    var offset: Int = 0

    @JvmField
    var length: Int = 0

    init {
        // Creates the shared default instance on first use.
        Utf8.getDefault()
    }

    /**
     * Reads a short at the given position, relative to [offset].
     *
     * @param readAt offset to read from
     * @return 0 if trying to read at or beyond [length], else returns
     * the short value.
     */
    fun readShort(readAt: Int): Int {
        // readAt at or past length yields 0, and buffer must be set first. Example: offset 10 and
        // readAt 4 read bytes 14 and 15 in the buffer's byte order.
        return if (readAt < length) buffer!!.getShort(offset + readAt).toInt() else 0
    }
}
