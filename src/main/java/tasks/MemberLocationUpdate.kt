/*
 * Moves a group member's marker and the shared map camera when that member's location arrives over
 * the socket. The GroupActivity's firstTime flag and timeStamp limit how often this happens. The
 * first event after firstTime is set always applies and starts the clock. Later events apply only
 * when at least five minutes have passed since the last applied one. Every kind falls into the
 * single else branch, so kind is stored but has no effect. The camera is driven through
 * MyApplication.instance.mgoogleMap, not through a map held by the activity.
 */
package tasks

import android.util.Log
import logging.ErrorLogger
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.jalravia.mytracker.MyApplication
import com.jalravia.mytracker.activity.GroupActivity
import com.jalravia.mytracker.model.MemberModel
import java.sql.Timestamp
import org.json.JSONObject

/**
 * A group member's location event for the group map (MemberLocationListener): eventArgs holds the
 * socket event's args, target the GroupActivity and item the MemberModel, which the casts need.
 * kind is the event kind; every kind runs the member-location update.
 */
class MemberLocationUpdate : Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val eventArgs: Any?
    @JvmField
    val target: Any?
    @JvmField
    val item: Any?

    constructor(eventArgs: Any?, target: Any?, item: Any?, kind: Int) {
        // The constructor takes kind last, unlike the order of the fields.
        this.kind = kind
        this.eventArgs = eventArgs
        this.target = target
        this.item = item
    }

    override fun run() {
        when (kind) {
            else -> {
                // These three casts sit before the try, so a wrong argument type is not caught by
                // it.
                val objects = eventArgs as Array<out Any>
                val groupActivity = target as GroupActivity
                val member = item as MemberModel
                val TAG = "ReceiveOffer"

                try {
                    // objects[0] must be JSON with a "location" object holding latitude and
                    // longitude. Any Exception in this block, including a null mgoogleMap, goes to
                    // ErrorLogger.logError rather than out of run().
                    val obj = JSONObject(objects[0].toString())
                    val memberLocationString: JSONObject = obj.getJSONObject("location")
                    val mlatitude = memberLocationString.getDouble("latitude")
                    val mlongitude = memberLocationString.getDouble("longitude")
                    val memberLocation = LatLng(mlatitude, mlongitude)
                    val currentTimestamp =
                        Timestamp(System.currentTimeMillis())

                    if (groupActivity.firstTime) {
                        Log.e("TIME", "group onMemberClickListener: isFirstTime call")
                        groupActivity.firstTime = false
                        // timeStamp and firstTime are set before any map work. If a step below
                        // throws, the update still counts as applied and the next one waits five
                        // minutes.
                        groupActivity.timeStamp = currentTimestamp
                        // Markers are keyed by member code. With no marker for this member, only
                        // the camera moves.
                        val friendMarker = groupActivity.markers[member.memberCode] as Marker?
                        if (friendMarker != null) {
                            friendMarker.setPosition(memberLocation)
                        }
                        val builder = LatLngBounds.Builder()
                        builder.include(memberLocation)
                        // Bounds built from a single point have that point as their center, so the
                        // camera centres on memberLocation at zoom 16.
                        val bounds = builder.build()
                        val center = bounds.center
                        // Every applied update animates to zoom 16, whatever zoom the map shows at
                        // that moment.
                        val cu = CameraUpdateFactory.newLatLngZoom(center, 16f)
                        // Without a duration, animateCamera uses the map's default animation
                        // length.
                        MyApplication.instance.mgoogleMap!!.animateCamera(cu)
                    } else {
                        // If timeStamp is null after the first update, this update is dropped
                        // without moving anything.
                        val lastTimeStamp = groupActivity.timeStamp
                        if (lastTimeStamp != null) {
                            // The threshold 300000 ms is 5 minutes. Sooner updates leave both
                            // marker and camera where they are.
                            val timeDiff =
                                currentTimestamp.time - lastTimeStamp.time
                            // 5 minutes
                            if (timeDiff >= 300000) {
                                // For example, with the last applied update at t, an event at t +
                                // 299 s gives 299000 and is skipped. One at t + 300 s applies, and
                                // the next then needs t + 600 s.
                                groupActivity.timeStamp = currentTimestamp
                                Log.e("TIME", "onMemberClickListener: group 0.5 min call")
                                // The marker is looked up by member code again each time, so a
                                // marker added after the first update is found.
                                val friendMarker =
                                    groupActivity.markers[member.memberCode] as Marker?

                                if (friendMarker != null) {
                                    friendMarker.setPosition(memberLocation)
                                }
                                val builder = LatLngBounds.Builder()
                                builder.include(memberLocation)
                                val bounds = builder.build()
                                val center = bounds.center
                                val cu = CameraUpdateFactory.newLatLngZoom(center, 16f)
                                MyApplication.instance.mgoogleMap!!.animateCamera(cu)
                            } else {
                                Log.e("TIME", "onMemberClickListener: group 0.5 min not call")
                            }
                        }


                    }
                } catch (e: Exception) {
                    // Logs "run: " and the exception message under tag ReceiveOffer. The event is
                    // then dropped.
                    ErrorLogger.logError(e, StringBuilder("run: "), TAG)
                }

            }
        }
    }
}
