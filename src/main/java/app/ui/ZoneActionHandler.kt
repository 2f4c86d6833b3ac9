/*
 * Carries out zone row actions for ZoneAlertFragment. Turning notifications on or off goes to
 * ZoneAlertFragment.sendZoneNotification with true or false. Deleting a zone posts its zone id to
 * the server and passes the row index and model to ZoneRemoveCallback for the reply.
 */
package app.ui

import adapters.ZoneActionListener
import android.util.Log
import app.location.LocationPrefs
import com.google.gson.JsonObject
import com.jalravia.mytracker.model.ZoneAlertModel

class ZoneActionHandler(private val fragment: ZoneAlertFragment) : ZoneActionListener {

    override fun onNotificationOff(model: ZoneAlertModel) {
        ZoneAlertFragment.sendZoneNotification(fragment, model, false)

    }

    override fun onDeleteZone(
        model: ZoneAlertModel,
        index: Int
    ) {
        try {
            val data = JsonObject()
            data.addProperty("zoneId", model.zoneId)
            // Headers are only sent when the user code is known
            val headers = fragment.userCode?.let {
                mapOf(
                    "Authorization" to LocationPrefs.fromContext(fragment.requireContext()).prefs.getString(
                        "AUTH_TOKEN",
                        ""
                    ),
                    "code" to it
                )
            }

            // api must be set before a delete. If it is null, the !! throws, the exception is only
            // logged below, and no request is sent.
            fragment.api!!.deleteZone(data, headers).enqueue(
                ZoneRemoveCallback(index,fragment,model)
            )
        } catch (e: Exception) {
            Log.e("RetrofitResponce", "deleteZone: " + e.message)
        }

    }

    override fun onNotificationOn(model: ZoneAlertModel) {
        ZoneAlertFragment.sendZoneNotification(fragment, model, true)

    }


}
