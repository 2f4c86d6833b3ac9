/*
 * Logs failed Adjust event tracking and also exposes static helpers: OMID JavaScript calls into a
 * WebView, flag-name lookup, app locale setup and a 32-bit shift into the upper half of a Long.
 * The helpers share no state with each other or with the listener, so they can be called in any
 * order.
 */
package app.location

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.WebView

import com.adjust.sdk.AdjustEventFailure
import com.adjust.sdk.OnEventTrackingFailedListener

import app.omid.OmidDebug
import app.webview.WebViewRunnable

import java.util.Locale
import java.util.concurrent.Executor

/**
 * An Adjust event-failure listener that also hosts static helpers for packed colors, OMID WebView
 * calls and locale.
 */
class AdUtils : OnEventTrackingFailedListener {

    constructor()

    companion object {

        @JvmField
        var executor: Executor? = null

        private const val TAG = "AppAdjust"

        /**
         * Method to inject javascript call into web views.
         * @param webView WebView; when null, the call is only logged
         * @param methodName String, The name of the JS Method
         * @param args Object[], arguments of the JS Method
         */
        @JvmStatic
        fun injectOmidCall(webView: WebView?, methodName: String, vararg args: Any?) {
            // Builds e.g. javascript:
            // if(window.omidBridge!==undefined){omidBridge.setState("a",3,"")} for args ("a", 3,
            // null); the guard makes the call a no-op when the page has no bridge.
            val url: String
            if (null != webView) {
                val bufferForJS = StringBuilder(128)
                bufferForJS.append("javascript: if(window.omidBridge!==undefined){")
                bufferForJS.append("omidBridge.").append(methodName).append("(")
                if (args.isNotEmpty()) {
                    for (arg in args) {
                        // A null argument becomes an empty JS string, so the argument positions
                        // stay in place.
                        if (null == arg) {
                            bufferForJS.append("\"\"")
                        } else if (arg !is String) {
                            bufferForJS.append(arg)
                        } else {
                            val result = arg.toString()
                            // A String starting with "{" is inserted raw as a JS object literal;
                            // any other String is wrapped in double quotes.
                            if (!result.startsWith("{")) {
                                bufferForJS.append('"').append(result).append('"')
                            } else {
                                bufferForJS.append(result)
                            }
                        }
                        bufferForJS.append(",")
                    }
                    // Removes the trailing comma added after the last argument; this runs only
                    // when there was at least one argument.
                    bufferForJS.setLength(bufferForJS.length - 1)
                }
                bufferForJS.append(")}")
                url = bufferForJS.toString()
                val handler: Handler? = webView.handler
                // When the WebView has a handler and the caller is not on that handler's looper,
                // the URL is posted there as a WebViewRunnable; otherwise loadUrl runs right away
                // on this thread.
                if (handler != null && Looper.myLooper() != handler.looper) {
                    handler.post(WebViewRunnable(webView, url))
                } else {
                    webView.loadUrl(url)
                }
            } else {
                // With no WebView, the call is dropped and only logged, and only when OMID debug
                // logging is on.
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
            // Reads the stored language code, using "en" when none is saved.
            val languageCode = LocationPrefs.fromContext(context).prefs
                .getString("select_language", "en")
            Log.e("setLanguage", "setLanguage: languageToLoad-> $languageCode")
            val locale = Locale(languageCode)
            // Setting the JVM default locale also affects later Locale.getDefault() users, such as
            // the Geocoder in LocationHelper.getAddressFromLocation.
            Locale.setDefault(locale)
            val config = Configuration()
            config.setLocale(locale)
            // Only this context's resources get the new locale.
            context.resources.updateConfiguration(
                config,
                context.resources.displayMetrics
            )
        }


        @JvmStatic
        fun toUpperHalf(value: Long): Long {
            // Keeps the low 32 bits and moves them to the high half: 0x1_00000005L gives
            // 0x5_00000000L, and -1L gives 0xFFFFFFFF_00000000L.
            return (value and 0xffffffffL) shl 32
        }

    }

    /**
     * Logs the failure's string form under TAG; nothing is retried.
     */
    override fun onFinishedEventTrackingFailed(eventFailure: AdjustEventFailure) {
        Log.d(TAG, "Event failure callback called!")
        Log.d(TAG, "Event failure data: $eventFailure")
    }

}
