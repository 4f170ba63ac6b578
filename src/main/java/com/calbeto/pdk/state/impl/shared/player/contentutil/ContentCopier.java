/*
 * Builds a new Playlist from an existing one by copying each base clip field by field and pairing
 * each copy with a Clip made from it. copyPlaylist walks the source's base clips in order.
 * transferBaseClipValues makes each copy, pulls a content id out of the tracking data and rebuilds
 * the custom data and chapter maps. transferBaseClipValuesToClip then wraps that copy, so the
 * copy's base clip list and clip list stay index-aligned. Only the source's base clips are read;
 * its clip list is not consulted.
 */
package com.calbeto.pdk.state.impl.shared.player.contentutil;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.CustomData;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentCopier {
    public Playlist copyPlaylist( Playlist sourcePlaylist ) {
        Playlist playlistCopy = new Playlist();

        for ( BaseClip baseClipSource : sourcePlaylist.getBaseClips() ) {
            BaseClip baseClip = transferBaseClipValues(baseClipSource);
            playlistCopy.getBaseClips().add( baseClip );
            // The Clip wraps the new copy, not the source, so both lists of the copy point at the
            // same new BaseClip object.
            playlistCopy.getClips().add( transferBaseClipValuesToClip(baseClip) );
        }
        return playlistCopy;
    }

    private Clip transferBaseClipValuesToClip(BaseClip baseClipSource) {
        Clip clip = new Clip();
        clip.setBaseClip(baseClipSource);
        clip.setStartTime( baseClipSource.getClipBegin() );
        clip.setEndTime( baseClipSource.getClipEnd() );
        clip.setURL( baseClipSource.getURL() );
        // Length comes from the clip's own times, e.g. begin 10 and end 25 give 15, in whatever
        // unit clipBegin and clipEnd hold.
        clip.setLength(clip.getEndTime() - clip.getStartTime());
        return clip;
    }

    private BaseClip transferBaseClipValues(BaseClip baseClipSource) {
        BaseClip baseClipCopy = new BaseClip();
        baseClipCopy.setId( baseClipSource.getId() );
        // The setters below run after transferValues, so for the fields they set, their values are
        // the ones the copy keeps.
        baseClipCopy.transferValues(baseClipSource);
        baseClipCopy.setAd(baseClipSource.isAd());
        baseClipCopy.setSmilIndex( baseClipSource.getSmilIndex() );
        baseClipCopy.setClipBegin( baseClipSource.getClipBegin() );
        baseClipCopy.setClipEnd( baseClipSource.getClipEnd() );
        baseClipCopy.setContentID(parseContentId(baseClipSource.getRawData().getTrackingData()));
        baseClipCopy.setContentCustomData(parseCustomData(baseClipSource.getRawData().getContentCustomData()));
        // Each chapter goes into a new HashMap, so adding or removing keys on the copy leaves the
        // source's maps untouched; null chapters become an empty list.
        baseClipCopy.getRawData().setChapters( copyChapters(baseClipSource.getRawData().getChapters()));
        return baseClipCopy;
    }

    private List<Map<String, String>> copyChapters(List<Map<String, String>> chapters) {
        List<Map<String, String>> outList = new ArrayList<Map<String, String>>();
        if (chapters != null) {
            for (Map<String, String> chapter : chapters) {
                outList.add(new HashMap<String, String>(chapter));
            }
        }
        return outList;
    }

    /**
     * A null map yields an empty CustomData rather than null.
     */
    private CustomData parseCustomData(Map<String, String> contentCustomData) {
        CustomData customData = new CustomData();
        if ( contentCustomData != null ) {
            for ( String key : contentCustomData.keySet() ) {
                customData.addValue( key, contentCustomData.get( key ));
            }
        }
        return customData;
    }

    /**
     * Reads pipe-separated key=value pairs and returns the value of the first cid pair, e.g.
     * "a=1|cid=clip7" gives "clip7". It returns an empty string for null input or when no cid pair
     * is found. For "cid=x=y" the result is "x", and "cid=" is skipped because split drops the
     * trailing empty value, leaving one element.
     */
    private String parseContentId(String trackingData) {
        if ( trackingData != null ) {
            // "cuid=<cuid>|cid=testclip1"
            String[] keyValuePairs = trackingData.split( "\\|" );
            for ( String keyValuePair : keyValuePairs) {
                String[] split = keyValuePair.split("=");
                if ( split.length > 1 ) {
                    if ( split[0].equals( "cid" ) ) {
                        return split[1];
                    }
                }
            }
        }
        return "";
    }
}
