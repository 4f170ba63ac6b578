/*
 * Chooses which installed service may handle a bind intent, first filtering candidates by the
 * permission they enforce and the one their package holds, then, when several remain, by system
 * status. It returns null when either permission is missing, the package manager is unavailable,
 * or no candidate passes.
 */
package com.amazon.alexa.router.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.amazon.alexa.router.common.utils.LogTag;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.List;

@Instrumented
public final class ServiceResolver {
    private static final String TAG = LogTag.forClass(ServiceResolver.class);

    private ServiceResolver() {
    }

    public static ResolveInfo resolveBindIntent(Context context, Intent bindIntent, String bindPermission, String permissionHeldByService) {
        String packageName;
        if (bindPermission == null || permissionHeldByService == null) {
            LogInstrumentation.w(TAG, "Must specify the permission protecting the service, as well as a permission held by the service's package.");
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogInstrumentation.w(TAG, "Package manager is not available.");
            return null;
        }
        List<ResolveInfo> services = packageManager.queryIntentServices(bindIntent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        // Walking from the end lets remove(i) drop a candidate without shifting entries not yet
        // checked.
        for (int i = services.size() - 1; i >= 0; i--) {
            ResolveInfo candidate = services.get(i);
            // The service must declare exactly bindPermission as the permission callers need in
            // order to bind to it.
            if (!bindPermission.equals(candidate.serviceInfo.permission)) {
                LogInstrumentation.w(TAG, String.format("Service (%s) does not enforce the required permission (%s)", new Object[]{candidate.serviceInfo.name, bindPermission}));
                services.remove(i);
            } else {
                packageName = candidate.serviceInfo.packageName;
                // Any result but PERMISSION_GRANTED means not granted; the package must hold
                // permissionHeldByService.
                if (packageManager.checkPermission(permissionHeldByService, packageName) != PackageManager.PERMISSION_GRANTED) {
                    LogInstrumentation.w(TAG, String.format("Package (%s) does not hold the required permission (%s)", new Object[]{packageName, bindPermission}));
                    services.remove(i);
                }
            }
        }
        // A single surviving candidate skips the system filter, so it may be an ordinary app.
        int numServices = services.size();
        if (numServices > 1) {
            // Keep only system or updated-system apps when several candidates remain
            for (int i = numServices - 1; i >= 0; i--) {
                int appFlags;
                ResolveInfo candidate = services.get(i);
                packageName = candidate.serviceInfo.packageName;
                try {
                    appFlags = packageManager.getApplicationInfo(packageName, 0).flags;
                    // A candidate is kept if either flag is set; for example, with one system app
                    // and two ordinary apps remaining, only the system app is left.
                    if ((appFlags & ApplicationInfo.FLAG_SYSTEM) == 0 && (appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        services.remove(i);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that can no longer be looked up is dropped instead of failing the
                    // whole resolve.
                    services.remove(i);
                }
            }
        }
        if (services.size() > 1) {
            LogInstrumentation.w(TAG, "More than one permission-enforced system service can handle intent " + bindIntent + " and permission " + bindPermission);
        }
        if (services.isEmpty()) {
            return null;
        }
        // With several survivors, the first one in the query's order is returned after the
        // warning.
        return services.get(0);
    }
}
