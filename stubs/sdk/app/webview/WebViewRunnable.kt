/*
 * Stand-in for the Open Measurement SDK's WebView call (not served here): loads the given
 * javascript: URL into the WebView when run on its thread.
 */
package app.webview

import android.webkit.WebView

class WebViewRunnable(private val webView: WebView, private val url: String) : Runnable {
    override fun run() {
        webView.loadUrl(url)
    }
}
