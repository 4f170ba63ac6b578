// Stand-in for the Brightcove player SDK (served by no registry): whether the device has a network
// connection.
package com.brightcove.player.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityMonitor {
    private static ConnectivityMonitor instance;
    private final ConnectivityManager connectivityManager;

    private ConnectivityMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized ConnectivityMonitor getInstance(Context context) {
        if (instance == null) instance = new ConnectivityMonitor(context.getApplicationContext());
        return instance;
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
