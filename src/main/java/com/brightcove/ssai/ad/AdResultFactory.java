package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import com.brightcove.player.util.functional.Function2;

import java.util.List;

/**
 * <b>AdResultFactory</b> represents a factory class
 */
public class AdResultFactory {

    /**
     * a function to execute with given parameters {@code params}.
     * @param startTime ad item playback position
     * @param params a parameters to parse
     * @param function an action to execute.
     * @param <T> expected param list item type
     * @return the created ad variant
     */
    @NonNull
    public static <T> AdVariant applyFunction(long startTime,
                                              @NonNull List<T> params,
                                              @NonNull Function2<List<T>, Long, AdVariant> function) throws Exception {
        // startTime is boxed to Long for Function2. Exceptions thrown by the function propagate to
        // the caller.
        return function.apply(params, startTime);
    }

    /**
     * Creates a main ad with a list of companions
     *
     * @param adItem     a single ad-video
     * @param companions can be empty
     *
     * @return an ad variant holding the ad item and its companions
     */
    public static AdVariant<?> createResult(@NonNull AdItem<?> adItem, @NonNull List<AdItem<?>> companions) {
        // Always returns a FallbackAdVariant, even when adItem is AdItem.EMPTY and companions is
        // empty.
        return new FallbackAdVariant<>(adItem, companions);
    }
}
