/*
 * Declares a key-event dispatcher that is set up through nullable listeners for commands, the
 * current Controls, and the skip button's visibility and focus. dispatchKeyEvent returns a
 * Boolean, and its focusable flag defaults to false.
 */
package com.dravetec.microapp.video_player.player.keyevents

import android.view.KeyEvent

import com.dravetec.microapp.video_player.player.controls.Controls

interface KeyEventsController {

    fun setKeyEventsCommandsListener(listener: KeyEventsControllerImpl.KeyEventsCommandsListener?)

    fun setCurrentControlsListener(listener: (() -> Controls?)?)

    fun setSkipButtonVisibilityListener(listener: (() -> Boolean)?)

    fun setSkipButtonFocusListener(listener: (() -> Boolean)?)

    fun dispatchKeyEvent(event: KeyEvent, focusable: Boolean = false): Boolean
}
