/*
 * Picks a playback source from a video, preferring a DASH source with a "vmap" property and
 * otherwise falling back through HLS sources. HLS sources are tried by "ext_x_version" value,
 * first "5", then "4", then any version. selectSource sets the order of attempts and findSource
 * scans one collection. When every attempt yields nothing, selectSource throws
 * NoSourceFoundException.
 */
package com.brightcove.ssai.controller;

import androidx.annotation.NonNull;

import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.ErrorUtil;

import java.util.Map;

public class DefaultSourceSelector implements SourceSelector {

    /**
     * Returns null for a null collection or when no source has a non-null "vmap" property. The
     * version filter applies only when a version is given and the type is HLS, and uses equals
     * against the string, so only a property equal to that exact string passes.
     */
    public final Source findSource(SourceCollection sourceCollection,
            @NonNull DeliveryType deliveryType, String maxExtVersion) {

        if (sourceCollection == null) return null;

        Source chosenSource = null;
        boolean maxExtVersionSpecified = maxExtVersion != null;

        for (Source source : sourceCollection.getSources()) {
            Map<String, Object> props = source.getProperties();
            if (maxExtVersionSpecified && (deliveryType == DeliveryType.HLS)) {
                Object extVersion = props.get("ext_x_version");
                if ((extVersion == null) || !extVersion.equals(maxExtVersion)) {
                    continue;
                }
            }

            if (props.get("vmap") != null) {
                // The first VMAP source is kept, and a later VMAP source whose URL starts with
                // "https" replaces it and ends the scan. Example: for [http A, http B, https C], A
                // is taken, B is skipped, and C replaces A.
                if (chosenSource == null) {
                    chosenSource = source;
                } else {
                    if (source.getUrl().startsWith("https")) {
                        chosenSource = source;
                        break;
                    }
                }
            }
        }
        return chosenSource;
    }

    @Override @NonNull
    public Source selectSource(@NonNull Video video) throws NoSourceFoundException {

        if (video == null) {
            throw new IllegalArgumentException(ErrorUtil.getMessage("videoRequired"));
        }

        Map<DeliveryType, SourceCollection> collections = video.getSourceCollections();
        if (collections == null || collections.size() == 0) {
            throw new NoSourceFoundException();
        }

        // HLS is tried only when DASH yields nothing, including when the map has no DASH entry and
        // findSource receives null.
        Source chosenSource = findSource(collections.get(DeliveryType.DASH), DeliveryType.DASH, null);

        if (chosenSource == null) {
            SourceCollection hlsCollection = collections.get(DeliveryType.HLS);
            chosenSource = findSource(hlsCollection, DeliveryType.HLS, "5");
            if (chosenSource == null) {
                chosenSource = findSource(hlsCollection, DeliveryType.HLS, "4");
            }
            if (chosenSource == null) {
                chosenSource = findSource(hlsCollection, DeliveryType.HLS, null);
            }
        }

        if (chosenSource == null) {
            throw new NoSourceFoundException("No suitable source was found for playback.");
        }

        return chosenSource;
    }

}
