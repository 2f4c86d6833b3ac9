/*
 * Stand-in for the Vungle SDK's network monitor (not served here): reads the active network's type
 * from Android's ConnectivityManager (-1 when there is none) and keeps the listeners; changes are
 * not watched here.
 */
package com.vungle.warren.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkMonitor {
    public final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Context context;

    public NetworkMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public void setMonitoring(boolean monitoring) {
    }

    public interface Listener {
        void onNetworkChanged(int networkType);
    }
}
