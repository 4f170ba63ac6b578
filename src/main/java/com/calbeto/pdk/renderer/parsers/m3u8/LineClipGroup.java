/*
 * Turns the m3u8 lines for one clip into calls on a clip builder, then exports the result as a
 * BaseClip. Each group is handled in two passes: separateLines parses every line into a type and
 * its params, and applyLines dispatches those pairs to the builder's setters. The builder persists
 * between calls. It is replaced only by setChapterClip or by an ad-start line, so a group without
 * an ad start is written onto whatever builder was set before. Until one of those happens
 * internalClip is null, so setChapterClip or an ad start must come before lines are applied or
 * makeBaseClip is called.
 */
package com.calbeto.pdk.renderer.parsers.m3u8;

import com.calbeto.pdk.renderer.parsers.m3u8.domain.ABaseClipBuilder;
import com.calbeto.pdk.renderer.parsers.m3u8.domain.AdClipBuilder;
import com.calbeto.pdk.renderer.parsers.m3u8.domain.ChapterClipBuilder;
import com.calbeto.pdk.renderer.parsers.m3u8.enums.LineType;
import com.calbeto.pdk.smil.api.shared.data.BaseClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Applies a group of m3u8 lines to a clip builder (a new ad clip builder or a shared chapter clip builder).
 */
public class LineClipGroup {

    /**
     * Shared by every applyLine call and by makeBaseClip, so lines from several applyClipLines
     * calls accumulate on the same builder until it is replaced.
     */
    ABaseClipBuilder internalClip; //clip built from one clip of lines in the manifest.  Only one can exist at a time.

    // providers
    private Provider<ChapterClipBuilder> chapterBuilderProvider;
    /**
     * Asked for a builder each time an ad-start line is seen.
     */
    private Provider<AdClipBuilder> adClipBuilderProvider;

    /**
     * Parses each raw line into its identifier and params, and splits key-value params for static
     * resources.
     */
    private M3U8ParseUtils utils = new M3U8ParseUtils();

    /**
     * Returns null until setChapterClip or an ad-start line has set a builder.
     */
    public ABaseClipBuilder getInternalParseClip() {
        return internalClip;
    }

    public BaseClip makeBaseClip() {
        // For a chapter builder this appends one chapter entry to the shared chapter clip, so each
        // call adds another entry. For an ad builder it builds a separate ad clip.
        return internalClip.fillExportClip();
    }

    /**
     * Applies the lines of this clip to the currently held builder.  If the lines start an ad clip, a new ad builder is created.
     *
     * @param clipLines
     */
    public void applyClipLines(List<String> clipLines) {
        // All lines are separated before any is applied. An ad start therefore swaps the builder
        // before any line of the group is applied, including lines that come before it. If a group
        // holds two ad starts, only the last builder receives the lines.
        List<Line> internalLines = separateLines(clipLines);

        applyLines(internalLines);
    }

    /**
     * Ingests the M3U8 lines and extracts the regex values.  If we're a new ad clip, initializes the builder
     *
     * @param clipLines
     * @return the recognized lines
     */
    private List<Line> separateLines(List<String> clipLines) {
        List<Line> internalLines = new ArrayList<Line>();
        for (String line : clipLines) {
            // Lines whose identifier matches no LineType give null and are dropped without being
            // recorded.
            LineType identifier = LineType.getByIdentifier(utils.findLineIdentifier(line));
            if (identifier != null) {
                internalLines.add(new Line(identifier, utils.findLineParams(line)));
                // Both ad-start variants switch the group onto an ad builder.
                if (identifier == LineType.AD_START || identifier == LineType.AD_START2) { //start a new adclip builder
                    // The builder from the provider takes the place of the current one, so a
                    // chapter builder held before is no longer written to.
                    internalClip = adClipBuilderProvider.get();
                }
            }
        }
        return internalLines;
    }

    //DI

    @Inject
    public void setChapterBuilderProvider(Provider<ChapterClipBuilder> chapterBuilderProvider) {
        this.chapterBuilderProvider = chapterBuilderProvider;

    }

    @Inject
    public void setAdClipBuilderProvider(Provider<AdClipBuilder> adClipBuilderProvider) {
        this.adClipBuilderProvider = adClipBuilderProvider;
    }

    /**
     * Set a chapter clip builder.  Unlike ad clips, chapters are all written onto one shared chapter clip.
     *
     * @param sharedChapterClip
     */
    public void setChapterClip(BaseClip sharedChapterClip) {
        // ChapterClipBuilder.setChapterClip replaces the shared clip's chapter list with an empty
        // one. Calling this again on the same clip discards the chapters already added.
        ChapterClipBuilder chapterClipBuilder = this.chapterBuilderProvider.get();
        chapterClipBuilder.setChapterClip(sharedChapterClip);
        internalClip = chapterClipBuilder;
    }

    /**
     * Apply a series of m3u8 lines for a single clip. One at a time to our local builder.
     *
     * @param internalLines
     */
    private void applyLines(List<Line> internalLines) {
        for (Line line : internalLines) {
            applyLine(line);
        }
    }

