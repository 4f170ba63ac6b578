package com.dravetec.components.list.swipe

/**
 * Whether the background behind a swiped item shows: GONE, or RIGHT_VISIBLE once the item is
 * swiped far enough to uncover it on the right.
 */
enum class SwipeVisibility {
    GONE,
    RIGHT_VISIBLE
}
