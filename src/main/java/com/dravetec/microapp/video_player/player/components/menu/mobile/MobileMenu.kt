/*
 * Builds a mobile track menu with one list of audio tracks and one of subtitle tracks. Each setup
 * call restyles the menu, rebinds the close button and sets the section titles, and the first call
 * after attach also starts collecting both track lists into new adapters. Collection runs in a
 * coroutine scope on the injected main dispatcher, and detaching from the window cancels it so the
 * next setup starts it again. Show and hide switch the root view's visibility and tell the
 * visibility listener only when the state actually changes.
 */
package com.dravetec.microapp.video_player.player.components.menu.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.MenuComponentBinding
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.components.menu.base.MenuItemProvider
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemType
import com.dravetec.microapp.video_player.player.components.setup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import kotlin.coroutines.CoroutineContext

class MobileMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseMenuComponent(context, attrs, defStyleAttr) {

    private val menuItemProvider: MenuItemProvider by inject()
    private val amcnResources: AmcnResources by inject()
    private val dispatcherMain: CoroutineContext by inject(AmcnVideoPlayer.DISPATCHER_MAIN)

    /**
     * The layout is inflated straight into this view, so binding.root is the menu body whose
     * visibility and height the other methods use.
     */
    private val binding: MenuComponentBinding =
        MenuComponentBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Cancelling and clearing the scope stops both collectors and makes the next setup build new
     * adapters and collectors.
     */
    override fun onDetachedFromWindow() {
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    /**
     * Null means no collectors are running, and setup uses this as its only check before starting
     * them.
     */
    private var scope: CoroutineScope? = null

    /**
     * Styles, close button and titles are reapplied on every call. Track collection and its
     * adapters start only when no scope is active.
     */
    override fun setup(style: ControlsStyle?, isLive: Boolean) {
        super.setup(style, isLive)

        applyStyles()
        setupCloseButton()
        setupTitles()

        // Track lists are collected only once per attached scope, into the adapters set with it
        if (scope == null) {
            // Each list gets its own adapter so its selection is separate, but both send clicks to
            // the same handler. The item style key is read only here, so later setup calls with
            // another style keep the first key.
            val audioTracksAdapter = MobileMenuAdapter(menuItemClicked(), style?.controlsMenuItemStyleKey)
            val textTracksAdapter = MobileMenuAdapter(menuItemClicked(), style?.controlsMenuItemStyleKey)
            // The collectors call setData, which changes RecyclerView adapters, so they run on the
            // main dispatcher until onDetachedFromWindow cancels them.
            scope = CoroutineScope(dispatcherMain).apply {
                launch {
                    menuItemProvider.audioTrackItems(false).collect {
                        audioTracksAdapter.setData(it)
                    }
                }
                launch {
                    menuItemProvider.subtitleTracks(isLive, false).collect {
                        textTracksAdapter.setData(it)
                    }
                }
            }
            // If the layout has no such recycler, the safe call skips it, and the collector still
            // feeds an adapter that nothing shows.
            binding.audioTracksRecycler?.adapter = audioTracksAdapter
            binding.textTrackRecycler?.adapter = textTracksAdapter
        }
    }

    override fun getMenuHeight(): Int = binding.root.height

    override fun showMenu() {
        // The guard sends onShown only on a real change, so a second showMenu call does nothing.
        if (isMenuVisible().not()) {
            binding.root.visibility = View.VISIBLE
            onMenuVisibilityChangedListener?.onShown()
        }
    }

    override fun hideMenu() {
        if (isMenuVisible()) {
            // GONE also takes the menu out of layout, and onHidden fires only if it was visible.
            binding.root.visibility = View.GONE
            onMenuVisibilityChangedListener?.onHidden()
        }
    }

    override fun isMenuVisible(): Boolean = binding.root.visibility == View.VISIBLE

    override fun isMenuFocused(): Boolean = false

    private fun applyStyles() {
        binding.textTracksTitle?.applyTextStyle(style?.controlsMenuHeaderStyle)
        binding.audioTracksTitle?.applyTextStyle(style?.controlsMenuHeaderStyle)

        // The background is set only when the style has a normal background colour, and otherwise
        // the current background stays.
        style?.controlsMenuBackgroundStyle?.normal?.background?.let { color ->
            binding.root.setBackgroundColor(color.toInt())
        }
    }

    private fun setupCloseButton() {
        // The button shows only an icon, with an empty caption, so the content description below
        // gives it an accessible label.
        val model = ButtonModel(
            caption = "",
            icon = IconModel(iconName = "close"),
        )

        binding.closeMenuButton?.setup(
            styleKey = style?.controlsButtonsStyleKey,
            model = model,
            listener = {
                hideMenu()
            },
        )

        // If the remote resources return null, the local string is used.
        binding.closeMenuButton?.contentDescription =
            amcnResources.getAccessibilityTitle("close_button_content_description")
                ?: context.getString(R.string.close)
    }

    /**
     * Each call returns a new lambda. It takes focus first, then sends audio and text track items
     * to their handlers and ignores every other type.
     */
    private fun menuItemClicked(): (MenuItem) -> Unit {
        return { item ->
            requestFocus()
            when (item.type) {
                MenuItemType.AUDIO_TRACK -> handleAudioTrackItemClick(item)
                MenuItemType.TEXT_TRACK -> handleTextTrackItem(item)
                else -> Unit
            }
        }
    }

    private fun setupTitles() {
        // Each title uses the same fallback: the remote title first, then the local string.
        binding.textTracksTitle?.text = amcnResources.getTitle("subtitles") ?: context.getString(R.string.subtitles)
        binding.audioTracksTitle?.text = amcnResources.getTitle("audio") ?: context.getString(R.string.audio)
    }
}
