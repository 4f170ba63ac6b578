package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.ssai.data.model.AdRequest;

/**
 * Factory class for Timeline. Creates StaticTimeline or DynamicTimeline depending on the AdRequest source type.
 */
public final class TimelineFactory {

    @NonNull
    public static Timeline create(@NonNull AdRequest adRequest) throws Exception {
        switch (adRequest.getType()) {
            case STATIC:
                return new StaticTimeline(adRequest);
            case DYNAMIC:
                return new DynamicTimeline(adRequest);
            // Any other type yields a StaticTimeline. A null type makes the enum switch throw
            // NullPointerException.
            default:
                return new StaticTimeline(adRequest);
        }
    }
}
