package com.brightcove.ssai.timeline;

import androidx.annotation.NonNull;

import com.brightcove.player.data.Optional;

/**
 * Merges two objects into a single object.
 */
public interface Merger<T> {

    /**
     * Merges two objects in some unspecified way.
     *
     * @param first  first object
     * @param second second object
     * @return optional containing the merged object, or empty
     */
    @NonNull
    Optional<T> merge(@NonNull T first, @NonNull T second);
}
