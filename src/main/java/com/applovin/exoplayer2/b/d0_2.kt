package com.applovin.exoplayer2.b

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.Log
import app.ui.RealTimeTrackingFragment
import com.applovin.exoplayer2.c.e_2
import com.applovin.exoplayer2.m.n_2
import com.facebook.appevents.j_2
import com.facebook.appevents.p_2
import com.google.android.gms.maps.model.LatLng
import concurrent.Gate
import crashshield.CrashShield
import data.Snapshot
import dialog.RetryClickListener
import java.sql.Timestamp
import java.util.Timer
import java.util.TimerTask
import logging.ErrorLog
import org.json.JSONException
import org.json.JSONObject
import refresh.Refresher
import sensor.TreeHashUploader

/**
 * b_4 selects one unrelated task, and c and d are cast to whatever that task expects, so a caller
 * must pair each selector with matching argument types or the cast throws ClassCastException. Any
 * value outside 0 to 8 runs the location-update branch.
 */
class d0_2(@JvmField val b_4: Int, @JvmField val c: Any?, @JvmField val d: Any?) : Runnable {
    override fun run() {
        when (b_4) {
            0 -> {
                val offerUpdater = c as g_2.a_2
                val result = d as e_2
                g_2.a_2.h(offerUpdater, result)
            }
            1 -> {
                val audioListener = c as n_2.a_2
                val error = d as Exception
                n_2.a_2.a(audioListener, error)
            }
            2 -> {
                val refresher = c as Refresher
                // retry(d) runs before refresh(), so whatever it does with d is finished before
                // the refresh starts.
                RetryClickListener.retry(d)
                refresher.refresh()
            }
            3 -> {
                val context = c as Context
                val eventLogger = d as j_2
                val bundle = Bundle()
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login",
                    "com.facebook.share.Share", "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService"
                )
                val kitNames = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                var kitsBitmask = 0
                // The range 0..10 covers all 11 entries, and classNames and kitNames are paired by
                // index, so both arrays must keep the same length and order.
                for (i in 0..10) {
                    val className = classNames[i]
                    val key = kitNames[i]
                    try {
                        // Only the presence of the class is probed. A missing class throws
                        // ClassNotFoundException, which is swallowed, so that kit is simply left
                        // out of the bundle and the mask.
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        // Bit i marks kit i as present. For example, finding only the first and
                        // fourth classes gives 1 + 8 = 9. Each index adds at most once, so +=
                        // gives the same result as a bitwise or.
                        kitsBitmask += (1 shl i)
                    } catch (e: ClassNotFoundException) {
                    }
                }
                val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                // The event is sent only when the mask differs from the stored one, so each set of
                // kits is reported once per change. With no kits found and nothing stored, 0
                // equals the default 0 and nothing is logged.
                if (sharedPreferences.getInt("kitsBitmask", 0) != kitsBitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", kitsBitmask).apply()
                    eventLogger.f("fb_sdk_initialize", bundle)
                }
            }
            4 -> {
                val sessionToken = c as String
                val exchangeToken = d as String
                // The body is skipped while CrashShield reports p_2 as crashing. Any Throwable,
                // including the one thrown for a null p_2.c, goes to CrashShield instead of
                // escaping run().
                if (!CrashShield.isCrashing(p_2::class.java)) {
                    try {
                        // When p_2.d reads false, p_2.a.b() runs before p_2.c is read.
                        if (!p_2.d.get()) {
                            p_2.a.b()
                        }
                        val sharedPreferences = p_2.c
                            ?: throw UninitializedPropertyAccessException("lateinit property sharedPreferences has not been initialized")
                        sharedPreferences.edit().putString(sessionToken, exchangeToken).apply()
                    } catch (e: Throwable) {
                        CrashShield.handle(p_2::class.java, e)
                    }
                }
            }
            5 -> {
                val treeHashUploader = c as TreeHashUploader
                val indexTask = d as TimerTask
                if (!CrashShield.isCrashing(TreeHashUploader::class.java)) {
                    try {
                        try {
                            // The previous timer is cancelled first so that its thread stops
                            // firing. Otherwise each call would leave one more indexing loop
                            // running.
                            treeHashUploader.timer?.cancel()
                            treeHashUploader.lastIndexResult = null
                            val timer = Timer()
                            // The task runs at once and then every 1000 ms. A TimerTask that was
                            // already scheduled or cancelled throws IllegalStateException here,
                            // which the inner catch logs.
                            timer.scheduleAtFixedRate(indexTask, 0L, 1000L)
                            treeHashUploader.timer = timer
                        } catch (e: Exception) {
                            Log.e(TreeHashUploader.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShield.handle(TreeHashUploader::class.java, e)
                    }
                }
            }
            6 -> {
                val completion = c as com.google.firebase.database.core.p_2.b_2
                val snapshot = d as Snapshot
                completion.a(snapshot.getValue())
            }
            7 -> {
                val tokenCallback = c as com.google.firebase.database.connection.a_2.a_3
                val token = d as String
                tokenCallback.onSuccess(token)
            }
            8 -> {
                val gate = c as Gate
                val runnable = d as Runnable
                // The permit is released only after the runnable returns, so anyone acquiring
                // gate.semaphore sees its effects.
                runnable.run()
                gate.semaphore.release()
            }
            else -> {
                val args = c as Array<out Any>
                val fragment = d as RealTimeTrackingFragment
                val TAG = "ReceiveOffer"

                try {
                    // args[0] must be JSON text with a "location" object holding numeric latitude
                    // and longitude. Both are parsed before selectedLocation is touched, so a
                    // JSONException leaves the fragment unchanged.
                    val obj = JSONObject(args[0].toString())
                    val friendLocationString = obj.getJSONObject("location")
                    val latitude = friendLocationString.getDouble("latitude")
                    val longitude = friendLocationString.getDouble("longitude")
                    fragment.selectedLocation = Location("")
                    fragment.selectedLocation!!.latitude = latitude
                    fragment.selectedLocation!!.longitude = longitude
                    Log.e(TAG, "friendLocation: " + fragment.selectedLocation)
                    val latLngNew = LatLng(latitude, longitude)
                    val currentTimestamp =
                        Timestamp(System.currentTimeMillis())

                    // The first update moves the camera and starts the clock without any wait.
                    if (fragment.isFirstUpdate) {
                        Log.e("TIME", "on onLocationChanged: isFirstTime call")
                        fragment.isFirstUpdate = false
                        fragment.lastUpdateTime = currentTimestamp
                        fragment.moveCameraToLocation(latLngNew)
                        fragment.updateDistance()
                    } else {
                        // lastUpdateTime was set when the first update was handled. The threshold
                        // 300000 ms is 5 × 60 × 1000. Updates arriving sooner still replace
                        // selectedLocation but neither move the camera nor recompute the distance.
                        val timeDiff =
                            currentTimestamp.time - fragment.lastUpdateTime!!.time
                        // 5 minutes
                        if (timeDiff >= 300000) {
                            Log.e("TIME", "on 1 min: call")
                            fragment.lastUpdateTime = currentTimestamp
                            fragment.moveCameraToLocation(latLngNew)
                            fragment.updateDistance()
                        } else {
                            Log.e("TIME", "on 1 min: not call")
                        }
                    }

                } catch (e: JSONException) {
                    ErrorLog.log(e, StringBuilder("run: "), TAG)
                }
            }
        }
    }
}
