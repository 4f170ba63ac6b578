package com.dravetec.core.routing

/**
 * open() matches these by equality; an added subclass would match none of its branches.
 */
sealed class NavigationAction {
    object Push : NavigationAction()
    object ClearAndReplace : NavigationAction()
    object Replace : NavigationAction()
    /** The splash router's action: the screen replaces what the full-screen container shows. */
    object FullScreen : NavigationAction()
}
