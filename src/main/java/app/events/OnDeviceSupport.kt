package app.events

import android.content.Context

import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper
import com.facebook.internal.c0_2

import kotlin.jvm.internal.m_2

import app.crashshield.CrashShield
import app.sdk.SdkSettings

object OnDeviceSupport {
    @JvmField
    val PURCHASE_EVENT_NAMES: Set<String> =
        m_2.t(arrayOf("fb_mobile_purchase", "StartTrial", "Subscribe"))

    /**
     * True when event usage is not limited, data processing is not restricted
     * and the remote service is available.
     */
    @JvmStatic
    val isOnDeviceEnabled: Boolean
        get() {
            // If crash shielding has disabled this class, report off without reading any settings.
            if (CrashShield.isDisabled(OnDeviceSupport::class.java)) {
                return false
            }
            try {
                var enabled = false
                if (!SdkSettings.isEventUsageLimited(SdkSettings.getApplicationContext()) && !c0_2.w()) {
                    val serviceWrapper = RemoteServiceWrapper.a
                    if (!CrashShield.isDisabled(RemoteServiceWrapper::class.java)) {
                        try {
                            // Availability is probed once and cached in RemoteServiceWrapper.b,
                            // and later calls reuse the cached result.
                            if (RemoteServiceWrapper.b == null) {
                                val context: Context = SdkSettings.getApplicationContext()
                                RemoteServiceWrapper.b = RemoteServiceWrapper.a.a(context) != null
                            }
                            val available = RemoteServiceWrapper.b
                            // The flag is a nullable Boolean, so null counts as unavailable.
                            if (available != null && available) {
                                enabled = true
                            }
                        } catch (t: Throwable) {
                            CrashShield.handleThrowable(RemoteServiceWrapper::class.java, t)
                        }
                    }
                }
                return enabled
            } catch (t: Throwable) {
                CrashShield.handleThrowable(OnDeviceSupport::class.java, t)
            }
            return false
        }
}
