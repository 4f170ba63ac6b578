/*
 * Base view for video playback controls: a ConstraintLayout whose open hooks for play state, time,
 * ad markers, menus and buttons do nothing or return neutral values by default, so a subclass
 * overrides only what its layout supports. The StyleProvider is injected through Koin. setup
 * resolves the ControlsStyle for a screen name and stores the properties, and release drops the
 * listener and style. The logical visibility state is kept in controlsCurrentVisibility, and
 * setControlsVisibility maps only the fully visible and fully hidden states onto the view's own
 * visibility.
 */
package com.dravetec.microapp.video_player.player.controls

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener
import com.dravetec.microapp.video_player.player.listeners.PlaybackControlsActionsListener
import com.dravetec.microapp.video_player.player.listeners.SeekBarProgressListener
import org.koin.core.Koin
import org.koin.core.component.inject

abstract class Controls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent {

    //----------- Variables region -----------

    val stylingManager: StyleProvider by inject()
    /**
     * Assigned through setControlActionsListener and set back to null by release.
     */
    var controlsActionsListener: PlaybackControlsActionsListener? = null
    /**
     * Null until setup runs, stays null when getStyleOrNull finds no style for the screen, and is
     * cleared again by release.
     */
    var controlsStyle: ControlsStyle? = null
    var controlsProperties: ControlsProperties? = null
    var isTrickPlayRunning: Boolean  = false

    /**
     * Starts as ALL_HIDDEN, so isVisible reports false until setControlsVisibility is called,
     * whatever the view's actual visibility is at that point.
     */
    var controlsCurrentVisibility = ControlsVisibility.ALL_HIDDEN

    /**
     * MAIN_AND_META_HIDDEN also counts as visible, because part of the controls is still on
     * screen; every other state reports false.
     */
    val isVisible: Boolean
        get() = controlsCurrentVisibility == ControlsVisibility.MAIN_AND_META_HIDDEN
                || controlsCurrentVisibility == ControlsVisibility.ALL_VISIBLE


    //----------- Overridden methods region -----------

    open fun setStatePlaying() {

    }

    open fun setStatePaused() {

    }

    open fun setDuration(duration: Long) {

    }

    open fun setVideoData(data: VideoData) {

    }

    open fun setThumbnails(thumbnails: Map<Long, String>) {

    }

    open fun setLiveProgramData(data: LiveProgram) {
    }

    open fun setCurrentTime(currentTime: Long, formatted: String?) {

    }

    open fun setCurrentTime(currentTime: Long, isTrickPlayInProgress: Boolean) {

    }

    open fun setAdMarkers(markerPositions: List<Float>) {

    }

    open fun setTrickPlayMode(enabled: Boolean) {

    }

    open fun removeAdMarker(markerPosition: Float) {

    }

    open fun setProgressListener(listener: SeekBarProgressListener?) {

    }

    open fun updateMenuButtonState(isAvailable: Boolean) {

    }

    open fun setMenuBtnVisible(isVisible: Boolean) {

    }

    open fun setCaptionsState(enabled: Boolean) {

    }

    /**
     * Null means this kind of controls has no play/pause button, so callers must handle a missing
     * button.
     */
    open fun getPlayPauseButton(): Button? {
        return null
    }

    open fun getCastingButton(): MediaRouteButton? {
        return null
    }

    open fun setMenuVisibilityChangedListener(listener: BaseMenuComponent.OnMenuVisibilityChangedListener?) {
    }

    open fun setMenuInteractionListener(listener: OnMenuInteractionListener?) {
    }

    open fun menuShown() {
    }

    open fun menuHidden() {
    }

    open fun showHint(visible: Boolean) {
    }

    open fun isMenuVisible(): Boolean {
        return false
    }

    /**
     * Hides the currently active menu.
     */
    open fun hideMenu() {
    }

    open fun showMenu() {
    }

    /**
     * Null means there is no menu whose height can be measured.
     */
    open fun getMenuHeight(): Int? {
        return null
    }

    open fun isMenuFocused(): Boolean {
        return false
    }

    open fun isMenuButtonFocused(): Boolean {
        return false
    }

    /**
     * Returns the possibility of hiding controls in current guise and time.
     */
    open fun isAbleToHide(): Boolean {
        // By default the controls can always be hidden; subclasses return false in states where
        // they must stay on screen.
        return true
    }

    open fun getDurationBarHeight(): Int {
        // The dimension is read in pixels and truncated by toInt, so a value of 47.6 becomes 47.
        return resources.getDimension(R.dimen.controls_seekbar_container_height).toInt()
    }

    open fun setStateRewind() {
    }

    open fun setStateFastForward() {
    }

    /**
     * You can inherit and add some freeing stuff here.
     * So don't forget to call super.release() when you override.
     */
    open fun release() {
        controlsActionsListener  = null
        controlsStyle = null
    }

    open fun setup(screenName: String, controlsProperties: ControlsProperties?) {
        // Reads through the injected stylingManager, so Koin must be able to resolve StyleProvider
        // before setup is called.
        this.controlsStyle = ControlsStyle.getStyleOrNull(screenName, stylingManager)
        this.controlsProperties = controlsProperties
    }

    open fun onControlsSwitched() {}


    //----------- Regular methods region -----------

    open fun setControlActionsListener(listener: PlaybackControlsActionsListener?) {
        this.controlsActionsListener = listener
    }

    open fun setControlsVisibility(visibility: ControlsVisibility) {
        controlsCurrentVisibility = visibility

        // Any other state keeps the current view visibility, so going from ALL_HIDDEN to a partial
        // state leaves the view GONE until ALL_VISIBLE is set.
        when (controlsCurrentVisibility) {
            ControlsVisibility.ALL_VISIBLE -> this.visibility = View.VISIBLE
            ControlsVisibility.ALL_HIDDEN -> {
                this.visibility = View.GONE
            }
            else -> {}
        }

    }

    /**
     * Whether the device is in Android TV mode.
     */
    open fun shouldUseAndroidTvMenu() = !context.packageManager.isFireTv() && context.packageManager.hasLeanbackFeature()

    /**
     * Returns the VideoPlayerKoinComponent implementation, which the inject() delegate above uses
     * to look up StyleProvider.
     */
    override fun getKoin(): Koin = super.getKoin()
}
