/*
 * Builds a FreeWheel ad context for one playlist. Each build gets a fresh context from the ad
 * manager and hands it to the configuration proxy. It then binds the context to the activity and
 * the parent view and sets the profile. After that it sends the site section, the video asset and
 * any custom key-values through the proxy, and adds midroll slots directly on the context. Network
 * ids, asset ids and durations are resolved by PlaylistConfigUtil, which reports resolution
 * failures to the handler instead of throwing.
 */
package com.calbeto.adk.plugins.ads.freewheel.adplayer.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.calbeto.adk.plugins.ads.freewheel.adplayer.FreewheelAdPlayer;
import com.calbeto.adk.plugins.ads.freewheel.adplayer.util.confighelper.AssetId;
import com.calbeto.adk.plugins.ads.freewheel.configuration.FreeWheelConfiguration;
import com.calbeto.adk.plugins.ads.freewheel.configuration.proxy.FreewheelConfigurationProxy;
import com.calbeto.adk.plugins.ads.freewheel.shared.util.FreeWheelCustomDataParser;
import com.calbeto.pdk.ads.impl.core.AdType;
import com.calbeto.pdk.ads.impl.core.PlaylistAdUtil;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.io.UnsupportedEncodingException;
import java.util.List;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;

public class FWContextBuilder {
    private IAdManager fwAdm;
    private final Activity activity;
    private final PlaylistConfigUtil configUtil;
    private final FreeWheelConfiguration configuration;
    private final FreewheelConfigurationProxy configurationProxy;
    private final HasParentView hasParentView;

    public interface HasParentView {
        FrameLayout getParentView();
    }

    public FWContextBuilder(IAdManager fwAdm, Activity activity, FreewheelAdPlayer.FWAdHandler handler, FreeWheelConfiguration configuration, FreewheelConfigurationProxy configurationProxy, HasParentView hasParentView) {
        this.fwAdm = fwAdm;

        this.activity = activity;
        this.configUtil = new PlaylistConfigUtil(configuration, handler);
        this.configuration = configuration;
        this.configurationProxy = configurationProxy;
        this.hasParentView = hasParentView;
    }

    /**
     * Every call creates a new context, so contexts are not reused between playlists. The parent
     * view is fetched at call time, so it must already exist when this runs.
     */
    public IAdContext buildFreewheelContext(Playlist playlist) {
        String fwProfile = configuration.getProfile();
        final IAdContext fwContext = fwAdm.newContext();

        // The proxy receives the new context before any of the proxy setters below are called for
        // this build.
        configurationProxy.setFreeWheelAdContext(fwContext);

        fwContext.setActivity(activity);

        fwContext.registerVideoDisplayBase(hasParentView.getParentView());

        // Only the profile name comes from configuration; the three remaining profile arguments
        // are passed as null.
        fwContext.setProfile(fwProfile, null, null, null);
        IConstants constants = fwContext.getConstants();

        // Order matters here: the constants object fetched above is needed by both the site
        // section and video asset steps.
        setSiteSectionId(constants);
        setVideoAssetId(playlist, constants);
        parseFreewheelParams(playlist);
        addTemporalSlotsForMidrolls(playlist, fwContext);
        return fwContext;
    }

    /**
     * The network id may be -1 when neither the site section nor the global network id is
     * configured. The error has already gone to the handler, and the value is still passed on. A
     * fresh random number is generated for each call.
     */
    private void setSiteSectionId(IConstants constants) {
        int siteSectionNetworkId = configUtil.getSiteSectionNetworkId();
        configurationProxy.setSiteSection(
                configuration.getSiteSectionId(),
                random(),
                siteSectionNetworkId,
                constants.ID_TYPE_CUSTOM(),
                configuration.getSiteSectionFallbackId());
    }

    private void parseFreewheelParams(Playlist playlist) {
        String freeWheelParametersKey = configuration.getKeyValuesField();
        FreeWheelCustomDataParser parser = new FreeWheelCustomDataParser(configurationProxy);

        // Custom key-values are parsed only when a non-empty field name is configured.
        if (freeWheelParametersKey != null && !freeWheelParametersKey.isEmpty()) {
            for (BaseClip clip : playlist.getBaseClips()) {
                String rawParameters = clip.getContentCustomData().getValue(freeWheelParametersKey, false);
                if (rawParameters != null) {
                    try {
                        // Only the first clip whose custom data holds the field is parsed; the
                        // break below skips all later clips. An encoding failure is rethrown
                        // unchecked and aborts the build.
                        parser.parse(rawParameters);
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * When no asset id can be resolved, no video asset is set at all; the reason has already been
     * reported to the handler.
     */
    private void setVideoAssetId(Playlist playlist, IConstants constants) {
        AssetId fwVideoAssetId = configUtil.findVideoAssetId(playlist, constants);
        if (fwVideoAssetId != null) {
            int videoNetworkId = configUtil.findVideoAssetNetworkId();
            // Duration is whole seconds of content, with ads excluded, computed by
            // PlaylistConfigUtil.
            configurationProxy.setVideoAsset(fwVideoAssetId.id,
                    configUtil.findContentDurationInSeconds(playlist), null,
                    constants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(), random(),
                    videoNetworkId, fwVideoAssetId.type, configuration.getVideoAssetFallbackId(),
                    constants.VIDEO_ASSET_DURATION_TYPE_EXACT());
        }
    }

    private void addTemporalSlotsForMidrolls(Playlist playlist, IAdContext fwContext) {
        List<BaseClip> clipBag = playlist.getBaseClips();
        // The offset grows only with content clip lengths, in the same units as
        // getClipBegin/getClipEnd; ad clips add nothing. Example: content 0–30000 followed by a
        // midroll gives an offset of 30000, passed to the slot as 30 seconds.
        int offsetToPlaytime = 0;

        PlaylistAdUtil adUtil = new PlaylistAdUtil(playlist);
        for (int i = 0; i < clipBag.size(); i++) {
            BaseClip curClip = clipBag.get(i);

            if (curClip.isAd()) {
                // Only ad clips classified as MIDROLL get a slot; prerolls and postrolls are
                // skipped. The clip index in the custom id keeps slot ids distinct.
                if (adUtil.createAdInfo(curClip).getType() == AdType.MIDROLL) {
                    fwContext.addTemporalSlot("Midroll clip index " + i, "MIDROLL", offsetToPlaytime / 1000.0,
                            null, 0, 0, null, null, 0);
                }
            } else {
                int clipDuration = curClip.getClipEnd() - curClip.getClipBegin();
                // A content clip whose end is before its begin contributes nothing, so bad clip
                // bounds cannot pull the offset backwards.
                if (clipDuration >= 0) {
                    offsetToPlaytime += clipDuration;
                }
            }
        }
    }

    /**
     * Math.random is in [0,1), so the result ranges from 0 to Integer.MAX_VALUE - 1.
     */
    private int random() {
        return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
    }
}
