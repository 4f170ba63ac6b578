/*
 * Holds the FreeWheel objects for one content playlist at a time. submitAdRequest builds an ad
 * context from the playlist, submits the request, and creates a slot player on the same context,
 * replacing the earlier ones. canPlayAd answers preload checks against that request.
 * playAsyncWhenReady starts a thread that waits for the request to complete and then plays the
 * slot. destroy interrupts that thread and tears down the request and slot player, after which
 * submitAdRequest and playAsyncWhenReady do nothing.
 */
package com.calbeto.adk.plugins.ads.freewheel.adplayer;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calbeto.adk.plugins.ads.freewheel.adplayer.request.FreewheelAdRequest;
import com.calbeto.adk.plugins.ads.freewheel.adplayer.request.FreewheelSlotPlayer;
import com.calbeto.adk.plugins.ads.freewheel.adplayer.util.FWContextBuilder;
import com.calbeto.adk.plugins.ads.freewheel.configuration.FreeWheelConfiguration;
import com.calbeto.adk.plugins.ads.freewheel.configuration.proxy.FreewheelConfigurationProxy;
import com.calbeto.adk.plugins.ads.freewheel.controls.FreewheelAdMediaPlayerControl;
import com.calbeto.pdk.ads.impl.core.AdInfoBean;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class FreewheelAdPlayer {

    /**
     * The slot player calls these from the ad thread, and calls onError also from the runnable
     * that starts a slot on the main thread.
     */
    public interface FWAdHandler {
        void onError(Throwable t);
        void onAdStart(Playlist adPlaylist);
        void onAdEnd();
    }

    public interface HasParentView {
        FrameLayout getParentView();
    }

    private FreewheelAdRequest request;
    private FWContextBuilder contextBuilder;
    private FreewheelSlotPlayer slotPlayer;
    private final FWAdHandler handler;
    /**
     * Most recently started playback thread; destroy interrupts only this one.
     */
    Thread adThread;
    private volatile boolean destroyed = false;
    private FreewheelAdMediaPlayerControl freewheelAdMediaPlayerControl;

    public FreewheelAdPlayer(Activity activity, final HasParentView hasParentView, FreeWheelConfiguration config, FWAdHandler handler, FreewheelConfigurationProxy configProxy, FreewheelAdMediaPlayerControl freewheelAdMediaPlayerControl) {
        this.freewheelAdMediaPlayerControl = freewheelAdMediaPlayerControl;
        this.handler = handler;

        log("Loading AdManager");
        // The AdManager comes from the application context and is given the server URL and network
        // id before any context is built.
        IAdManager fwAdm = AdManager.getInstance(activity.getApplicationContext());
        fwAdm.setServer(config.getAdsURL());
        fwAdm.setNetwork(config.getNetworkId());

        contextBuilder = new FWContextBuilder(fwAdm, activity, handler, config, configProxy,
                new FWContextBuilder.HasParentView() {
                    @Override
                    public FrameLayout getParentView() {
                        return hasParentView.getParentView();
                    }
                });
    }

    public void submitAdRequest(Playlist clipPlaylist) {
        if(!destroyed) {
            // Build and submit an ad request
            if (request != null) {
                // The earlier request and slot player are destroyed before being replaced, so each
                // playlist gets its own context.
                request.destroy();
            }

            IAdContext fwContext = contextBuilder.buildFreewheelContext(clipPlaylist);
            request = new FreewheelAdRequest(fwContext, handler);
            request.submitRequest();

            // Build a slot player
            if (slotPlayer != null) {
                slotPlayer.destroy();
            }
            // Shares the request's context, from which it later looks up slots.
            slotPlayer = new FreewheelSlotPlayer(fwContext, handler, freewheelAdMediaPlayerControl);
        }
    }

    public synchronized void playAsyncWhenReady(final AdInfoBean adInfo) throws InterruptedException {
        if(!destroyed) {
            // Throws only when no request was ever submitted; after destroy the whole call is
            // skipped.
            if (request == null) {
                throw new IllegalStateException("Cannot play ad before submitting a FreeWheel request first");
            }

            adThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        // request and slotPlayer are read when the thread runs, not when it was
                        // created, so a newer submitAdRequest in between is the one played
                        // against.
                        if (request != null && slotPlayer != null && !Thread.currentThread().isInterrupted()) {
                            // Blocks this background thread until the request completes; playAd
                            // then blocks it again until the slot ends.
                            request.waitForRequestComplete();
                            slotPlayer.playAd(adInfo);
                        }
                    } catch (InterruptedException e) {
                        handler.onError(e);
                        log("Thread was interrupt when trying to play ad, aborted.");
                    }
                }
            });

            adThread.start();
        }
    }

    public boolean canPlayAd(AdInfoBean adInfo) {
        boolean canPlay;
        if (request == null || slotPlayer == null) {
            canPlay = false;
        } else if (request.isRequestComplete()) {
            canPlay = slotPlayer.hasSlotForAd(adInfo);
        } else {
            canPlay = true; // if the request is in progress, assume we can play
        }
        return canPlay;
    }


    private void log(String msg) {
        Debug.get().info(msg, getClass().getSimpleName());
    }

    /**
     * The request is destroyed but stays referenced, while slotPlayer and contextBuilder are
     * dropped.
     */
    public void destroy() {
        destroyed = true;

        if (adThread != null) {
            adThread.interrupt();
        }
        if (slotPlayer != null) {
            slotPlayer.destroy();
        }
        if (request != null) {
            request.destroy();
        }

        slotPlayer = null;
        contextBuilder = null;
    }


}
