package ads.measurement

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.annotation.RequiresPermission
import androidx.core.os.asOutcomeReceiver
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspending wrappers over the callback-based MeasurementManager; every call requires the
 * attribution permission declared on it.
 */
abstract class MeasurementApi {

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract suspend fun registerSource(uri: Uri, inputEvent: InputEvent?)

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract suspend fun registerTrigger(trigger: Uri)

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract suspend fun getMeasurementApiStatus(): Int

    class PlatformMeasurementApi(context: Context) : MeasurementApi() {
        /**
         * The service is looked up once, when the instance is constructed, and reused for every
         * call.
         */
        private val manager: MeasurementManager = context.getSystemService(MeasurementManager::class.java)

        /**
         * The caller suspends until the outcome receiver gets a status, and the receiver's error
         * is rethrown if it fails. Cancelling the coroutine does not cancel the platform request.
         */
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override suspend fun getMeasurementApiStatus(): Int = suspendCancellableCoroutine { cont ->
            manager.getMeasurementApiStatus(FriendsLoadCallback(0), cont.asOutcomeReceiver())
        }
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
            // The result type is discarded. The call only returns once the platform reports
            // completion or rethrows its error.
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerSource(uri, inputEvent, DirectExecutor(), cont.asOutcomeReceiver())
            }
        }
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override suspend fun registerTrigger(trigger: Uri) {
            // Same pattern as registerSource: the call completes or fails through the outcome
            // receiver.
            suspendCancellableCoroutine<Any> { cont ->
                manager.registerTrigger(trigger, FriendsLoadCallback(0), cont.asOutcomeReceiver())
            }
        }
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        suspend fun registerWebSource(request: FriendItemListener) {
            suspendCancellableCoroutine<Any> {
                WebSourceRequestSupport.ensureAvailable()
                throw NullPointerException()
            }
        }
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        suspend fun registerWebTrigger(request: WebTriggerRequest) {
            suspendCancellableCoroutine<Any> {
                WebTriggerRequestSupport.ensureAvailable()
                throw NullPointerException()
            }
        }
        suspend fun deleteRegistrations(request: RetryClickListener) {
            suspendCancellableCoroutine<Any> {
                DeletionRequestSupport.ensureAvailable()
                throw NullPointerException()
            }
        }
    }
}
