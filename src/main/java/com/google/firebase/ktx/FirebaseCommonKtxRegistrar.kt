package com.google.firebase.ktx

import androidx.annotation.Keep
import com.google.firebase.components.ComponentRegistrar
import kotlinx.coroutines.y_2
import n8.b_2
import n8.c_2
import n8.d_2
import java.util.concurrent.Executor
import u8.a_2
import u8.j_2
import u8.p_2

/**
 * Keeps the registrar from being removed or renamed by code shrinking, since component registrars
 * are found by class name.
 */
@Keep
class FirebaseCommonKtxRegistrar : ComponentRegistrar {

    /**
     * Builds four y_2 components, one each for the n8.a_2, c_2, b_2 and d_2 qualifiers; each
     * depends on the Executor registered under the same qualifier.
     */
    override fun getComponents(): List<a_2<*>> {
        val components = arrayOf<a_2<*>>(
            a_2.b(p_2(n8.a_2::class.java, y_2::class.java)).apply {
                a(j_2(p_2(n8.a_2::class.java, Executor::class.java), 1, 0))
                f = `FirebaseCommonKtxRegistrar$a`
            }.b(),
            a_2.b(p_2(c_2::class.java, y_2::class.java)).apply {
                a(j_2(p_2(c_2::class.java, Executor::class.java), 1, 0))
                f = `FirebaseCommonKtxRegistrar$b`
            }.b(),
            a_2.b(p_2(b_2::class.java, y_2::class.java)).apply {
                a(j_2(p_2(b_2::class.java, Executor::class.java), 1, 0))
                f = `FirebaseCommonKtxRegistrar$c`
            }.b(),
            a_2.b(p_2(d_2::class.java, y_2::class.java)).apply {
                a(j_2(p_2(d_2::class.java, Executor::class.java), 1, 0))
                f = `FirebaseCommonKtxRegistrar$d`
            }.b()
        )
        return androidx.activity.y_2.v(components)
    }
}
