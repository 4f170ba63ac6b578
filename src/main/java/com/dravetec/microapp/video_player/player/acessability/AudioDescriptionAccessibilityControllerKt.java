/*
 * Reads track locale strings: extracts a leading language code and flags audio-description tracks
 * by a fixed suffix.
 */
package com.dravetec.microapp.video_player.player.acessability;

import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class AudioDescriptionAccessibilityControllerKt {
    private static final Regex LANGUAGE_LOCALE_REGEX;
    private static final String LOCALE_AD_SUFFIX = " (description)";

    static {
        LANGUAGE_LOCALE_REGEX = new Regex("^[a-z]{2}(\\-[a-z]{2})?");
    }

    /**
     * "en-us (description)" yields "en-us"; an uppercase locale or no match yields "", never null.
     */
    static final String extractLanguageFromTrackLocale(String trackLocale) {
        MatchResult result = LANGUAGE_LOCALE_REGEX.find(trackLocale, 0);
        String value = null;
        if (result != null) {
            value = result.getValue();
        }
        return value == null ? "" : value;
    }

    /**
     * The match is case-sensitive, since ignoreCase is false.
     */
    static final boolean isADLocale(String trackLocale) {
        return StringsKt.endsWith(trackLocale, LOCALE_AD_SUFFIX, false);
    }
}
