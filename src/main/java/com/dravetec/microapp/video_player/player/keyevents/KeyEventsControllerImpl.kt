/*
 * Translates Android key events from remotes, gamepads and keyboards into player commands on a
 * listener, and reports for each event whether it was consumed. dispatchKeyEvent sends ACTION_DOWN
 * to onKeyDown and ACTION_UP to onKeyUp. Each decision reads live state through lambdas supplied
 * by the setters: the current Controls, and whether the skip button is shown and focused. Every
 * collaborator is nullable, so before the setters run, commands do nothing, but keys still return
 * true or false by the same rules.
 */
package com.dravetec.microapp.video_player.player.keyevents

import android.view.KeyEvent
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.controls.ad.AdControls

class KeyEventsControllerImpl : KeyEventsController {
    /**
     * Receives every command this class issues; while null, calls through it are skipped.
     */
    private var keyEventsCommands: KeyEventsCommandsListener? = null
    private var skipButtonFocusState: (() -> Boolean)? = null
    private var skipButtonShowState: (() -> Boolean)? = null
    /**
     * Invoked anew on each check, so a swap of the controls, such as to AdControls, takes effect
     * on the next key without re-registering.
     */
    private var currentControls: (() -> Controls?)? = null

    interface KeyEventsCommandsListener {
        fun backward()
        fun forward()
        fun rewind()
        fun fastForward()
        fun scrubForward()
        fun scrubBackward()
        fun stopScrubbing()
        fun stop()
        fun playPause()
        fun showControls()
        fun hideControls()
        fun changeMenuState(visible: Boolean? = false)
        fun menu()
        fun backPressed()
        fun keyEventReceived()
    }

    /**
     * keyEventReceived runs after every event, whether handled or not and whatever its action.
     */
    override fun dispatchKeyEvent(keyEvent: KeyEvent, playPauseBlocked: Boolean): Boolean {
        val isKeyEventHandled =
            when {
                keyEvent.action == KeyEvent.ACTION_DOWN -> {
                    onKeyDown(keyEvent, playPauseBlocked)
                }
                keyEvent.action == KeyEvent.ACTION_UP -> {
                    onKeyUp(keyEvent)
                }
                else -> false
            }

        keyEventsCommands?.keyEventReceived()
        return isKeyEventHandled
    }

    /**
     * With the TV menu in use, Up shows hidden controls and otherwise calls changeMenuState with
     * its default argument. Without it, Up flips controls visibility, and showControls also runs
     * when no controls are supplied.
     */
    private fun handleDpadUpKeyPressed() {
        if (currentControls?.invoke()?.shouldUseAndroidTvMenu() == true) {
            when {
                currentControls?.invoke()?.isVisible == false ->
                    keyEventsCommands?.showControls()
                else -> keyEventsCommands?.changeMenuState()
            }
        } else {
            when {
                currentControls?.invoke()?.isVisible == true ->
                    keyEventsCommands?.hideControls()
                else -> keyEventsCommands?.showControls()
            }
        }
    }

    /**
     * The checks are tried in order. Hidden controls are shown, but the event is still reported
     * unhandled. An open, unfocused menu is closed. Controls without focus get focus. Anything
     * else returns false.
     */
    private fun handleDpadDownKeyPressed(): Boolean {
        var isKeyEventHandled = false
        when {
            currentControls?.invoke()?.isVisible == false -> keyEventsCommands?.showControls()
            shouldHideMenu() -> {
                isKeyEventHandled = true
                keyEventsCommands?.changeMenuState()
            }
            shouldRequestFocus() -> {
                isKeyEventHandled = true
                currentControls?.invoke()?.requestFocus()
            }
        }
        return isKeyEventHandled
    }

