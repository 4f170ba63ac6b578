/*
 * Builds a map from list position to a new Clip for each ad entry in a list of BaseClips, and
 * records where the first and last non-ad entries sit. The finders then walk that map outward from
 * a chapter position, one index at a time, to collect the run of ads directly before it or
 * directly after the last chapter. The finders read the map and chapter indexes that
 * saveAdIndexToClipMap sets, so it has to run first.
 */
package com.calbeto.pdk.state.impl.shared.ads.impl;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.Clip;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AdClipCache {
    private Map<Integer, Clip> adIndexToClipMap = new TreeMap<Integer, Clip>();
    private int lastChapterIndex = 0;
    private int firstChapterIndex = 0;


    // For each ad in the playlist, we will create a clip
    public void saveAdIndexToClipMap(List<BaseClip> baseClips) {
        saveLastFirstChapters(baseClips);
        // A fresh map is filled and then swapped in, so ads from an earlier call never mix with
        // the new list.
        Map<Integer, Clip> clipList = new TreeMap<Integer, Clip>();
        for (int i=0; i < baseClips.size(); i++) {
            BaseClip baseClip = baseClips.get(i);
            if (baseClip.isAd()) {
                Clip clip = new Clip();
                clip.setBaseClip(baseClip);
                clip.setURL(baseClip.getURL());
                clip.setStartTime(baseClip.getClipBegin());
                clip.setEndTime(baseClip.getClipEnd());
                // Length is derived from the clip bounds, e.g. begin 1000 and end 4000 give 3000.
                clip.setLength(clip.getEndTime() - clip.getStartTime());
                // The key and clip index are the position in the full list, chapters included, so
                // consecutive keys mean ads that sit next to each other.
                clip.setClipIndex(i);
                clipList.put(i, clip);
            }
        }
        this.adIndexToClipMap = clipList;
    }

    /**
     * If every entry is an ad, neither loop assigns, and both indexes keep their previous values
     * (0 on a new instance).
     */
    private void saveLastFirstChapters(List<BaseClip> baseClips) {
        for (int i=0; i < baseClips.size(); i++) {
            if (!baseClips.get(i).isAd()) {
                firstChapterIndex = i;
                break;
            }
        }

        for (int i=baseClips.size()-1; i >= 0; i--) {
            if (!baseClips.get(i).isAd()) {
                lastChapterIndex = i;
                break;
            }
        }
    }


    public boolean isFirstChapter(int smilIndex) {
        return smilIndex == firstChapterIndex;
    }
    public List<Clip> findPreChAdClips(int chapterSmilIndex) {
        List<Clip> adClips = findAdClips(chapterSmilIndex, true);
        // The walk moves backward from the chapter, so the nearest ad comes first; reversing
        // restores list order, e.g. chapter at 3 with ads at 1 and 2 is found as [2, 1] and
        // returned as [1, 2].
        Collections.reverse(adClips);
        return adClips;
    }

    public List<Clip> findPostChAdClips() {
        return findAdClips(lastChapterIndex, false);
    }

    /**
     * Pre walks down (1 → chapter-1, chapter-2, …) and post walks up (-1 → chapter+1, …); the walk
     * stops at the first index with no ad clip, such as another chapter or the end of the list.
     */
    private List<Clip> findAdClips(int chapterSmilIndex, boolean preDirection) {
        int directionMult = preDirection ? 1 : -1;
        int curIndex = chapterSmilIndex - (directionMult*1);
        List<Clip> foundAdClips = new LinkedList<Clip>();
        Clip curClip = adIndexToClipMap.get(curIndex);
        while (curClip!=null) {
            foundAdClips.add(curClip);
            curIndex -= directionMult*1;
            curClip = adIndexToClipMap.get(curIndex);
        }
        return foundAdClips;
    }

}
