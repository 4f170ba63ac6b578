/*
 * Plays FreeWheel slots from one ad context. An ad's type and slot index select a slot among the
 * context's slots of the matching time position class. playAd runs on a background thread: it
 * posts the slot's play() to the main looper and waits on an OnAdEndListener that is registered
 * for slot-ended events. Around playback it sets the control's current slot and reports start and
 * end through FWAdHandler, passing a playlist built from the slot's ad instances. destroy marks
 * the player destroyed and disposes the context.
 */
package com.calbeto.adk.plugins.ads.freewheel.adplayer.request;

import android.os.Handler;

import com.calbeto.adk.plugins.ads.freewheel.adplayer.FreewheelAdPlayer;
import com.calbeto.adk.plugins.ads.freewheel.adplayer.request.handlers.OnAdEndListener;
import com.calbeto.adk.plugins.ads.freewheel.controls.FreewheelAdMediaPlayerControl;
import com.calbeto.pdk.ads.impl.core.AdInfoBean;
import com.calbeto.pdk.ads.impl.core.AdType;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

public class FreewheelSlotPlayer {

    /**
     * Static, so every instance shares it; each constructor refills it from its own context's
     * constants.
     */
    private static Map <AdType, Integer> adTypeToFWTypeClassMap = new HashMap<>();
    private volatile IAdContext fwContext  = null;
    OnAdEndListener onAdEndListener;
    private volatile boolean destroyed = false;
    private final FreewheelAdPlayer.FWAdHandler handler;
    private final FreewheelAdMediaPlayerControl freewheelAdMediaPlayerControl;

    public FreewheelSlotPlayer(IAdContext fwContext, FreewheelAdPlayer.FWAdHandler handler, FreewheelAdMediaPlayerControl freewheelAdMediaPlayerControl) {
        this.fwContext = fwContext;
        this.handler = handler;
        this.freewheelAdMediaPlayerControl = freewheelAdMediaPlayerControl;

        final IConstants fwConstants = fwContext.getConstants();
        adTypeToFWTypeClassMap.put(AdType.PREROLL, fwConstants.TIME_POSITION_CLASS_PREROLL());
        adTypeToFWTypeClassMap.put(AdType.MIDROLL, fwConstants.TIME_POSITION_CLASS_MIDROLL());
        adTypeToFWTypeClassMap.put(AdType.POSTROLL, fwConstants.TIME_POSITION_CLASS_POSTROLL());

        // One listener per context, registered for slot-ended events; playAd waits on it.
        onAdEndListener = new OnAdEndListener(fwConstants, fwContext);
        fwContext.addEventListener(fwConstants.EVENT_SLOT_ENDED(), onAdEndListener);
    }

    public void  playAd(final AdInfoBean adInfo) throws InterruptedException {
        final ISlot curSlot;
        if(!destroyed) {
            curSlot = getAdSlot(adInfo);

            log("Playing ad slot index " + adInfo.getSlotIndex() + " for type " + adInfo.getType());
            freewheelAdMediaPlayerControl.setCurrentSlot(curSlot);
            // onAdStart fires even when no slot is found, with an empty playlist, and onAdEnd
            // still follows.
            handler.onAdStart(makePlaylistForSlot(curSlot));
            if (curSlot != null) {
                // If found, play the slot
                log("Playing ad slot with custom id: " + curSlot.getCustomId());
                // Read once into a local, since destroy nulls the field and may run while this
                // thread is waiting.
                final OnAdEndListener endListener = onAdEndListener;
                if (endListener != null) {
                    // setupLatch runs before the slot is posted to the main thread, and
                    // waitForCompletion then blocks this background thread.
                    endListener.setupLatch();
                    playOnMainThread(curSlot);
                    endListener.waitForCompletion();
                }
                freewheelAdMediaPlayerControl.setCurrentSlot(null);
                log("Finished playing ad.");
            } else {
                log("Didn't find an Ad slot " + adInfo.getSlotIndex() + " for ad type " + adInfo.getType() + " skipping ad playback");
            }
            // Skipped after destroy, so no end event reaches a torn-down advertiser.
            if (!destroyed) {
                handler.onAdEnd();
            }
        }
    }

    public boolean hasSlotForAd(AdInfoBean adInfo) {
        return getAdSlot(adInfo) != null;
    }

    private ISlot getAdSlot(AdInfoBean adInfo) {
        ISlot curSlot = null;
        ArrayList<ISlot> slotList = fwContext.getSlotsByTimePositionClass(adTypeToFWTypeClassMap.get(adInfo.getType()));
        // The index must fall within the list: with 3 slots, index 2 returns slotList.get(2), and
        // index 3 returns null.
        if(slotList != null && slotList.size() - 1 >= adInfo.getSlotIndex()) { // slotlist contains slots with requested index
            curSlot = slotList.get(adInfo.getSlotIndex());
        }
        return curSlot;
    }

    private void playOnMainThread(final ISlot nextSlot) {
        // play() is posted to the activity's main looper while the thread that called playAd
        // blocks; exceptions from play() go to handler.onError.
        new Handler(fwContext.getActivity().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    nextSlot.play();
                } catch (Exception e) {
                    handler.onError(e);
                }
            }
        });
    }

    private Playlist makePlaylistForSlot(ISlot curSlot) {
        Playlist adPlaylist = new Playlist();
        if(curSlot != null) {
            int rollingDur = 0;
            for (IAdInstance adInst : curSlot.getAdInstances()) {
                Clip adClip = new Clip();
                adPlaylist.addClip(adClip);
                adClip.setStartTime(rollingDur);
                // Durations in seconds, held as doubles, become whole milliseconds by truncation.
                // For example, ads of 15.5 s and 30 s become clips from 0 to 15500 and from 15500
                // to 45500.
                int duration = new Double(((AdInstance) adInst).getDuration() * 1000).intValue();
                adClip.setLength(duration);
                rollingDur += duration;
                adClip.setEndTime(rollingDur);
            }
        }
        return adPlaylist;
    }

    private void log(String msg) {
        Debug.get().info(msg, getClass().getSimpleName());
    }

    public void destroy() {
        // destroyed is set first, so a playAd that is still running skips onAdEnd. setupLatch is
        // then called on the listener before the context is disposed and both references are
        // dropped.
        destroyed = true;
        if(onAdEndListener != null) {
            onAdEndListener.setupLatch();
        }
        if(fwContext != null) {
            fwContext.dispose();
        }
        onAdEndListener = null;
        fwContext = null;
    }
}