    private fun onKeyDown(keyEvent: KeyEvent, playPauseBlocked: Boolean = false): Boolean {
        return when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Up is left unconsumed while the menu is open, or while the skip button is shown
                // without focus.
                if (currentControls?.invoke()?.isMenuVisible() == true || shouldFocusSkipIntro()) {
                    false
                } else {
                    // On ad controls, Up only shows the controls and returns false.
                    if (currentControls?.invoke() !is AdControls) {
                        handleDpadUpKeyPressed()
                        true
                    } else {
                        keyEventsCommands?.showControls()
                        false
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> handleDpadDownKeyPressed()
            // Enter and gamepad A are never consumed. They show the controls only when the menu is
            // known to be closed, and do nothing while the skip button is shown.
            KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_BUTTON_A -> {
                if (skipButtonShowState?.invoke() == true) {
                    false
                } else {
                    if (currentControls?.invoke()?.isMenuVisible() == false) {
                        keyEventsCommands?.showControls()
                    }
                    false
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // A long press is detected here from repeated ACTION_DOWN events of a held key.
                // With downTime 1000 and eventTime 1600, the 600 ms gap exceeds 500, so each
                // repeat scrubs and returns false.
                val isLongPress = isLongPress(keyEvent.downTime, keyEvent.eventTime)
                when {
                    isLongPress -> {
                        keyEventsCommands?.scrubBackward()
                        false
                    }
                    else -> currentControls?.invoke()?.isMenuVisible() != true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                val isLongPress = isLongPress(keyEvent.downTime, keyEvent.eventTime)
                when {
                    isLongPress -> {
                        keyEventsCommands?.scrubForward()
                        false
                    }
                    else -> currentControls?.invoke()?.isMenuVisible() != true
                }
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_BUTTON_R1 -> {
                keyEventsCommands?.fastForward()
                true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_BUTTON_L1 -> {
                keyEventsCommands?.rewind()
                true
            }
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_ESCAPE -> {
                val context = currentControls?.invoke()?.getContext()
                val isMenuVisible = currentControls?.invoke()?.isMenuVisible() == true
                when {
                    // While an accessibility service is enabled, back is always consumed: it
                    // closes an open menu, and otherwise it is passed on through backPressed.
                    context != null && isAccessibilityServiceEnabled(context) -> {
                        when (isMenuVisible) {
                            true -> keyEventsCommands?.changeMenuState()
                            else -> keyEventsCommands?.backPressed()
                        }

                        true
                    }
                    // Without accessibility, back first closes the menu, then hides hideable
                    // controls, and otherwise returns false so the host can handle it.
                    isMenuVisible -> {
                        keyEventsCommands?.changeMenuState()
                        true
                    }
                    currentControls?.invoke()?.isVisible == true &&
                        currentControls?.invoke()?.isAbleToHide() == true -> {
                        keyEventsCommands?.hideControls()
                        true
                    }
                    else -> false
                }
            }
            KeyEvent.KEYCODE_DPAD_CENTER -> {
                // The order sets the priority. A shown skip button and a focused ad skip promo
                // both return false, the focused menu button opens the menu, and play or pause
                // runs only when the menu is known closed and not blocked.
                if (skipButtonShowState?.invoke() == true) {
                    false
                } else if (currentControls?.invoke()?.isMenuButtonFocused() == true) {
                    currentControls?.invoke()?.showMenu()
                    true
                } else if (currentControls?.invoke() is AdControls &&
                    (currentControls?.invoke() as AdControls).isSkipPromoVisibleAndFocused()
                ) {
                    false
                } else if (currentControls?.invoke()
                        ?.isMenuVisible() == false && !playPauseBlocked
                ) {
                    keyEventsCommands?.playPause()
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_MENU -> {
                keyEventsCommands?.menu()
                true
            }
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                keyEventsCommands?.stop()
                true
            }
            // These keys are consumed even when playPauseBlocked is true, so blocked presses are
            // swallowed, not passed on.
            KeyEvent.KEYCODE_SPACE,
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_BUTTON_THUMBL,
            KeyEvent.KEYCODE_BUTTON_THUMBR,
            KeyEvent.KEYCODE_MEDIA_PLAY,
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                when (playPauseBlocked) {
                    true -> {}
                    else -> keyEventsCommands?.playPause()
                }
                true
            }
            else -> false
        }
    }

    private fun onKeyUp(keyEvent: KeyEvent): Boolean {
        // On key up, the gap covers the whole hold, so a release after more than 500 ms ends
        // scrubbing instead of stepping.
        val isLongPress = isLongPress(keyEvent.downTime, keyEvent.eventTime)

        when (keyEvent.keyCode) {
            // A long-press release calls stopScrubbing but falls through to return false.
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (isLongPress) {
                    keyEventsCommands?.stopScrubbing()
                } else {
                    // A short press steps forward only when the menu is known closed. With no
                    // controls, the comparison is false and the key is not consumed.
                    return if (currentControls?.invoke()?.isMenuVisible() == false) {
                        keyEventsCommands?.forward()
                        true
                    } else {
                        false
                    }
                }
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (isLongPress) {
                    keyEventsCommands?.stopScrubbing()
                } else {
                    return if (currentControls?.invoke()?.isMenuVisible() == false) {
                        keyEventsCommands?.backward()
                        true
                    } else {
                        false
                    }
                }
            }
        }

        return false
    }

    override fun setKeyEventsCommandsListener(keyEventsCommands: KeyEventsCommandsListener?) {
        this.keyEventsCommands = keyEventsCommands
    }

    override fun setSkipButtonVisibilityListener(skipButtonShowState: (() -> Boolean)?) {
        this.skipButtonShowState = skipButtonShowState
    }

    override fun setSkipButtonFocusListener(skipButtonFocusState: (() -> Boolean)?) {
        this.skipButtonFocusState = skipButtonFocusState
    }

    override fun setCurrentControlsListener(currentControls: (() -> Controls?)?) {
        this.currentControls = currentControls
    }

    /**
     * The comparison is strict: a gap of exactly 500 ms counts as a short press.
     */
    private fun isLongPress(downTime: Long, eventTime: Long): Boolean {
        return (eventTime - downTime) > LONG_PRESS_DELAY_MILLIS
    }

    /**
     * Both calls must return non-null values, so with no controls this is false.
     */
    private fun shouldHideMenu(): Boolean =
        currentControls?.invoke()?.isMenuVisible() == true &&
                currentControls?.invoke()?.isMenuFocused() == false

    /**
     * Requires both lambdas. If the focus lambda is unset, its null result never equals false, so
     * this stays false.
     */
    private fun shouldFocusSkipIntro(): Boolean =
        skipButtonShowState?.invoke() == true &&
                skipButtonFocusState?.invoke() == false

    /**
     * Used by Dpad Down to pull focus into the controls when the menu is closed.
     */
    private fun shouldRequestFocus(): Boolean =
        currentControls?.invoke()?.isMenuVisible() == false &&
                currentControls?.invoke()?.hasFocus() == false

    companion object {
        /**
         * Hold time in milliseconds that separates a short press from a long one, shared by the
         * key-down and key-up paths.
         */
        private const val LONG_PRESS_DELAY_MILLIS = 500L
    }
}
