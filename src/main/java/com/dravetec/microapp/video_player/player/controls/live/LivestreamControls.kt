/*
 * Inflates the live controls through the injected VideoPlayerUi and drives them from the Controls
 * callbacks. setup styles and wires the close and menu buttons and the menu. setLiveProgramData
 * fills the titles and schedule time and keeps the programme length, which each later
 * setCurrentTime uses to turn the elapsed time into bar progress. Every menu call goes to
 * binding.menu cast to Menu and does nothing when the layout has no menu, while menuShown and
 * menuHidden only switch the menu button's icon.
 */
package com.dravetec.microapp.video_player.player.controls.live

import android.content.Context
import android.util.AttributeSet
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.player.components.PlayerProgressBar
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.components.menu.base.Menu
import com.dravetec.microapp.video_player.player.components.setup
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.inject

/**
 * The controls of a live stream, which VideoPlayerWrapper creates for live content: the UI's live
 * controls with the live badge, the programme now on with its schedule time, its progress and the
 * time to its end. There is no seeking.
 */
class LivestreamControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Controls(context, attrs, defStyleAttr) {

    /**
     * Declared before binding because binding's initializer reads this lazy Koin lookup during
     * construction, so the delegate must already exist by then.
     */
    private val videoPlayerUi: VideoPlayerUi by inject()
    private val binding: VideoPlayerUi.LivestreamControls = videoPlayerUi.inflateLiveStreamControls(this)
    private var menuInteractionListener: OnMenuInteractionListener? = null
    /**
     * Programme length in milliseconds. It stays 0 until setLiveProgramData runs, so any progress
     * set earlier is computed against a length of 0.
     */
    private var programDuration = 0L

    override fun setup(screenName: String, controlsProperties: ControlsProperties?) {
        super.setup(screenName, controlsProperties)
        binding.setLiveIcon()
        // The close button is optional in the layout, and a click reaches controlsActionsListener
        // only when one is set.
        binding.closeView?.setup(controlsStyle?.controlsButtonsStyleKey, binding.closeBtnModel) {
            controlsActionsListener?.onCloseBtnClicked()
        }
        // The menu button has empty text and the hamburger icon, and its click always reports true
        // to the menu listener.
        binding.menuView.setup(controlsStyle?.controlsButtonsStyleKey, ButtonModel("", IconModel("hamburger"))) {
            menuInteractionListener?.onMenuButtonClicked(true)
        }
        // Starts in the hidden-menu icon state, the same state that menuHidden sets.
        binding.setMenuIcon(false)
        (binding.menu as Menu?)?.setup(controlsStyle, isLive = true)
    }

    override fun setLiveProgramData(data: LiveProgram) {
        programDuration = data.liveProgramDurationMillis
        binding.updateMetadata(data.programShowTitle, data.programSNumberENumber, data.programTitle)
        binding.scheduleTimeView?.setTextOrHide(data.scheduleTimeText)
    }

    /**
     * [currentTime] is the time into the programme, [formatted] the time left to its end.
     */
    override fun setCurrentTime(currentTime: Long, formatted: String?) {
        // Progress is relative to the length stored by the last setLiveProgramData call.
        binding.progressLayout?.progressBar?.setProgress(PlayerProgressBar.timeToProgress(currentTime, programDuration))
        binding.timeToEndView?.setTextOrHide(formatted)
    }

    override fun getCastingButton(): MediaRouteButton? = binding.chromeCastView

    /**
     * The listener is kept for the menu button's click and is also handed to the menu itself.
     */
    override fun setMenuInteractionListener(listener: OnMenuInteractionListener?) {
        menuInteractionListener = listener
        (binding.menu as Menu?)?.setMenuInteractionListener(listener)
    }

    override fun setMenuVisibilityChangedListener(listener: BaseMenuComponent.OnMenuVisibilityChangedListener?) {
        (binding.menu as Menu?)?.setMenuVisibilityChangedListener(listener)
    }

    override fun isMenuVisible(): Boolean = (binding.menu as Menu?)?.isMenuVisible() == true

    override fun isMenuFocused(): Boolean = (binding.menu as Menu?)?.isMenuFocused() == true

    override fun getMenuHeight(): Int? = (binding.menu as Menu?)?.getMenuHeight()

    override fun showMenu() {
        (binding.menu as Menu?)?.showMenu()
    }

    override fun hideMenu() {
        (binding.menu as Menu?)?.hideMenu()
    }

    override fun menuShown() {
        binding.setMenuIcon(true)
    }

    override fun menuHidden() {
        binding.setMenuIcon(false)
    }
}
