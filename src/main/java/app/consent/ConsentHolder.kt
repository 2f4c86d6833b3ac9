package app.consent

import com.google.android.ump.ConsentInformation

/** The consent information of the consent request the splash made ([c]), kept for a later reset. */
object ConsentHolder {
    @JvmField
    var c: ConsentInformation? = null
}
