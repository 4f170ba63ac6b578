/*
 * Builds an Intent that opens this app's page in system settings; the caller has to start it.
 */
package com.bellevik.amcapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class NotificationSettingsUtils {

    /**
     * Opens the system's notification settings of this app, or its app details before Android O.
     */
    public static Intent createIntent(Context context) {
        Intent intent;
        // From Android O the notification settings screen takes the package as an extra; older
        // versions only offer the app details screen, which takes it as a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        return intent;
    }
}
