/*
 * Handles geofencing broadcasts. A missing or failed event only logs an error. On an enter or exit
 * transition, it splits each triggering geofence's request id into an id and a zone name, then
 * logs both lists joined by commas.
 */
package com.jalravia.mytracker.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent

class GeofenceBroadcastReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val tag = "GeofenceBR"

        // fromIntent can return null, so the code checks for null before reading any field of the
        // event.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)

        if(geofencingEvent == null) {
            Log.e(tag, "GeofencingEvent is null")
        }
        else {
            Log.e(tag, "GeofencingEvent is not null")
        }

        // The null test runs first, so hasError is only called on a real event. The error code is
        // turned into a readable status string.
        if(geofencingEvent == null || geofencingEvent.hasError()) {
            val errorMessage = if (geofencingEvent == null) "GeofencingEvent is null" else GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
            Log.e(tag, errorMessage)
        } else {
            val geofenceTransition = geofencingEvent.geofenceTransition
            // Any other transition value, such as dwell, is dropped without a transition log.
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                val triggeringGeofences = geofencingEvent.triggeringGeofences!!
                val triggeringGeofencesIdsList = ArrayList<String>()
                val zoneNamesList = ArrayList<String>()
                // Request ids have the form "<geofenceId>|<zoneName>"
                for (geofence in triggeringGeofences) {
                    val parts = geofence.requestId.split("|")
                    Log.e("GeofenceBR", "parts: $parts")
                    // split keeps every segment, so "a|b|c" gives id "a" and zone "b", and "c" is
                    // ignored. Each request id needs at least one '|' for parts[1] to exist.
                    val geofenceId = parts[0]
                    val zoneName = parts[1]
                    triggeringGeofencesIdsList.add(geofenceId)
                    zoneNamesList.add(zoneName)
                }
                Log.e("GeofenceBR", "zoneNamesList: $zoneNamesList | triggeringGeofencesIdsList: $triggeringGeofencesIdsList")
                // Both lists are filled in the same loop, so ["g1","g2"] joins to "g1, g2" in the
                // same order as the zone names.
                val triggeredGeofencesIdsString = TextUtils.join(", ", triggeringGeofencesIdsList)
                val triggeredZoneNamesString = TextUtils.join(", ", zoneNamesList)
                Log.d(tag, "getGeofenceTransitionDetails: $triggeredGeofencesIdsString")

                when (geofenceTransition) {
                    Geofence.GEOFENCE_TRANSITION_ENTER -> Log.d(tag, "You enter $triggeredZoneNamesString")
                    Geofence.GEOFENCE_TRANSITION_EXIT -> Log.d(tag, "You exit $triggeredZoneNamesString")
                }
            }
        }
    }
}
