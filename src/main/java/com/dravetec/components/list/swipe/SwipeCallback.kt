package com.dravetec.components.list.swipe

/**
 * What a swipe on a list item does: canSwipe tells whether the item at a position may be swiped,
 * onSwipe acts on the item once its swipe is completed.
 */
interface SwipeCallback {
    fun onSwipe(position: Int)
    fun canSwipe(position: Int): Boolean
}
