package com.google.firebase.ktx

import kotlin.jvm.internal.h_2
import kotlinx.coroutines.y_2
import u8.d_2
import u8.p_2
import u8.q_2
import java.util.concurrent.Executor

/**
 * Wraps the Executor registered under the n8.d_2 qualifier with h_2.f.
 */
object `FirebaseCommonKtxRegistrar$d` : d_2<y_2> {
    override fun e(container: q_2): y_2 {
        val executor = container.g(p_2(n8.d_2::class.java, Executor::class.java))
        return h_2.f(executor)
    }
}
