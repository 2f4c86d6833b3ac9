package app.tasks

import android.graphics.Typeface
import android.os.Trace
import androidx.fragment.app.FragmentManager
import app.crashshield.CrashShield
import app.deferred.DeferredCall
import app.fontcompat.TypefaceFactory
import app.fontcompat.TypefaceFiles
import app.playservices.ApiConnection
import com.airbnb.lottie.LottieDrawable
import com.facebook.appevents.FlushReason
import com.facebook.internal.k_2
import java.nio.MappedByteBuffer
import java.util.concurrent.Semaphore

/**
 * kind selects the cast applied to payload, so a payload of the wrong type throws
 * ClassCastException. Any kind above 6 takes the DeferredCall branch.
 */
class DispatchRunnable(val payload: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                payload as androidx.emoji2.text.g_2.b_2
                synchronized(payload.d) {
                    // payload.h is checked under the payload.d lock; when it is null, nothing is
                    // fetched.
                    if (payload.h == null) {
                        return
                    }
                }
                try {
                    val result = payload.d()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(payload.d) {
                        }
                    }

                    // Any non-zero code throws, including 2. The catch below passes it to h.a; for
                    // example, code 1 yields "fetchFonts result is not OK. (1)".
                    if (resultCode != 0) {
                        throw RuntimeException(
                            "fetchFonts result is not OK. (" + resultCode + ")"
                        )
                    }
                    // Each beginSection has a finally that ends it, so trace sections stay paired
                    // even when building fails.
                    Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                    val repo = try {
                        val typeface: Typeface? = TypefaceFactory.impl.createFromFontInfo(payload.a, arrayOf(result), 0)
                        val buffer: MappedByteBuffer? = TypefaceFiles.mapFile(payload.a, result.uri)
                        // Both the typeface and the mapped buffer are required; either being null
                        // fails the whole load.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        Trace.beginSection("EmojiCompat.MetadataRepo.create")
                        try {
                            androidx.emoji2.text.h_2(typeface, EmojiMetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is re-read under the lock with ?., so a callback cleared meanwhile is
                    // skipped. payload.b() runs after both success and failure.
                    synchronized(payload.d) { payload.h?.b(repo) }
                    payload.b()
                } catch (t_2: Throwable) {
                    synchronized(payload.d) { payload.h?.a(t_2) }
                    payload.b()
                }
            }
            1 -> {
                FragmentManager.a(payload as FragmentManager)
            }
            2 -> {
                payload as LottieDrawable
                // payload.M is held around the t call, so that call does not overlap other holders
                // of the same semaphore.
                val semaphore: Semaphore = payload.M
                val yieldExecution: com.airbnb.lottie.model.layer.b_2? = payload.q
                if (yieldExecution != null) {
                    try {
                        semaphore.acquire()
                        yieldExecution.t(
                            payload.c.c()
                        )
                    } catch (ie: InterruptedException) {
                        // Interrupted: this progress update is skipped
                    } finally {
                        semaphore.release()
                    }
                }
            }
            3 -> {
                payload as com.applovin.exoplayer2.ui.f_2
                payload.b()
            }
            4 -> {
                payload as FlushReason
                // Skipped while CrashShield flags this class. Throwables go to handleThrowable and
                // do not propagate.
                if (!CrashShield.isCrashing(com.facebook.appevents.g_2::class.java)) {
                    try {
                        com.facebook.appevents.g_2.d(payload)
                    } catch (th: Throwable) {
                        CrashShield.handleThrowable(com.facebook.appevents.g_2::class.java, th)
                    }
                }
            }
            5 -> {
                k_2.g(payload as k_2)
            }
            6 -> {
                payload as ApiConnection
                val task = androidx.credentials.playservices.a_2(payload, 1)
                payload.dispatcher.dispatch(task)
            }
            else -> {
                payload as DeferredCall
                payload.target!!
                throw NullPointerException()
            }
        }
    }
}
