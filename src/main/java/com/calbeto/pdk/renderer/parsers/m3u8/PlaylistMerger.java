package com.calbeto.pdk.renderer.parsers.m3u8;

import com.calbeto.pdk.smil.api.shared.data.BaseClip;
import com.calbeto.pdk.smil.api.shared.data.CustomData;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.util.log.debug.Debug;

import java.util.ArrayList;
import java.util.Map;

/**
 * Takes a playlist created through the SMIL parser and merges the clips parsed from an M3U8 manifest into it.
 */
public class PlaylistMerger {

    ErrorUtil errorUtil = new ErrorUtil();

    /**
     * Given the base playlist and the m3u8 content playlist, replaces the base clips: each m3u8 chapter becomes the
     * original chapter clip and each m3u8 ad is inserted as a separate clip using the original chapter's URL.
     *
     * @param origPlaylist  the playlist created from the SMIL url
     * @param m3u8Playlist the playlist parsed from the M3U8 manifest
     */
    public Playlist mergePlaylists(Playlist origPlaylist, Playlist m3u8Playlist) {
        // Kept instead of null so the merge can still proceed when the SMIL playlist has no clips.
        BaseClip origChapterBc = new BaseClip(); // need an empty surrogate, in case we have to fill in an error value
        if (origPlaylist.getBaseClips() != null && origPlaylist.getBaseClips().size() > 0) {
            origChapterBc = origPlaylist.getBaseClips().get(0);
        }
        // The first clip is already held in origChapterBc, so clearing only empties the list. Any
        // other original clips are dropped.
        if (origPlaylist.getBaseClips() != null) {
            origPlaylist.getBaseClips().clear(); // don't need the original base clip anymore
        }

        // Runs before the loop so the chapter clip already carries the m3u8 chapters, id, title
        // and error values when it is added.
        copyChapterClipFields(origChapterBc, m3u8Playlist);

        for (BaseClip curBClip : m3u8Playlist.getBaseClips()) {
            if (!curBClip.isAd()) {
                // The same origChapterBc instance is added for every non-ad clip, so all chapter
                // entries share one object.
                origPlaylist.addBaseClip(origChapterBc);
            } else {
                origPlaylist.addBaseClip(curBClip);
                // Each ad takes the original chapter's URL, so ads point at the same media as the
                // chapter.
                curBClip.setURL(origChapterBc.getURL());
            }
        }

        // This also carries over the error set by copyChapterClipFields when the manifest has no
        // chapter.
        if (m3u8Playlist.isError()) {
            origPlaylist.setError(true);
        }

        return origPlaylist;
    }

    /**
     * Copies the chapters, id, title and error values of the m3u8 content clip onto the original chapter clip.
     * If the manifest has no chapter clip, the m3u8 playlist is marked as an error.
     */
    private void copyChapterClipFields(BaseClip origChapterBc, Playlist m3u8Playlist) {
        // look through the m3u8 base clips for the chapter
        BaseClip m3u8ContentClip = findChapterClip(m3u8Playlist);

        // if a chapter clip wasn't found, the manifest is treated as malformed
        if (m3u8ContentClip != null) {
            // Chapter maps are added by reference. Titles filled in later on the m3u8 maps
            // therefore also show on origChapterBc.
            copyRawDataChapters(origChapterBc, m3u8ContentClip);

            if (!m3u8ContentClip.getId().isEmpty()) {
                origChapterBc.setId(m3u8ContentClip.getId());
            }

            fillMissingTitles(origChapterBc, m3u8ContentClip);
            copyErrorValues(origChapterBc, m3u8ContentClip);
        } else {
            Debug.get().info("M3U8Parser playlist does not contain any chapters, throwing error.");
            String exceptionName = "Manifest Load Error";
            String exceptionDescription = "Manifest does not contain any chapters";
            String exceptionCode = "Unknown code";
            String exceptionTitle = "Malformed exception";

            errorUtil.fillExceptionFields(m3u8Playlist, exceptionName, exceptionDescription, exceptionCode, exceptionTitle);
            m3u8Playlist.setError(true);
        }
    }

    private void copyErrorValues(BaseClip origChapterBc, BaseClip m3u8ContentClip) {
        CustomData m3u8ContentCustomData = m3u8ContentClip.getContentCustomData();
        // Description, response code and exception are copied only when the m3u8 content clip is
        // flagged as an error.
        if (m3u8ContentCustomData != null && m3u8ContentCustomData.getValue("isError", true).equals("true")) {
            origChapterBc.setDescription(m3u8ContentClip.getDescription());

            if (origChapterBc.getContentCustomData() == null) {
                origChapterBc.setContentCustomData(new CustomData());
            }
            origChapterBc.getContentCustomData().addValue("responseCode", m3u8ContentCustomData.getValue("responseCode", true));
            origChapterBc.getContentCustomData().addValue("exception", m3u8ContentCustomData.getValue("exception", true));
        }
    }

    private void fillMissingTitles(BaseClip origChapterBc, BaseClip m3u8ContentClip) {
        // copy the top-level title
        if (m3u8ContentClip.getTitle() != null && !m3u8ContentClip.getTitle().isEmpty()) {
            origChapterBc.setTitle(m3u8ContentClip.getTitle());
        }

        // if there are no titles set on the chapters, set them to be the same as the top-level title.
        for (Map<String, String> chapterMap : m3u8ContentClip.getRawData().getChapters()) {
            String title = chapterMap.get("title");
            if (title == null || title.isEmpty()) {
                chapterMap.put("title", origChapterBc.getTitle());
            }
        }
    }

    private BaseClip findChapterClip(Playlist m3u8Playlist) {
        // The first non-ad clip is taken as the chapter clip; any later non-ad clips are not
        // looked at.
        for (BaseClip aM3u8BaseClip : m3u8Playlist.getBaseClips()) {
            if (!aM3u8BaseClip.isAd()) {
                return aM3u8BaseClip;
            }
        }
        return null;
    }

    private void copyRawDataChapters(BaseClip origChapterBc, BaseClip m3u8ContentClip) {
        if (m3u8ContentClip.getRawData().getChapters() != null) {
            // The original clip may have no chapter list yet, so one is created before appending.
            if (origChapterBc.getRawData().chapters == null) {
                origChapterBc.getRawData().chapters = new ArrayList<>();
            }
            origChapterBc.getRawData().chapters.addAll(m3u8ContentClip.getRawData().getChapters());
        }
    }

}
