/*
 * Callback contract a player menu uses to report audio track choice, caption toggling, restart,
 * and menu button focus or clicks.
 */
package com.dravetec.microapp.video_player.player.listeners

interface OnMenuInteractionListener {
    fun onAudioTrackSelected(track: String)
    fun onEnableCaptionsClicked(id: String)
    fun onDisableCaptionsClicked()
    fun onWatchFromBeginClicked()
    fun onMenuButtonFocused(focused: Boolean)
    fun onMenuButtonClicked(selected: Boolean? = false)
}
