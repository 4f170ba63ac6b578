package com.calbeto.pdk.state.impl.shared.player.content;

import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the content of each run of ads under the smil index of the chapter that follows it.
 */
public class AdContentCache {
    // Keys: original playlist smil indexes of chapters
    // Values: content for the ads preceding the chapter at that index
    Map<Integer, List<Content>> smilIndexToAdContentCache = new HashMap<Integer, List<Content>>();

    public void init(Playlist playlist) {
        List<Content> contentList = new ArrayList<Content>();
        smilIndexToAdContentCache = new HashMap<Integer, List<Content>>();
        Boolean firstAdInGroup = true;
        // Ad times are relative to the start of their group. Clips 0–15000 and then 5000–35000
        // give contents 0–15000 and 15000–45000.
        Integer previousEndTime = 0;

        for (int i=0; i < playlist.getBaseClips().size(); i++) {
            BaseClip baseClip = playlist.getBaseClips().get(i);

            // If the clip is an ad...
            if (baseClip.isAd()) {
                // Find the clip that matches the base clip for ad duration
                Clip clip = findClipForIndex(playlist, i);
                // An ad with no matching Clip is skipped and adds nothing to the group's duration.
                if (clip != null) {
                    if (firstAdInGroup) {
                        previousEndTime = 0;
                        firstAdInGroup = false;
                    }
                    // Ad content times are relative to the start of its ad group
                    int myEndTime = previousEndTime + (clip.getEndTime() - clip.getStartTime());
                    Content content = new Content(previousEndTime, myEndTime, 
                            clip.getStartTime(), clip.getEndTime(), clip.getClipIndex(), makeURI(clip.getURL()), false);
                    contentList.add(content);
                    previousEndTime=myEndTime;
                }
            }
            else {
                // The previous list of ads can be added at this index
                smilIndexToAdContentCache.put(i, contentList);
                // Start a new content list
                contentList = new ArrayList<Content>();
                // Ads after the last chapter are never stored, because only a chapter stores the
                // list collected before it.
                firstAdInGroup = true;
            }
        }
    }

    /**
     * Returns an empty list for a chapter with no ads before it, and null for an ad index or an
     * index outside the playlist.
     */
    public List<Content> getForIndex(int smilIndex) {
        return smilIndexToAdContentCache.get(smilIndex);
    }

    /**
     * Returns null on a malformed URL, so that ad's Content carries a null URL.
     */
    private URL makeURI(String url) {
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            Debug.get().warn(this.getClass().getSimpleName() + " unable to parse url " +  url);
            parsedUrl = null;
        }

        return parsedUrl;
    }

    /**
     * Returns the first Clip whose index matches, or null if none does.
     */
    private Clip findClipForIndex(Playlist playlist, int smilIndex) {
        for (Clip clip: playlist.getClips()) {
            if (clip.getClipIndex() == smilIndex) {
                return clip;
            }
        }
        Debug.get().warn(this.getClass().getSimpleName() + " could not find Clip for baseclip index " +  smilIndex);
        return null;
    }

}
