/*
 * Derives FreeWheel settings from the configuration and the playlist: content length, network ids
 * and the video asset id. Network ids fall back from the video asset id to the site section id to
 * the global id, and a negative value counts as unset. On failure, methods report an
 * IllegalArgumentException to the handler and return -1 or null instead of throwing, so callers
 * must handle those values.
 */
package com.calbeto.adk.plugins.ads.freewheel.adplayer.util;

import com.calbeto.adk.plugins.ads.freewheel.adplayer.FreewheelAdPlayer;
import com.calbeto.adk.plugins.ads.freewheel.adplayer.util.confighelper.AssetId;
import com.calbeto.adk.plugins.ads.freewheel.configuration.FreeWheelConfiguration;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.util.List;

import tv.freewheel.ad.interfaces.IConstants;

public class PlaylistConfigUtil {

    private FreeWheelConfiguration configuration;
    private FreewheelAdPlayer.FWAdHandler handler;

    public PlaylistConfigUtil(FreeWheelConfiguration configuration, FreewheelAdPlayer.FWAdHandler handler) {
        this.configuration = configuration;
        this.handler = handler;
    }

    /**
     * Sums the positive content durations and ignores ad clips, then truncates to seconds.
     * Example: content clips of 30500 and 29800 give 60300, which becomes 60.
     */
    public int findContentDurationInSeconds(Playlist playlist) {
        int duration = 0;
        List<BaseClip> clipBag = playlist.getBaseClips();
        for (BaseClip curClip : clipBag) {
            if (!curClip.isAd()) {
                int clipDuration = curClip.getClipEnd() - curClip.getClipBegin();
                if (clipDuration > 0) {
                    duration += clipDuration;
                }
            }
        }
        duration = duration / 1000; // In seconds
        return duration;
    }

    /**
     * Uses the same fallback chain as findVideoAssetNetworkId but reports no error; when all three
     * ids are negative, it returns the negative global id.
     */
    public int findNetworkId() {
        return (configuration.getVideoAssetNetworkId() >= 0) ? configuration.getVideoAssetNetworkId() :
                (configuration.getSiteSectionNetworkId() >= 0) ? configuration.getSiteSectionNetworkId() :
                        configuration.getNetworkId();

    }

    /**
     * Precedence is: a non-empty override id (custom type), then the value under the configured
     * custom field in the first content clip (custom type), then that clip's non-empty content id
     * (FreeWheel type). Otherwise it reports an error and returns null.
     */
    public AssetId findVideoAssetId(Playlist playlist, IConstants constants) {
        String fwVideoIdOvr = configuration.getVideoAssetOverrideId();
        AssetId result = null;
        if (fwVideoIdOvr != null && !fwVideoIdOvr.equals("")) {
            result = new AssetId(fwVideoIdOvr, constants.ID_TYPE_CUSTOM());
        } else {
            BaseClip firstNonAdClip = findFirstNonAdClip(playlist);
            // A playlist made only of ads, or an empty one, has no clip to read ids from.
            if (firstNonAdClip == null) {
                handler.onError(new IllegalArgumentException("Could not resolve Freewheel video asset id from configuration"));
                return null;
            }
            String fwCustomVideoAssetId = (String) firstNonAdClip.getContentCustomData().getMap().get(configuration.getCustomVideoAssetIdField());

            if (fwCustomVideoAssetId != null) {
                result = new AssetId(fwCustomVideoAssetId, constants.ID_TYPE_CUSTOM());
            } else if (firstNonAdClip.getContentID() != null && !firstNonAdClip.getContentID().equals("")) {
                result = new AssetId(firstNonAdClip.getContentID(), constants.ID_TYPE_FW());
            } else {
                handler.onError(new IllegalArgumentException("Could not resolve Freewheel video asset id from configuration"));
            }
        }
        return result;
    }

    /**
     * The loop condition stops at the first content clip found; it returns null if every clip is
     * an ad.
     */
    private BaseClip findFirstNonAdClip(Playlist playlist) {
        BaseClip result = null;
        int len = playlist.getBaseClips().size();
        for (int i = 0; result == null && i < len; i++) {
            BaseClip curClip = playlist.getBaseClips().get(i);
            if (!curClip.isAd()) {
                result = curClip;
            }
        }
        return result;
    }

    /**
     * Unlike the video asset lookup, this skips the video asset id and falls back only to the
     * global network id.
     */
    public int getSiteSectionNetworkId() {
        int siteSectionNetworkId = configuration.getSiteSectionNetworkId();
        if (siteSectionNetworkId < 0) {// a negative network id means the config didn't set it
            siteSectionNetworkId = configuration.getNetworkId();
            if(siteSectionNetworkId<0){ //check global config for network Id
                handler.onError(new IllegalArgumentException("Could not resolve Freewheel site section network id from configuration"));
                // Any negative result is normalised to -1; for example, a global id of -5 is
                // returned as -1.
                siteSectionNetworkId = -1;
            }
        }
        return siteSectionNetworkId;
    }

    public int findVideoAssetNetworkId() {
        int videoAssetNetworkId;

        if (configuration.getVideoAssetNetworkId() >= 0) {
            videoAssetNetworkId = configuration.getVideoAssetNetworkId();
        } else if (configuration.getSiteSectionNetworkId() >= 0) { //fall back to less specific network Ids
            videoAssetNetworkId = configuration.getSiteSectionNetworkId();
        } else if (configuration.getNetworkId() >= 0) {
            videoAssetNetworkId = configuration.getNetworkId();
        } else {
            handler.onError(new IllegalArgumentException("Could not resolve Freewheel site section network id from configuration"));
            videoAssetNetworkId = -1;
        }
        return videoAssetNetworkId;
    }
}
