package com.brightcove.ssai;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brightcove.player.controller.HlsSourceSelector;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.Objects;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A simple util that allows for determining if a video is a live video which should
 * be handled by LiveSsaiComponent.
 */
public class LiveVideoChecker {
    /**
     * Shared across all calls; the first HLS source found is the one checked.
     */
    public static HlsSourceSelector selector = new HlsSourceSelector();
    public static final Pattern SSAI_PATTERN = Pattern.compile("^http(s?)://.*_ssai.\\.m3u8$");

    /**
     * Checks to see if the video is a live video. A video without a duration is considered
     * live-like; in that case the HLS source is selected and its url is checked against a
     * regex for an ssai manifest.
     *
     * @param video the video to check
     * @return true if live, false if vod (or vod-like)
     */
    public static boolean isLiveVideo(@NonNull Video video) {
        Objects.requireNonNull(video, "Video must not be null");
        boolean isLiveVideo = false;
        try {
            // A duration of -1 or 0 counts as missing. When a "durationLong" property exists, it
            // decides instead of getDuration().
            boolean missingDurationLong = video.getDurationLong() == -1 || video.getDurationLong() == 0;
            boolean missingDuration = video.getDuration() == -1 || video.getDuration() == 0;
            isLiveVideo = missingDuration;

            if (video.getProperties().containsKey("durationLong")) {
                isLiveVideo = missingDurationLong;
            }

            // A missing duration alone is not enough: the HLS source URL must also look like an
            // SSAI manifest.
            if (isLiveVideo) {
                Source selected = selector.selectSource(video);
                isLiveVideo = matchesSsaiSource(selected);
            }
        } catch (NoSourceFoundException e) {
            isLiveVideo = false;
            e.printStackTrace();
        }
        return isLiveVideo;
    }

    /**
     * Check to see if a source is likely an ssai source.
     * @param source the hls source to check
     * @return true if it matches the regex, false if it does not
     */
    public static boolean matchesSsaiSource(@NonNull Source source) {
        Objects.requireNonNull(source, "Source must not be null");
        // The query string is dropped and the URL lowercased before matching, so "?token=..."
        // suffixes and upper-case hosts do not affect the result.
        String sourceUrl = source.getUrl().split("[?]")[0].toLowerCase(Locale.getDefault());

        if (!TextUtils.isEmpty(sourceUrl)) {
            return SSAI_PATTERN.matcher(sourceUrl).matches();
        }
        return false;
    }
}
