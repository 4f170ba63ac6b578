// Stand-in for the Nielsen app SDK (com.nielsen.app.sdk), which no registry serves: a measurement service, not rebuilt; it sends nothing; once made it reports itself ready (event 2001) on the main thread, and its opt-out page is the URL set in the system property nielsen.optout.url, else none.
package com.nielsen.app.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class AppSdk {
    public static final int EVENT_STARTUP = 2001;

    private boolean optedOut;

    public AppSdk(Context context, JSONObject config, final IAppNotifier notifier) {
        if (notifier != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    notifier.onAppSdkEvent(System.currentTimeMillis() / 1000, EVENT_STARTUP, "Startup");
                }
            });
        }
    }

    public static void setDebug(char level) { }

    public boolean isValid() { return true; }

    public void appInForeground(Context context) { }
    public void appInBackground(Context context) { }

    public void userOptOut(String url) {
        optedOut = "nielsenappsdk://1".equals(url);
    }

    public String userOptOutURLString() {
        return System.getProperty("nielsen.optout.url", "about:blank");
    }

    public void play(JSONObject channelInfo) { }
    public void loadMetadata(JSONObject metadata) { }
    public void setPlayheadPosition(long position) { }
    public void stop() { }
    public void end() { }
    public void close() { }

    // The same calls under the shortened names that the video analytics tracker uses; the session's state is kept.
    private JSONObject metadata;
    private long playhead;
    private boolean playing;

    public boolean f() { return isValid(); }
    public Boolean d() { return !optedOut; }
    public String t() { return userOptOutURLString(); }
    public void p(String url) { userOptOut(url); }
    public void j(JSONObject channelInfo) { playing = true; }
    public void g(JSONObject metadata) { this.metadata = metadata; }
    public void m(long position) { playhead = position; }
    public void n() { playing = false; }
    public void a() { playing = false; metadata = null; }

    public JSONObject getMetadata() { return metadata; }
    public long getPlayhead() { return playhead; }
    public boolean isPlaying() { return playing; }
}
