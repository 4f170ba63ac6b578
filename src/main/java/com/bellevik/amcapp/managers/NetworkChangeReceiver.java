package com.bellevik.amcapp.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.bellevik.amcapp.R;

/**
 * Network change receiver will listen for the changes on the network connectivity on the device.
 * It warns the user when wifi is disabled.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {


    //////////////////// OVERRIDES ///////////////////////


    /**
     * Called on a network change; shows a toast when wifi is disabled
     * @param context The current context of the application
     * @param intent The received broadcast
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        //Get the connection service from the system
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        //Get the active network object information
        cm.getActiveNetworkInfo();

        //Get the Wifi service from the system
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        //Check whether wifi is disabled
        if (wifi.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {

            // Only the disabled state shows the toast. Disabling, enabling and unknown states show
            // nothing. No earlier toast is remembered, so every broadcast that arrives while wifi
            // is off shows it again.
            Toast.makeText(context, context.getResources().getString(R.string.no_wifi_detected), Toast.LENGTH_LONG).show();
        }
    }
}
