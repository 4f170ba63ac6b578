/*
 * Shows a D-pad driven menu list whose items come from a MenuItemProvider flow and are shown by an
 * OttMenuAdapter. Every setup call builds a new adapter and keeps the items the old one held. The
 * collecting coroutine starts only when no scope exists, and detaching cancels it. showMenu makes
 * the root visible and adds a one-shot layout listener that moves focus into the list. Clicking an
 * item handles audio or text track selection by type, then hides the menu and reports the change
 * through the inherited visibility listener.
 */
package com.dravetec.microapp.video_player.player.components.menu.ott

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.get
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.databinding.MenuComponentBinding
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.components.menu.base.MenuItemProvider
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItem
import com.dravetec.microapp.video_player.player.components.menu.model.MenuItemType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * Menu component for OTT devices.
 */
class OttMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseMenuComponent(context, attrs, defStyle) {

    private val binding: MenuComponentBinding
    private val dispatcherMain: CoroutineContext by inject(AmcnVideoPlayer.DISPATCHER_MAIN)
    private val menuItemProvider: MenuItemProvider by inject()
    /**
     * This is non-null only while the subscription runs, and setup also reads it as proof that an
     * adapter already exists.
     */
    private var scope: CoroutineScope? = null
    /**
     * Setup assigns this, and reading it before the first setup throws, which is why setup checks
     * scope before using it.
     */
    private lateinit var adapter: OttMenuAdapter

    init {
        binding = MenuComponentBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Each call returns a fresh callback for a new adapter, and every click, even on types with no
     * handler, ends by hiding the menu.
     */
    private fun menuItemClicked(): ((MenuItem) -> Unit) {
        return { menuItem ->
            when (menuItem.type) {
                MenuItemType.AUDIO_TRACK -> handleAudioTrackItemClick(menuItem)
                MenuItemType.TEXT_TRACK -> handleTextTrackItem(menuItem)
                else -> { }
            }
            hideMenu()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean =
        if (event?.keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
            event?.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
        ) {
            // consume left/right so they don't propagate to the controls
            true
        } else {
            super.dispatchKeyEvent(event)
        }

    override fun getMenuHeight(): Int = binding.root.height

    /**
     * Hiding does nothing when the menu is already hidden, so onHidden fires once per change;
     * INVISIBLE keeps the root's layout space, so getMenuHeight still reports its height.
     */
    override fun hideMenu() {
        if (isMenuVisible()) {
            binding.root.visibility = View.INVISIBLE
            onMenuVisibilityChangedListener?.onHidden()
        }
    }

    /**
     * This is true when the root or any of its descendants holds focus.
     */
    override fun isMenuFocused(): Boolean = binding.root.findFocus() != null

    override fun isMenuVisible(): Boolean = binding.root.visibility == View.VISIBLE

    override fun onDetachedFromWindow() {
        // Nulling the scope lets the next setup start a new collector, and it also tells that
        // setup there are no items to carry over.
        scope?.cancel()
        scope = null
        super.onDetachedFromWindow()
    }

    override fun setup(style: ControlsStyle?, isLive: Boolean) {
        super.setup(style, isLive)
        // Items are copied only while a subscription is live, so the new adapter shows them before
        // the flow emits again.
        val previousItems = if (scope != null) adapter.currentList else null
        adapter = OttMenuAdapter(
            menuItemClicked(),
            style?.controlsMenuItemStyleKey,
            style?.controlsMenuHeaderStyle
        )
        previousItems?.let { adapter.submitList(it) }
        binding.menuList?.apply {
            // The background is set only when a normal background colour is configured and the
            // list has at least one laid-out child.
            layoutManager = OttMenuLayoutManager(this@OttMenu.context) {
                style?.controlsMenuBackgroundStyle?.normal?.background?.let { backgroundColor ->
                    // The background starts at the top offset of the first child
                    (binding.menuList?.let {
                        if (it.childCount > 0) {
                            it[0]
                        } else {
                            null
                        }
                    })?.let { header ->
                        val backgroundDrawable = ColorDrawable(backgroundColor.toInt())
                        // Inset drawable with top padding equal to the first child's top offset
                        background = if (header.top > 0) {
                            InsetDrawable(backgroundDrawable, 0, header.top, 0, 0)
                        } else {
                            backgroundDrawable
                        }
                    }
                }
            }
        }
        // On repeated setup this prevents a second subscription, so the collector keeps the isLive
        // of the call that started it.
        if (scope == null) {
            scope = CoroutineScope(dispatcherMain).apply {
                launch {
                    menuItemProvider.subscribe(
                        isLive,
                        withHeaders = true,
                        withSubtitleHeaders = true
                    ).collect {
                        // The adapter property is read at each emission, so items go to whichever
                        // adapter the latest setup created.
                        adapter.submitList(it)
                    }
                }
            }
        }
        binding.menuList?.adapter = adapter
    }

    override fun showMenu() {
        if (!isMenuVisible()) {
            // The listener is added before the list is shown so that the next layout moves focus
            // into it; the list is also scrolled back to the top every time.
            binding.menuList?.addOnLayoutChangeListener(onLayoutChangeListener)
            binding.root.visibility = View.VISIBLE
            binding.root.invalidate()
            binding.menuList?.scrollToPosition(0)
            onMenuVisibilityChangedListener?.onShown()
        }
    }

    // Focuses the menu list once it has been laid out, then removes itself
    private val onLayoutChangeListener = object : OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener removes itself after the first layout so later layouts don't pull focus
            // back, and showMenu adds it again on each show.
            binding.menuList?.requestFocus()
            binding.menuList?.removeOnLayoutChangeListener(this)
        }
    }
}
