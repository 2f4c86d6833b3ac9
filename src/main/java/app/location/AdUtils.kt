package app.location

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView

import androidx.activity.y_2
import androidx.compose.runtime.o_2
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.node.LayoutNode

import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.OnEventTrackingFailedListener

import app.drawing.ColorDefaults
import app.drawing.HalfFloatUtils
import app.functions.CoroutineBlock
import app.omid.OmidDebug
import app.runtime.RuntimeUtils
import app.values.EmptyValue
import app.webview.WebViewRunnable

import java.util.Locale
import java.util.concurrent.Executor

/**
 * An Adjust event-failure listener that also hosts static helpers for packed colors, OMID WebView
 * calls, locale and coroutine start.
 */
class AdUtils : OnEventTrackingFailedListener {

    constructor(layoutNode: LayoutNode) {
        RuntimeUtils.createState(null, o_2.a)
    }

    constructor()

    companion object {

        @JvmField
        var executor: Executor? = null

        @JvmStatic
        fun colorFromComponents(
            red: Float,
            green: Float,
            blue: Float,
            alpha: Float,
            colorSpace: androidx.compose.ui.graphics.colorspace.c_2
        ): Long {
            // Each component must lie in the range c(i)..b(i) of the color space, and alpha in
            // 0..1, or IllegalArgumentException is thrown.
            require(
                red in colorSpace.c(0)..colorSpace.b(0) &&
                        green in colorSpace.c(1)..colorSpace.b(1) &&
                        blue in colorSpace.c(2)..colorSpace.b(2) &&
                        alpha in 0.0f..1.0f
            ) { "red = $red, green = $green, blue = $blue, alpha = $alpha outside the range for $colorSpace" }
            // When d() is true, 8-bit ARGB goes into the upper 32 bits and the low 6 bits stay
            // zero. Example: opaque red (1, 0, 0, 1) gives 0xFFFF0000 shifted left by 32.
            return if (colorSpace.d()) {
                // Each channel is rounded to 0..255. The mask stops an alpha of 128 or more, whose
                // Int is negative, from sign-extending when it is widened to Long.
                val color = (((red * 255.0f + 0.5f).toInt() shl 16) or
                        ((alpha * 255.0f + 0.5f).toInt() shl 24) or
                        ((green * 255.0f + 0.5f).toInt() shl 8) or
                        (blue * 255.0f + 0.5f).toInt()).toLong() and 0xffffffffL
                ColorDefaults.colorMode
                color shl 32
            } else {
                androidx.compose.ui.graphics.colorspace.b_2.e
                require((colorSpace.b shr 32).toInt() == 3) { "Color only works with ColorSpaces with 3 components" }
                require(colorSpace.c != -1) { "Unknown color space, please use a color space in ColorSpaces" }
                // Otherwise the value packs three 16-bit half floats into bits 63..16, a 10-bit
                // alpha into bits 15..6 and colorSpace.c into bits 5..0.
                val r = HalfFloatUtils.toHalf(red)
                val g = HalfFloatUtils.toHalf(green)
                val b = HalfFloatUtils.toHalf(blue)
                // Alpha is clamped to 0..1 and scaled to 10 bits. Example: 0.5 gives (511.5 +
                // 0.5).toInt() = 512.
                val a = (kotlin.math.max(0.0f, kotlin.math.min(alpha, 1.0f)) * 1023.0f + 0.5f).toInt()
                val connector = colorSpace.c
                val color = (
                    ((r.toLong() and 0xffffL) shl 48) or
                            ((g.toLong() and 0xffffL) shl 32) or
                            ((b.toLong() and 0xffffL) shl 16) or
                            (a.toLong() and 0x3ffL shl 6) or
                            (connector.toLong() and 0x3fL))
                ColorDefaults.colorMode
                color
            }
        }


        private const val TAG = "AppAdjust"

        /**
         * Method to inject javascript call into web views.
         * @param webView WebView; when null, the call is only logged
         * @param methodName String, The name of the JS Method
         * @param args Object[], arguments of the JS Method
         */
        @JvmStatic
        fun injectOmidCall(webView: WebView?, methodName: String, vararg args: Any?) {
            val url: String
            if (null != webView) {
                val bufferForJS = StringBuilder(128)
                bufferForJS.append("javascript: if(window.omidBridge!==undefined){")
                bufferForJS.append("omidBridge.").append(methodName).append("(")
                if (args.isNotEmpty()) {
                    for (arg in args) {
                        // null becomes an empty string literal and non-strings are appended raw
                        // through toString. Strings that start with { are appended raw as JSON,
                        // and all other strings are wrapped in double quotes.
                        if (null == arg) {
                            bufferForJS.append("\"\"")
                        } else if (arg !is String) {
                            bufferForJS.append(arg)
                        } else {
                            val result = arg.toString()
                            if (!result.startsWith("{")) {
                                bufferForJS.append('"').append(result).append('"')
                            } else {
                                bufferForJS.append(result)
                            }
                        }
                        bufferForJS.append(",")
                    }
                    // Drops the trailing comma after the last argument.
                    bufferForJS.setLength(bufferForJS.length - 1)
                }
                bufferForJS.append(")}")
                url = bufferForJS.toString()
                val handler: Handler? = webView.handler
                // WebView must be used on its own thread. The call is posted to the view's looper
                // unless we are already on it or the view has no handler yet.
                if (handler != null && Looper.myLooper() != handler.looper) {
                    handler.post(WebViewRunnable(webView, url))
                } else {
                    webView.loadUrl(url)
                }
            } else {
                // With no WebView, the message is logged only while OMID debug is on.
                url = "The WebView is null for $methodName"
                if (OmidDebug.enabled && !url.isEmpty()) {
                    android.util.Log.i("OMIDLIB", url)
                }
            }
        }

        @JvmStatic
        inline fun intsEqual(a: Int, b: Int) = a == b

        @JvmStatic
        fun describeFlags(source: Int): String {
            return when {
                intsEqual(source, 0) -> "None"
                intsEqual(source, 1) -> "All"
                intsEqual(source, 2) -> "Weight"
                intsEqual(source, 3) -> "Style"
                else -> "Invalid"
            }
        }


        @JvmStatic
        fun setLanguage(context: Context) {
            val languageCode = LocationPrefs.fromContext(context).prefs
                .getString("select_language", "en")
            Log.e("setLanguage", "setLanguage: languageToLoad-> $languageCode")
            val locale = Locale(languageCode)
            Locale.setDefault(locale)
            val config = Configuration()
            config.setLocale(locale)
            context.resources.updateConfiguration(
                config,
                context.resources.displayMetrics
            )
        }


        @JvmStatic
        fun toUpperHalf(value: Long): Long {
            ColorDefaults.colorMode
            return (value and 0xffffffffL) shl 32
        }

        // If creating or first running the coroutine throws, completion is resumed with
        // y_2.k(exception) and the exception is then rethrown to the caller.
        @JvmStatic
        fun startCoroutine(
            block: CoroutineBlock,
            receiver: kotlinx.coroutines.a_2,
            completion: kotlinx.coroutines.a_2,
        ) {
            try {
                kotlinx.coroutines.internal.i_2.a(
                    RuntimeUtils.intercepted(
                        RuntimeUtils.createCoroutine(receiver, completion, block)
                    ),
                    EmptyValue.instance,
                    null
                )
            } catch (exception: Throwable) {
                completion.resumeWith(y_2.k(exception))
                throw exception
            }
        }


        /**
         * Converts this packed color to an ARGB `@ColorInt` in the sRGB color space.
         */
        @JvmStatic
        fun Long.toColorInt(): Int {
            var color = this
            val target: Rgb = androidx.compose.ui.graphics.colorspace.g_2.c
            ColorDefaults.colorMode
            // The low 6 bits index g_2.f; an index past its end throws
            // ArrayIndexOutOfBoundsException.
            val colorSpace = androidx.compose.ui.graphics.colorspace.g_2.f[(0x3fL and color).toInt()]
            if (target != colorSpace) {
                val connector: androidx.compose.ui.graphics.colorspace.i_2 = if (colorSpace === target) {
                    androidx.compose.ui.graphics.colorspace.i_2.e
                } else if (colorSpace === androidx.compose.ui.graphics.colorspace.g_2.e) {
                    androidx.compose.ui.graphics.colorspace.i_2.f
                } else if (colorSpace === target) {
                    androidx.compose.ui.graphics.colorspace.i_2.e
                    androidx.compose.ui.graphics.colorspace.h_2(colorSpace, colorSpace, 1)
                } else {
                    val model = androidx.compose.ui.graphics.colorspace.b_2.a
                    // The Rgb-specific connector is used only when both spaces pass b_2.a against
                    // model; otherwise the general connector is used.
                    if (androidx.compose.ui.graphics.colorspace.b_2.a(colorSpace.b, model) &&
                        androidx.compose.ui.graphics.colorspace.b_2.a(target.b, model)
                    ) {
                        androidx.compose.ui.graphics.colorspace.i_2.b_2(colorSpace as Rgb, target, 0)
                    } else {
                        androidx.compose.ui.graphics.colorspace.i_2(colorSpace, target, 0)
                    }
                }
                color = connector.a(
                    ColorDefaults.red(color),
                    ColorDefaults.green(color),
                    ColorDefaults.blue(color),
                    ColorDefaults.alpha(color)
                )
            }
            // Only the upper 32 bits are returned; the low bits, including the color space index,
            // are discarded.
            return (color ushr 32).toInt()
        }
    }

    /**
     * The failure is only logged; nothing is retried.
     */
    override fun onFinishedEventTrackingFailed(eventFailure: AdjustEventFailure) {
        Log.d(TAG, "Event failure callback called!")
        Log.d(TAG, "Event failure data: $eventFailure")
    }

}
