package q0

import kotlin.jvm.internal.m_2

object f_2 {
    /**
     * Both arguments passed to m_2.b for a are this same 0.
     */
    const val b = 0
    @JvmField
    val a = m_2.b(b, b)
}
