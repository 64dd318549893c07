// Stand-in for the Base64 codec that utils/AesUtil.kt uses (shrunk to r1 in the app): encoding and
// a streaming decode (input in pieces, -1 for its end, then readResults), done by java.util.Base64.
package codec

import java.io.ByteArrayOutputStream
import java.util.Base64

/** What a streaming decode has taken in so far, and [pos] bytes of result once it has ended. */
class CodecContext {
    var pos = 0
    internal val input = ByteArrayOutputStream()
    internal var result = ByteArray(0)
}

open class BaseCodec {
    companion object {
        val CHUNK_SEPARATOR = byteArrayOf('\r'.code.toByte(), '\n'.code.toByte())

        /** Copies up to [avail] decoded bytes into [b] and answers how many. */
        fun readResults(b: ByteArray, avail: Int, context: CodecContext): Int {
            val n = minOf(avail, context.pos)
            System.arraycopy(context.result, 0, b, 0, n)
            return n
        }
    }
}

/** Line length and separator shape encoded output only; decoding skips line breaks anyway. */
class Base64Codec(lineLength: Int, lineSeparator: ByteArray) : BaseCodec() {

    fun decode(input: ByteArray, avail: Int, context: CodecContext) {
        if (avail >= 0) {
            context.input.write(input, 0, avail)
        } else {
            context.result = Base64.getMimeDecoder().decode(context.input.toByteArray())
            context.pos = context.result.size
        }
    }

    companion object {
        fun encodeToString(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)
    }
}
