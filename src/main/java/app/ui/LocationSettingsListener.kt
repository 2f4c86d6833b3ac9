/*
 * Checks the outcome of a location-settings request. When the user can fix the settings, it
 * launches the system resolution dialog through the fragment's resolution launcher. A successful
 * result needs no action.
 */
package app.ui

import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class LocationSettingsListener(
    private val fragment: RealTimeTrackingFragment
) : OnCompleteListener<LocationSettingsResponse> {

    override fun onComplete(task: Task<LocationSettingsResponse>) {
        try {
            task.getResult(ApiException::class.java)
        } catch (ex: ApiException) {

            // Only RESOLUTION_REQUIRED is acted on; any other status code leaves the settings
            // unchanged.
            if (ex.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    // If the exception is not resolvable the cast fails and the empty catch
                    // swallows it, so no dialog appears.
                    val resolvable = ex as ResolvableApiException
                    fragment.resolutionLauncher!!.launch(
                        IntentSenderRequest.Builder(
                            resolvable.resolution.intentSender
                        ).build()
                    )
                } catch (e: ClassCastException) {
                }
            }
        }
    }
}
