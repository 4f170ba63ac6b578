/*
 * Checks that the network change receiver is enabled while the main screen is resumed, and that a
 * connectivity broadcast with Wi-Fi off shows a toast. Pausing the screen must then disable the
 * receiver through the package manager.
 */
package com.bellevik.amcapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.managers.NetworkChangeReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class NetworkChangeTest {

    @Test
    public void whileAScreenIsShownANetworkChangeWithWifiOffIsToldToTheUser() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ComponentName receiver = new ComponentName(main, NetworkChangeReceiver.class);
        // ENABLED, not DEFAULT, means the component's state was set explicitly rather than left at
        // its manifest value.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, main.getPackageManager().getComponentEnabledSetting(receiver));

        ((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast's delivery and the toast it posts before the toast text is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals("No Wi-Fi connection detected", ShadowToast.getTextOfLatestToast());

        // Only pause is called, so disabling the receiver must happen on pause, not on stop.
        controller.pause();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, main.getPackageManager().getComponentEnabledSetting(receiver));
    }
}
