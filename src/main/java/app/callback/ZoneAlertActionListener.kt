/*
 * Connects zone list actions to the zone alert screen. The notification on and off actions both go
 * to ZoneAlertActivity.handleZoneNotification, differing only in the boolean. A delete sends an
 * authorized Retrofit request whose reply goes to ZoneRemoveCallback along with the list position
 * and model.
 */
package app.callback

import adapters.ZoneActionListener
import logging.ErrorLogger
import com.google.gson.JsonObject
import com.jalravia.mytracker.activity.ZoneAlertActivity
import com.jalravia.mytracker.model.ZoneAlertModel
import app.location.LocationPrefs

class ZoneAlertActionListener(val activity: ZoneAlertActivity) : ZoneActionListener {
    override fun onNotificationOn(model: ZoneAlertModel) {
        ZoneAlertActivity.handleZoneNotification(activity, model, true)
    }
    override fun onNotificationOff(model: ZoneAlertModel) {
        ZoneAlertActivity.handleZoneNotification(activity, model, false)
    }

    override fun onDeleteZone(model: ZoneAlertModel, position: Int) {
        activity.apply {
            try {
                val jsonObject = JsonObject().apply {
                    addProperty("zoneId", model.zoneId)
                }
                val token = LocationPrefs.fromContext(this).prefs.getString("AUTH_TOKEN", "")
                // Sends the stored AUTH_TOKEN together with the activity's myCode as request
                // headers.
                val headers = mapOf("Authorization" to token, "code" to myCode)
                // enqueue returns at once; ZoneRemoveCallback gets the position and model to act
                // on when the reply arrives.
                apiClient.deleteZone(jsonObject, headers).enqueue(
                    ZoneRemoveCallback(
                        position, this, model
                    )
                )

            } catch (e: Exception) {
                // Only errors thrown while building or enqueuing the request land here, and they
                // are just logged. Network failures arrive later through the callback.
                ErrorLogger.logError(e, StringBuilder("deleteZone: "), "RetrofitResponce")
            }
        }
    }
}
