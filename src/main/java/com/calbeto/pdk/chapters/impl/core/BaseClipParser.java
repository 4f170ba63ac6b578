/*
 * Turns a list of SMIL clips into Content entries that give each non-ad clip's start and end times
 * in milliseconds. makeMediaDataList walks every clip and first lets prepareClip fill in release
 * and true length from the raw dur. For each non-ad clip it then calls getContent, which takes
 * times from a chapter entry, from clip begin and end, or from the release length. A guid count
 * map shared across the loop makes the nth clip with a given guid read the nth chapter entry.
 */
package com.calbeto.pdk.chapters.impl.core;

import com.calbeto.pdk.contentsequencer.api.data.Content;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.BaseClipRaw;
import com.calbeto.pdk.renderer.util.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseClipParser {
    private final StringUtil stringUtil = new StringUtil();

    public List<Content> makeMediaDataList(final List<BaseClip> clips) throws MalformedURLException {
        List<Content> mediaDataList = new ArrayList<Content>();
        Map<String, Integer> guids = new HashMap<String, Integer>();

        // The content id is the clip's position in the full list, ads included, so with an ad at
        // position 0 the first content gets id 1; prepareClip still runs on ads.
        for (int smilIndex = 0; smilIndex < clips.size(); smilIndex++) {
            BaseClip clip = clips.get(smilIndex);

            prepareClip(clip);
            if (!clip.isAd()) {
                mediaDataList.add(getContent(guids, clip, smilIndex));
            }
        }
        return mediaDataList;
    }

    Content getContent(final Map<String, Integer> guids, final BaseClip clip, final int contentId) throws MalformedURLException {
        int startTime = 0;
        int endTime = 0;
        Map<String, String> chapterInfo = null;
        boolean fallingBackToReleaseLengthForEndTime = false;
        List<Map<String, String>> chapters = clip.getRawData().chapters;

        // increment number of scenes this gets broken up into
        int index = findIncrementGuidIndex(guids, clip.getGuid());

        // fetch the specific chapter for this scene
        if (chapters != null && !chapters.isEmpty()) {
            // The guid count picks the chapter, so the second clip sharing a guid reads
            // chapters.get(1).
            chapterInfo = chapters.get(index);
        }

        // build the start / end times for the scene
        if (chapterInfo != null) {
            startTime = stringUtil.timeToMillis(chapterInfo.get("startTime"));
            if (chapterInfo.get("endTime") != null) {
                endTime = stringUtil.timeToMillis(chapterInfo.get("endTime"));
            } else {
                // A chapter without an endTime runs to the clip's release length, and the flag set
                // below records that the end was not given.
                endTime = clip.getReleaseLength();
            }
            if (chapterInfo.get("endTime") == null) {
                // indication that the end time has no data.
                fallingBackToReleaseLengthForEndTime = true;
            } else {
                fallingBackToReleaseLengthForEndTime = false;
            }
        } else {
            int clipBegin = clip.getClipBegin();
            int clipEnd = clip.getClipEnd();
            // fall back to the raw clip begin / end when none was parsed
            if (clipBegin < 0) {
                if ((clip.getRawData().clipBegin != null) && !clip.getRawData().clipBegin.isEmpty()) {
                    clipBegin = stringUtil.timeToMillis(clip.getRawData().clipBegin);
                }
            }

            if (clipEnd < 0) {
                if ((clip.getRawData().clipEnd != null) && !clip.getRawData().clipEnd.isEmpty()) {
                    clipEnd = stringUtil.timeToMillis(clip.getRawData().clipEnd);
                }
            }

            // Both times are still 0 here, so the inner test always holds and the end becomes the
            // release length.
            if (clipBegin <= 0 && clipEnd <= 0) {
                if (endTime <= startTime) {
                    endTime = clip.getReleaseLength();
                    fallingBackToReleaseLengthForEndTime = true;
                }
            } else {
                // Example: with clipBegin 5000 and clipEnd still negative, start is 5000 and the
                // check below sets the end to the release length.
                startTime = clipBegin;
                endTime = clipEnd;
            }

            if (endTime < 0) {
                endTime = clip.getReleaseLength();
                fallingBackToReleaseLengthForEndTime = true;
            }
        }

        // The unadjusted clip begin and end are passed alongside the chosen times; new URL throws
        // MalformedURLException for a bad clip URL, which ends the whole makeMediaDataList call.
        return new Content(startTime, endTime, clip.getClipBegin(), clip.getClipEnd(), contentId, new URL(clip.getURL()),
                fallingBackToReleaseLengthForEndTime);
    }

    /**
     * Returns how many times the guid was seen before and counts this sighting: the first call for
     * guid "a" stores 1 and returns 0, and the next returns 1 and stores 2.
     */
    int findIncrementGuidIndex(final Map<String, Integer> guids, final String bcGuid) {
        int index = 0;
        if (!guids.containsKey(bcGuid)) {
            guids.put(bcGuid, 1);
        } else {
            int tmp = guids.get(bcGuid);
            index = tmp;
            guids.put(bcGuid, ++tmp);
        }
        return index;
    }

    void prepareClip(final BaseClip clip) {
        BaseClipRaw raw = clip.getRawData();
        // With no dur, release and true length keep whatever values the clip already had.
        if (raw.dur != null) {
            String dur = raw.dur;
            // Strips an "ms" suffix, so "30000ms" becomes 30000. A string that starts with "ms" or
            // carries another unit is passed on unchanged, and Integer.parseInt then throws
            // NumberFormatException.
            int msLoc = dur.indexOf("ms");
            if (msLoc > 0) {
                dur = dur.substring(0, msLoc);
            }
            clip.setReleaseLength(Integer.parseInt(dur));
            // the true length starts out as the release length
            clip.setTrueLength(clip.getReleaseLength());
        }
    }
}
