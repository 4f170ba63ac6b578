/*
 * A Material bottom navigation view that builds its menu from a BottomNavigationModel, styles it
 * from a StyleProvider and reports selections to analytics. configure is the entry point: it
 * resolves the style into currentStyle, sets the background, rebuilds the menu, installs the
 * selection listener and sets the icon tint list. selectedItemId is shared between the listener,
 * which uses it to ignore reselection, and the saved-state code, which carries it across
 * recreation.
 */
package com.dravetec.components.bottom_navigation

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuItemCompat
import com.dravetec.components.ComponentRes
import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.bottom_navigation.model.BottomNavigationModel
import com.dravetec.components.bottom_navigation.model.BottomNavigationStyle
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import org.koin.core.component.inject

@SuppressLint("WrongConstant")
open class BottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BottomNavigationView(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * Last id accepted by the selection listener. It is 0 until the first selection or a state
     * restore, and only the listener and onRestoreInstanceState change it.
     */
    private var selectedItemId = 0
    val analytics: AnalyticsTracker by inject()
    private val stylingManager: StyleProvider by inject()
    private var currentStyle: BottomNavigationStyle? = null

    // The first selection is not reported to analytics
    private var suppressAnalytics = true

    /**
     * The TypedArray is recycled right after the padding is read from it. itemIconTintList starts
     * null so icons keep their own colours until configure installs a tint list.
     */
    init {
        context.obtainStyledAttributes(attrs, ComponentRes.BottomNavigationBar).run {
            applyPadding(this)
            recycle()
        }
        isItemHorizontalTranslationEnabled = false
        labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        background = ColorDrawable(Color.TRANSPARENT)
        itemIconTintList = null
    }

    /**
     * The item gets its own itemId and no title. A URL icon arrives asynchronously through Glide,
     * so that item has no icon until the load finishes. The content description may be null when
     * there is no ttsModel.
     */
    fun BottomBarItem.addMenuItem() {
        val menuItem = menu.add(0, itemId, 0, null)
        if (useImage) {
            loadMenuIcon(itemId, imageUrl)
        } else {
            setMenuItemIcon(this, menuItem)
        }
        MenuItemCompat.setContentDescription(menuItem, ttsModel?.speechText)
    }

    /**
     * A selector is set only when both defaultItemIcon and activeItemIcon are non-null; otherwise
     * the menu item keeps no icon. Missing style colours fall back to white when active and gray
     * when inactive.
     */
    fun setMenuItemIcon(item: BottomBarItem, menuItem: MenuItem) {
        val inactiveColor = currentStyle?.buttonsStyle?.normal?.iconColor ?: Color.GRAY
        val activeColor = currentStyle?.buttonsStyle?.focused?.iconColor ?: Color.WHITE
        item.defaultItemIcon?.let { normal ->
            item.activeItemIcon?.let { active ->
                menuItem.icon = createIconSelector(
                    normal,
                    active,
                    activeColor,
                    inactiveColor
                )
            }
        }
    }

    /**
     * Left and right padding are forced to 0. Top and bottom default to 0 dp. toInt truncates, so
     * 12.7 px becomes 12.
     */
    fun applyPadding(array: TypedArray) {
        setPadding(
            0,
            array
                .getDimension(
                    ComponentRes.BottomNavigationBar_paddingTop,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        context.resources.displayMetrics
                    )
                ).toInt(),
            0,
            array
                .getDimension(
                    ComponentRes.BottomNavigationBar_paddingBottom,
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        0f,
                        context.resources.displayMetrics
                    )
                ).toInt()
        )
    }

    /**
     * On success the item is looked up again by id. If the menu no longer holds that id, nothing
     * is changed. onLoadCleared leaves the last icon in place.
     */
    fun loadMenuIcon(
        menuItemId: Int,
        url: String?
    ) {
        Glide
            .with(context)
            .load(url)
            .centerInside()
            .into(object : com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
                ) {
                    menu.findItem(menuItemId)?.icon = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) = Unit
            })
    }

    /**
     * StateListDrawable uses the first entry that matches. The empty state set matches everything,
     * so it must stay last as the fallback; checked and pressed share the active drawable. When a
     * state is left, the change fades over 400 ms.
     */
    fun createIconSelector(
        normalIconRes: Int,
        activeIconRes: Int,
        activeTint: Int,
        normalTint: Int
    ): StateListDrawable {
        return StateListDrawable().apply {
            setExitFadeDuration(400)
            val activeState = AppCompatResources.getDrawable(context, activeIconRes)?.apply {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(this),
                    activeTint
                )
            }
            val normalState = AppCompatResources.getDrawable(context, normalIconRes)?.apply {
                DrawableCompat.setTint(
                    DrawableCompat.wrap(this),
                    normalTint
                )
            }
            addState(intArrayOf(android.R.attr.state_checked), activeState)
            addState(intArrayOf(android.R.attr.state_pressed), activeState)
            addState(intArrayOf(), normalState)
        }
    }

    /**
     * Goes through the inherited selection setter. The private selectedItemId changes only if the
     * configured listener accepts the item.
     */
    fun selectItemById(id: Int) {
        setSelectedItemId(id)
    }

    /**
     * The first call only clears suppressAnalytics and returns. Every later call sends
     * serverMetadata to analytics, or logs at info level when it is null.
     */
    fun BottomBarItem.trackSelection() {
        if (suppressAnalytics) {
            suppressAnalytics = false
            return
        }
        serverMetadata?.let {
            analytics.clickEventsProcessing(it)
        }
            ?: AppLogger.info(BottomNavigationBar::class.java.simpleName, "No metadata for analytics")
    }

    fun configure(
        tag: String,
        model: BottomNavigationModel,
        onMenuItemSelectedListener: (BottomBarItem) -> Unit
    ) {
        // The style must be resolved before items are added, because setMenuItemIcon reads
        // currentStyle.
        currentStyle = BottomNavigationStyle.create(tag, stylingManager)
        currentStyle?.let {
            val backgroundStyle = it.background
            // A missing background style or normal state is logged and leaves the transparent
            // background from init. A normal state with a null colour also leaves it, but without
            // a log.
            if (backgroundStyle == null) {
                AppLogger.error(
                    BottomNavigationBar::class.java.simpleName,
                    "background style is null"
                )
            } else {
                val normalState = backgroundStyle.normal
                if (normalState == null) {
                    AppLogger.error(
                        BottomNavigationBar::class.java.simpleName,
                        "background color is null"
                    )
                } else {
                    normalState.background?.let { background ->
                        setBackgroundColor(background)
                    }
                }
            }
        }
        // Clearing first stops repeated configure calls from duplicating items. Items beyond
        // maxItemCount are dropped.
        menu.clear()
        model.items.take(maxItemCount).forEach { it.addMenuItem() }

        // Returning true lets the view mark the item as selected. Tapping the item whose id equals
        // selectedItemId does no tracking and no callback.
        setOnNavigationItemSelectedListener { menuItem ->
            if (menuItem.itemId != selectedItemId) {
                selectedItemId = menuItem.itemId
                // Takes the first model item with this id, so with duplicate ids the earliest item
                // wins.
                val selectedItem = model.items.first { it.itemId == menuItem.itemId }
                selectedItem.trackSelection()
                onMenuItemSelectedListener(selectedItem)
            }
            true
        }
        val inactiveColor = currentStyle?.buttonsStyle?.normal?.iconColor ?: Color.GRAY
        val activeColor = currentStyle?.buttonsStyle?.focused?.iconColor ?: Color.WHITE
        // State order matches createIconSelector. For example, with no focused iconColor, both
        // checked and pressed icons tint white.
        itemIconTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf()
            ), intArrayOf(activeColor, activeColor, inactiveColor)
        )
    }

    /**
     * Only selectedItemId is taken from SavedState; the wrapped superState goes back to the base
     * view. Any other Parcelable is passed through unchanged.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            selectedItemId = state.selectedItemId
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        return SavedState(selectedItemId, super.onSaveInstanceState())
    }

    /**
     * Written as an int followed by the super state, and read back in that same order.
     */
    class SavedState : Parcelable {
        val selectedItemId: Int
        val superState: Parcelable?

        constructor(selectedItemId: Int, superState: Parcelable?) {
            this.selectedItemId = selectedItemId
            this.superState = superState
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            /**
             * The nested super state is read with SavedState's class loader.
             */
            override fun createFromParcel(parcel: Parcel) =
                SavedState(parcel.readInt(), parcel.readParcelable(SavedState::class.java.classLoader))
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(selectedItemId)
            out.writeParcelable(superState, flags)
        }
    }
}
