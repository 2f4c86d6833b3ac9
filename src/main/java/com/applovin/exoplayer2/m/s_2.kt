package com.applovin.exoplayer2.m

import androidx.activity.f_2
import androidx.activity.y_2
import app.location.LocationPrefs
import com.facebook.internal.p_2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.util.Logger
import com.jalravia.mytracker.activity.AddZoneActivity
import java.util.Arrays
import java.util.concurrent.Callable

// Runs one of several deferred tasks; kind selects the task, target and payload are its inputs.
class s_2(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) : Runnable {

    /**
     * Each kind reads target and payload as different types, so a kind must be paired with the
     * matching argument types.
     */
    override fun run() {
        when (kind) {
            0 -> n_2.a_2.e(target as n_2.a_2?, payload as com.applovin.exoplayer2.c.e_2?)
            1 -> {
                val valueSet = target as u8.m_2<Any?>
                val provider = payload as qa.b_2<Any?>
                // The lock keeps the null check on b and the add atomic: while b is null the
                // provider is queued in a, otherwise its value is added to b at once.
                synchronized(valueSet) {
                    val list = valueSet.b
                    if (list == null) {
                        valueSet.a.add(provider)
                    } else {
                        list.add(provider.get())
                    }
                }
            }
            2 -> {
                (target as com.google.firebase.database.connection.a_2.a_3).onError(payload as String?)
            }
            3 -> {
                val client = target as com.google.firebase.firestore.core.e_2
                val userInfo = payload as fa.e_2
                // Fails before any other step if f is still null.
                y_2.s(client.f != null, "SyncEngine not yet initialized")
                Logger.a("FirestoreClient", "Credential changed. Current user: %s", userInfo.a)
                val syncEngine = client.f
                // Compared before m is overwritten, or the change could never be seen.
                val isUserChange = !syncEngine.m.equals(userInfo)
                syncEngine.m = userInfo
                if (isUserChange) {
                    // Every pending TaskCompletionSource in k fails before k is cleared, so no
                    // caller waits on a result that will never arrive.
                    val iterator = syncEngine.k.entries.iterator()
                    while (iterator.hasNext()) {
                        val element = iterator.next()
                        val arrayList = element.value as List<TaskCompletionSource<*>>
                        val it = arrayList.iterator()
                        while (it.hasNext()) {
                            val code = FirebaseFirestoreException.Code.OK
                            it.next().setException(FirebaseFirestoreException())
                        }
                    }
                    syncEngine.k.clear()
                    val localStore = syncEngine.a
                    // Batches are read before localStore.a(userInfo) and again after it, so keys
                    // from both lists are gathered into one set.
                    val list = localStore.c.j()
                    localStore.a(userInfo)
                    localStore.a.J("Start IndexManager", p_2(localStore, 3))
                    localStore.a.J("Start MutationQueue", f_2(localStore, 5))
                    val list2 = localStore.c.j()
                    var set = ja.e_2.d
                    for (batches in Arrays.asList(list, list2)) {
                        for (batch in batches) {
                            for (mutation in (batch as ka.g_2).d) {
                                set = set.b(mutation.a)
                            }
                        }
                    }
                    localStore.f.b(set)
                    syncEngine.h()
                }
                val remoteStore = syncEngine.b
                // Streams are restarted only when remoteStore.f is set, whether or not the user
                // changed.
                if (remoteStore.f) {
                    Logger.a("RemoteStore", "Restarting streams for new credential.")
                    remoteStore.c()
                }
            }
            4 -> {
                val tcs = target as TaskCompletionSource<Any?>
                val callable = payload as Callable<*>
                try {
                    tcs.setResult(callable.call())
                } catch (e: Exception) {
                    tcs.setException(e)
                    // The failure goes to the task and is also rethrown wrapped, so the thread
                    // running this sees it too.
                    throw RuntimeException(e)
                }
            }
            else -> {
                // Any kind other than 0 to 4 lands here, so target must be an AddZoneActivity.
                val ac = target as AddZoneActivity
                val position = payload as LatLng
                ac.marker!!.setPosition(position)
                // Bounds built from one point have that point as center, so the camera centres on
                // position at zoom 16 over 2000 ms.
                val boundsBuilder = LatLngBounds.Builder()
                boundsBuilder.include(position)
                val bounds = boundsBuilder.build()
                ac.myMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(bounds.center, 16f),
                    2000,
                    null
                )
                val binding = ac.binding
                val radius = binding.radiusSeekBar.progress
                ac.drawZoneCircle(position, radius)
                // Coordinates are stored as decimal strings.
                LocationPrefs.fromContext(ac).putString("CurrentLat", position.latitude.toString())
                LocationPrefs.fromContext(ac).putString("CurrentLng", position.longitude.toString())
            }
        }
    }
}
