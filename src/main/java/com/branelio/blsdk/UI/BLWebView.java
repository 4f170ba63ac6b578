/*
 * Hosts one shared web view that loads a page full-size, attaches it to a weakly held parent
 * container and passes the JSON commands the page sends over its bridge to a WebViewEventListener.
 * Each show call replaces any earlier view, registers handleBridgeCommand under the
 * onBLBridgeCmdReceived handler name and arms a 15-second timer that hides the view unless an
 * onOverlayOpen command arrived first. The show and hideWebView methods, the timer thread and the
 * bridge handler all read and write the webView, parentContainer and overlayOpen fields. show does
 * nothing until setContext has supplied a context, and the view only appears when parentContainer
 * has been assigned.
 */
package com.branelio.blsdk.UI;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.branelio.blsdk.BLAnalytics.AnalyticsEvent;
import com.branelio.blsdk.BLAnalytics.AnalyticsEventType;
import com.branelio.blsdk.BLAnalytics.AnalyticsManager;
import com.branelio.blsdk.BLConfig.BLConfigManager;
import com.branelio.blsdk.BLCore.BLCore;
import com.github.lzyzsd.jsbridge.c;
import com.github.lzyzsd.jsbridge.e;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@Instrumented
public class BLWebView
{
    /**
     * Eagerly created shared instance that getInstance returns; every field below lives on it.
     */
    public static final BLWebView instance = new BLWebView();

    public c webView = null;

    public Context context = null;

    /**
     * A single Timer shared by all show calls, so each call adds another timeout task to the same
     * background thread instead of creating a new timer.
     */
    public Timer timer = new Timer();

    /**
     * Held weakly so this long-lived instance does not keep the host layout alive; get() can
     * return null once the layout has been collected.
     */
    public WeakReference<ViewGroup> parentContainer;

    public String mimeType = "text/html";

    public String encoding = "UTF-8";

    /**
     * Set true by an onOverlayOpen bridge command and reset to false at the start of each show;
     * the timeout task reads it to decide whether the load has timed out.
     */
    public boolean overlayOpen = false;

    /**
     * Bound to the looper of the thread that built the instance; hideWebView posts through it so
     * the view hierarchy is never touched from the timer thread.
     */
    public Handler handler = new Handler();

    public WebViewEventListener listener = null;

    public static BLWebView getInstance() { return instance; }


    public void setContext(Context val)
    {
        context = val;
    }

    public void setListener(WebViewEventListener listener)
    {
        this.listener = listener;
    }

    public void show(String url)
    {
        if (context != null)
        {
            // Each show builds a fresh web view and replaces the previous one, which is removed
            // and destroyed.
            if (webView != null)
            {
                if (parentContainer != null && parentContainer.get() != null)
                {
                    parentContainer.get().removeView(webView);
                }
                webView.destroy();
            }
            // Reset before the new load so an overlay flag left by the previous page cannot
            // suppress this page's timeout.
            overlayOpen = false;
            webView = new c(context);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.clearCache(true);

            // Remote debugging is enabled only for debuggable app builds; the setting is static
            // and applies to every web view in the process.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            // Enable javascript in the microsite webview
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
            // With a transparent background, any area the page leaves unpainted shows the
            // container behind it.
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);


            webView.setDefaultHandler(new e());
            webView.setWebChromeClient(new WebChromeClient() {});

            // This will be the timeout for the microsite load incase no communications are received from it.
            // 15 seconds.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    // Runs on the timer thread 15000 ms after show and reads overlayOpen only when
                    // it fires, so a task armed by an earlier show sees the flag of whichever page
                    // is current then.
                    if (!overlayOpen)
                    {
                        hideWebView();
                        AnalyticsManager.getInstance().logEvent(new AnalyticsEvent(AnalyticsEventType.LOAD_TIMEOUT, null));
                        BLCore.getInstance().getClass();
                        throw null;
                    }
                }
            }, 15000L);

            // Listen for any commands through the bridge
            webView.j("onBLBridgeCmdReceived", new com.github.lzyzsd.jsbridge.a()
            {
                @Override
                public void a(String data, com.github.lzyzsd.jsbridge.d callback)
                {
                    handleBridgeCommand(data, callback);
                }
            });

            // Loading starts before the view is attached, and the view is attached only when a
            // container has been set.
            webView.loadUrl(url);

            if (parentContainer != null)
            {
                // The indexOfChild check keeps the same view from being added to the container
                // twice.
                if (parentContainer.get().indexOfChild(webView) < 0)
                {
                    parentContainer.get().addView(webView);

                    // Give the newly added webview the focus.
                    webView.requestFocus();
                }
            }
        }
    }

    /**
     * Removal is posted through handler because callers can be on the timer thread; webView and
     * parentContainer are cleared inside the posted task, and only when a container is set, so the
     * next show needs parentContainer assigned again before anything is displayed.
     */
    public void hideWebView()
    {
        if (webView != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (parentContainer != null)
                    {
                        try
                        {
                            parentContainer.get().removeView(webView);
                        }
                        catch (Exception ex)
                        {
                            // Any failure here, including a collected container whose get()
                            // returns null, is only logged; both fields are still cleared
                            // afterwards.
                            Log.d("HideAdExc", "Cannot find WebView In Hierarchy");
                        }
                        webView = null;
                        parentContainer = null;
                    }
                }
            });
        }
    }

    /**
     * Parses data as a flat JSON object of string keys and values and dispatches on its cmd entry;
     * for example {"cmd":"onAdLoaded"} calls listener.onAdLoaded(), and any other cmd value is
     * ignored. callback is used only for onDeviceInfo, which replies with BLConfigManager's device
     * info.
     */
    public void handleBridgeCommand(String data, com.github.lzyzsd.jsbridge.d callback)
    {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        Map<String, String> ret = GsonInstrumentation.fromJson(gson, data, type);
        String cmd = ret.get("cmd");

        if (cmd.equals("onOverlayOpen"))
        {
            // Marking the overlay open makes the pending timeout task leave the view in place.
            overlayOpen = true;
            listener.onOverlayOpen();
        }
        else if (cmd.equals("onOverlayClose"))
        {
            listener.onOverlayClose();
        }
        else if (cmd.equals("onMicrositeOpen"))
        {
            Log.d("Process Command", "onMicrositeOpen command received");
            listener.onMicrositeOpen();
        }
        else if (cmd.equals("onMicrositeClose"))
        {
            // Unlike hideWebView, this removes the view directly on the calling thread and leaves
            // parentContainer set.
            if (webView != null)
            {
                parentContainer.get().removeView(webView);
                webView = null;
            }

            listener.onMicrositeClose();
        }
        else if (cmd.equals("onAdLoaded"))
        {
            listener.onAdLoaded();
        }
        else if (cmd.equals("onAdUnavailable"))
        {
            listener.onAdUnavailable();
        }
        else if (cmd.equals("onDeviceInfo"))
        {
            // Any exception while fetching or sending the device info is swallowed, and the page
            // gets no reply.
            try
            {
                callback.a(BLConfigManager.getInstance().getDeviceInfo());
            }
            catch (Exception ex)
            {

            }
        }
    }
}
