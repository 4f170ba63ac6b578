/*
 * Application class that starts the analytics, authentication and Nielsen managers once per
 * process, builds the media session context from string resources, and watches activity lifecycle
 * callbacks to notice when the app goes to the background. Each activity callback records its step
 * in stateOfLifeCycle. onTrimMemory treats a UI-hidden trim that follows "Stop" as backgrounding:
 * it cancels the post-request timer and sets a flag, and the next onActivityResumed restarts that
 * timer. The static context exists only once onCreate has run.
 */
package com.bellevik.amcapp;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.bellevik.amcapp.managers.analytics.ComScoreManager;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.analytics.NielsenManager;
import com.bellevik.amcapp.managers.analytics.PostRequestManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.localytics.android.Localytics;
import com.rentario.android.Session;
import com.rentario.android.SessionContext;
import com.nielsen.app.sdk.AppSdkApplication;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class AMCApplication extends AppSdkApplication implements Application.ActivityLifecycleCallbacks,
        ComponentCallbacks2 {

    /**
     * Process-wide Otto bus; ThreadEnforcer.MAIN makes Otto reject register, unregister and post
     * calls made off the main thread.
     */
    public static Bus EVENT_BUS = new Bus(ThreadEnforcer.MAIN);

    /**
     * Set only by onTrimMemory and cleared by the create, resume and destroy callbacks, so the
     * timer restarts on the first resume after backgrounding and not on later ones.
     */
    private static boolean wasInBackground;

    private static Context context;

    private String stateOfLifeCycle;

    /**
     * Filled by initializeSession during onCreate and handed over by getSession, so it is null if
     * getSession runs before onCreate.
     */
    public SessionContext sessionContext;

    @Override
    public void onCreate() {
        super.onCreate();
        AMCApplication.context = getApplicationContext();
        ComScoreManager.initComScore(getApplicationContext());
        GoogleAnalyticsManager.getInstance().initGoogleAnalytics(getApplicationContext());
        AuthenticationManager.getInstance().initialise(this);
        Localytics.autoIntegrate(this);
        Localytics.setLoggingEnabled(false);
        LocalyticsManager.getInstance().trackApplicationStartEvent("Direct");
        registerActivityLifecycleCallbacks(this);
        initializeSession();
        NielsenManager.getInstance().initialize();
    }
    @Override
    protected void attachBaseContext(Context base){
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files can load when onCreate initialises the managers.
        MultiDex.install(this);
    }

    private void initializeSession() {

        String subDomain = getApplicationContext().getString(R.string.sub_domain);
        String apiKey = getApplicationContext().getString(R.string.api_key);
        String applicationKey = getApplicationContext().getString(R.string.application_key);

        sessionContext = new SessionContext(this.getApplicationContext());
        sessionContext.setSubDomain(subDomain);
        sessionContext.setApiKey(apiKey);
        sessionContext.setApplicationKey(applicationKey);
        sessionContext.setPlayerType(SessionContext.MDLGMediaPlayer.ExoPlayer);
        // Player type and connection status are fixed values; the connection status is set to
        // Wi-Fi without looking at the current network.
        sessionContext.setCurrentConnectionStatus(SessionContext.ConnectionStatus.WIFI_CONNECTION);
        try {
            // Reads this app's own version name; if the lookup fails, the trace is printed and no
            // version is set on the context.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            sessionContext.setApplicationVersion(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public Session getSession() {

        return com.rentario.android.Session.getSession(sessionContext);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        wasInBackground = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        stateOfLifeCycle = "Start";
    }

    @Override
    public void onActivityResumed(Activity activity) {
        stateOfLifeCycle = "Resume";

        // Example: "Stop" followed by a UI_HIDDEN trim sets the flag and cancels the timer; the
        // next resume clears the flag and restarts the timer once. A resume without that trim
        // leaves the timer alone.
        if (wasInBackground) {
            wasInBackground = false;
            PostRequestManager.getInstance(AMCApplication.context).startTimer();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        stateOfLifeCycle = "Pause";
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stateOfLifeCycle = "Stop";
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying an activity also clears the flag, so after a backgrounding trim the timer
        // restarts only if a resume comes before any destroy or create.
        wasInBackground = false;
        stateOfLifeCycle = "Destroy";
    }

    /**
     * Acts only when the last activity event was "Stop", which is taken as the app being in the
     * background; only trim levels from TRIM_MEMORY_UI_HIDDEN upwards count. The timer is
     * cancelled here and the flag set so the next resume restarts it.
     */
    @Override
    public void onTrimMemory(int level) {
        if ("Stop".equals(stateOfLifeCycle) && level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            wasInBackground = true;
            PostRequestManager.getInstance(AMCApplication.context).cancelTimer();
            LocalyticsManager.getInstance().trackSessionSummary();
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NielsenManager.getInstance().close();
    }

    public static Context getAppContext() {
        return context;
    }
}
