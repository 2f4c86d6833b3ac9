package q0

import kotlin.jvm.internal.m_2

interface c_2 {

    fun b(): Float

    /**
     * Scales a dp value by b(); with b() returning 2, e(3f) gives 6f.
     */
    fun e(dp: Float): Float = b() * dp

    fun f(dpSize: Long): Long {
        // An unspecified size is passed straight through as c0.c_2.a.
        if (dpSize == e_2.b) return c0.c_2.a
        if (dpSize == e_2.b) throw IllegalStateException(
            "DpSize is unspecified"
        )
        // Width is packed in the high 32 bits, height in the low 32 bits.
        val width = e(Float.fromBits((dpSize shr 32).toInt()))
        if (dpSize == e_2.b) throw IllegalStateException(
            "DpSize is unspecified"
        )
        return m_2.c(
            width,
            e(Float.fromBits((dpSize and 0xffffffffL).toInt()))
        )
    }
}
