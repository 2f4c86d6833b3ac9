/*
 * Logs each mediation adapter's name, description and latency once the Mobile Ads SDK has finished
 * initializing.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public final class InitializationLogger implements OnInitializationCompleteListener {
    public InitializationLogger() {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();

        // Each key is looked up again in the map, and entries with a null status are skipped.
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus status = statusMap.get(adapterClass);
            if (status != null) {
                String tag = "Demo-Labs";
                // getLatency returns an int, which matches the %d in the format.
                Object[] args = new Object[]{adapterClass, status.getDescription(), status.getLatency()};
                Log.d(tag, String.format("Adapter name: %s, Description: %s, Latency: %d", args));
            }
        }
    }
}
