package app.events

import android.os.Bundle

import com.facebook.appevents.AppEvent
import com.facebook.appevents.ondeviceprocessing.RemoteServiceWrapper.EventType
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.c0_2

import org.json.JSONArray

import app.crashshield.CrashShield
import app.eventfilter.EventChecksumHelper
import app.sdk.SdkSettings

object AppEventBundler {
    /**
     * Returns null if the class is shielded, on any throwable, or if a custom-events bundle would
     * carry no events. Other event types get only the event and app_id entries.
     */
    @JvmStatic
    fun createBundle(
        type: EventType,
        applicationId: String?,
        appEvents: List<AppEvent>
    ): Bundle? {
        if (CrashShield.isDisabled(AppEventBundler::class.java)) {
            return null
        }
        try {
            val bundle = Bundle()
            bundle.putString("event", type.toString())
            bundle.putString("app_id", applicationId)
            if (EventType.CUSTOM_APP_EVENTS == type) {
                // serializeEvents returns null when it is shielded or fails. The !! turns that
                // null into an exception, which is caught below and also yields null.
                val jsonArray: JSONArray = serializeEvents(applicationId, appEvents)!!
                if (jsonArray.length() == 0) {
                    return null
                }
                bundle.putString("custom_events", jsonArray.toString())
            }
            return bundle
        } catch (t: Throwable) {
            CrashShield.handleThrowable(AppEventBundler::class.java, t)
        }
        return null
    }

    fun serializeEvents(applicationId: String?, eventsToSend: List<AppEvent>): JSONArray? {
        if (CrashShield.isDisabled(this)) {
            return null
        }
        try {
            val jsonArray = JSONArray()
            // Work on a copy, so any changes made by processEvents stay out of the caller's list.
            val events = ArrayList(eventsToSend)
            EventChecksumHelper.processEvents(events)
            var supportImplicitLogging = false
            if (!CrashShield.isDisabled(this)) {
                try {
                    val settings = FetchedAppSettingsManager.f(
                        applicationId,
                        false
                    )
                    if (settings != null) {
                        supportImplicitLogging = settings.a
                    }
                } catch (t: Throwable) {
                    CrashShield.handleThrowable(this, t)
                }
            }
            for (event in events) {
                if (event.d()) {
                    // Net effect: an event is skipped when e() is true and implicit logging is
                    // off. If no settings were fetched, the flag stays false, so every such event
                    // is skipped.
                    if (event.e() && (!event.e() || !supportImplicitLogging)) {
                        continue
                    }
                    jsonArray.put(event.b())
                } else {
                    // The message for an event with an invalid checksum is built but not logged.
                    val internalUtility = c0_2.a
                    val message = "Event with invalid checksum: $event"
                    val sdkSettings = SdkSettings.instance
                }
            }
            return jsonArray
        } catch (t: Throwable) {
            CrashShield.handleThrowable(this, t)
        }
        return null
    }
}
