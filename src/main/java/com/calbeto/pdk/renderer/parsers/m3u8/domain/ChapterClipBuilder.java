package com.calbeto.pdk.renderer.parsers.m3u8.domain;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds chapter entries from the lines of an M3U8 chapter and adds them to a shared chapter clip.
 */
public class ChapterClipBuilder extends ABaseClipBuilder {
    private BaseClip chapterClip;

    @Override
    public BaseClip fillExportClip() {
        // Requires setChapterClip first. The map is added to the shared list before it is filled,
        // and the later puts still show there because it is the same map.
        HashMap<String, String> chapter = new HashMap<String, String>();
        //add to the chapters array of the shared clip
        this.chapterClip.getRawData().chapters.add(chapter);
        chapter.put("startTime", this.getBegin() + "ms");
        chapter.put("endTime", this.getEnd() + "ms");
        // Untitled chapters get no title key here; PlaylistMerger later fills them from the
        // top-level title.
        if (this.getTitle() != null && !this.getTitle().isEmpty()) {
            chapter.put("title", this.getTitle());
        }

        return super.fillClipCommon(this.chapterClip);
    }

    /**
     * Sets the shared chapter clip and resets its chapter list.
     *
     * @param chapterClip
     */
    public void setChapterClip(BaseClip chapterClip) {
        this.chapterClip = chapterClip;

        // Any chapters already on the shared clip are discarded by this reset.
        this.chapterClip.getRawData().chapters = new ArrayList<>();
    }
}
