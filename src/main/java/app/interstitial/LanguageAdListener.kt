package app.interstitial

/** Told when a native ad the language screen waits for has arrived, or should be asked for again. */
interface LanguageAdListener {
    fun onStateChanged()
    fun onRetry()
}