    /**
     * Companion and non-linear lines write to the latest companion or overlay ad. A COMPANION_INIT
     * or NON_LINEAR_INIT line must come first to create that ad.
     */
    private void applyLine(Line line) {
        switch (line.type) {
            case AD_ID:
                internalClip.setId(line.params);
                break;
            case AD_TITLE:
                internalClip.setTitle(line.params);
                break;
            case AD_DESCRIPTION:
                internalClip.setDescription(line.params);
                break;
            case AD_IMPRESSION:
                internalClip.addImpressionUrl(line.params);
                break;
            case AD_TRACKING_CLICK_THROUGH:
                internalClip.setClickThrough(line.params);
                break;
            case AD_TRACKING_CLICK_TRACKING:
                internalClip.setClickTracking(line.params);
                break;
            case AD_TRACKING_CUSTOM_CLICK:
                internalClip.addClickCustom(line.params);
                break;
            case AD_TRACKING_VIDEO_EVENT:
                internalClip.addTrackingEvent(line.params);
                break;
            case AD_TRACKING_AD_BREAK_TRACKING:
                internalClip.addTrackingAdBreak(line.params);
                break;
            case IS_EXCEPTION:
                // The params are ignored; the presence of the line alone marks the clip as an
                // error.
                internalClip.setError(true);
                break;
            case EXCEPTION_NAME:
                internalClip.setExceptionName(line.params);
                break;
            case EXCEPTION_TITLE:
                internalClip.setExceptionTitle(line.params);
                break;
            case EXCEPTION_DESCRIPTION:
                internalClip.setExceptionDescription(line.params);
                break;
            case EXCEPTION_CODE:
                internalClip.setExceptionCode(line.params);
                break;
            case START_ADD_CLIP_TIME:
                // Durations are added rather than set, so several time lines on one clip
                // accumulate.
                internalClip.addDuration(line.params);
                break;
            case COMPANION_INIT:
                internalClip.startNewCompanionAd(line.params);
                break;
            case COMPANION_STATIC_RESOURCE:
                // The params are split into a key-value map; a missing CREATIVETYPE or URL key
                // gives null to setCreativeType.
                Map<String, String> compStatRes = this.utils.makeKeyValueMap(line.params);
                this.internalClip.getLatestCompanionAd().setCreativeType(compStatRes.get("CREATIVETYPE"), compStatRes.get("URL"));
                break;
            case COMPANION_IFRAME_RESOURCE:
                this.internalClip.getLatestCompanionAd().setIFrameResource(line.params);
                break;
            case COMPANION_HTML_RESOURCE:
                this.internalClip.getLatestCompanionAd().setHtmlResource(line.params);
                break;
            case COMPANION_ALT_TEXT:
                this.internalClip.getLatestCompanionAd().setAltText(line.params);
                break;
            case COMPANION_CLICK_THROUGH:
                this.internalClip.getLatestCompanionAd().setClickThrough(line.params);
                break;
            case COMPANION_CLICK_TRACKING:
                this.internalClip.getLatestCompanionAd().addClickTracking(line.params);
                break;
            case COMPANION_TRACKING:
                this.internalClip.getLatestCompanionAd().addTrackingUrl(line.params);
                break;
            case NON_LINEAR_INIT:
                this.internalClip.startNewOverlayAd(line.params);
                break;
            case NON_LINEAR_STATIC_RESOURCE:
                Map<String, String> overLCompStatRes = this.utils.makeKeyValueMap(line.params);
                this.internalClip.getLatestOverlayAd().setCreativeType(overLCompStatRes.get("CREATIVETYPE"), overLCompStatRes.get("URL"));
                break;
            case NON_LINEAR_IFRAME_RESOURCE:
                this.internalClip.getLatestOverlayAd().setIFrameResource(line.params);
                break;
            case NON_LINEAR_HTML_RESOURCE:
                this.internalClip.getLatestOverlayAd().setHtmlResource(line.params);
                break;
            case NON_LINEAR_ALT_TEXT:
                this.internalClip.getLatestOverlayAd().setAltText(line.params);
                break;
            case NON_LINEAR_CLICK_THROUGH:
                this.internalClip.getLatestOverlayAd().setClickThrough(line.params);
                break;
            case NON_LINEAR_CLICK_TRACKING:
                this.internalClip.getLatestOverlayAd().addClickTracking(line.params);
                break;
            case NON_LINEAR_TRACKING:
                this.internalClip.getLatestOverlayAd().addTrackingUrl(line.params);
                break;
            // Other types, such as the ad-start lines already handled in separateLines, change
            // nothing here.
            default: //nothing.
        }
    }


    /**
     * Represents parsed lines of information.
     */
    private class Line {
        /**
         * Holds one recognised line as its LineType and the params text found by M3U8ParseUtils.
         */
        LineType type;
        String params;

        public Line(LineType type, String params) {
            this.type = type;
            this.params = params;
        }

    }

}
