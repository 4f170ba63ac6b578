package com.dravetec.components.tabBar

import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import com.dravetec.base.extensions.applyResponsiveMargins
import com.dravetec.base.extensions.applySize
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.components.R
import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.tabBar.model.TabBarStyle
import com.dravetec.components.tabBar.model.TabItem
import com.dravetec.components.text.Text
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isAndroidTv
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.core.component.inject

/**
 * TabBar - A customizable tab navigation component with ViewPager2 support
 * 
 * This component extends TabLayout to provide enhanced features including:
 * - Model-driven state management for selection and focus
 * - Custom tab styling (selected/focused font styles)
 * - Automatic analytics and metadata handling
 * - State persistence across configuration changes
 * - Responsive layout support
 */
open class TabBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TabLayout(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * Analytics tracker for tracking tab interactions
     */
    val analytics by inject<AnalyticsTracker>()

    /**
     * Styling manager for applying theme-based styles
     */
    private val stylingManager by inject<StyleProvider>()

    /**
     * Timer for delaying focus stay events
     */
    private val focusTimer by inject<FocusStayDelayTracker>()

    // Component state
    private var selectedIndex = 0
    var tabBarStyle: TabBarStyle? = null
        private set
    /**
     * Starts at 0, so the first time focus lands on any other tab it is sent to tab 0. Null means
     * nothing is pending.
     */
    private var pendingFocusIndex: Int? = 0
    var nextFocusDown: View? = null
    private var tabBarModel: TabBarModel? = null
    /**
     * One pending focus-stay task is shared by all tabs. Each focus change hands it back to the
     * tracker, which returns the task to keep.
     */
    internal var timerTask: FocusStayDelayTracker.PendingTask? = null

    /**
     * Creates a custom tab view with styling and content
     */
    open fun createTabView(
        tabItemModel: TabItem,
        position: Int,
        isActive: Boolean,
        tabBarStyle: TabBarStyle?
    ): View {
        // These are the same styles that setup reads. The active tab starts with the focused text
        // style.
        val normalStyle = tabBarStyle?.title?.normal?.text
        val focusedStyle = tabBarStyle?.title?.focused?.text

        val tabItemView =
            LayoutInflater.from(context).inflate(R.layout.tab_bar_item, this, false)
        val textView: Text = ViewCompat.requireViewById(tabItemView, R.id.tab_item_text)
        textView.apply {
            isSelected = isActive
            text = tabItemModel.title?.text
            setStyle(tabBarStyle?.title)
            applyTextStyle(if (isActive) focusedStyle else normalStyle)
        }
        // tabSize replaces the text's height, width and padding. The text must already have layout
        // params, or this throws.
        tabItemModel.tabSize?.let {
            val params = textView.layoutParams
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")
            params.height = it.height
            params.width = it.width
            textView.layoutParams = params
            textView.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, it.paddingBottom)
        }
        return tabItemView
    }

    /**
     * Restores focus to a saved index if available
     */
    fun restorePendingFocus(view: View): Boolean {
        // The view must have a ViewGroup parent, otherwise the cast throws.
        val parent = view.parent as ViewGroup
        val focusedIndex = parent.indexOfChild(view)
        // Returns false when the view is not a child, nothing is saved, or focus already sits on
        // the saved tab. The caller then handles the focus itself.
        if (focusedIndex == -1 || pendingFocusIndex == null || pendingFocusIndex == focusedIndex) {
            return false
        }
        val targetIndex = pendingFocusIndex ?: return false
        // If the index is out of range or the tab refuses focus, the saved index is kept for the
        // next try.
        if (parent.getChildAt(targetIndex)?.requestFocus() != true) {
            return false
        }
        // True tells the caller that focus moved on, so this tab skips its styling and analytics.
        pendingFocusIndex = null
        return true
    }

    /**
     * Saves the currently focused tab index for later restoration
     */
    fun saveFocusedIndex(view: View) {
        val parent = view.parent as ViewGroup
        // The view has just lost focus. If a sibling tab now holds focus, focus stayed in the
        // strip and nothing is saved. Otherwise focus left the strip, so this index is kept for
        // when focus comes back.
        val hasFocus = parent.children.any { it != view && it.hasFocus() }
        pendingFocusIndex = if (!hasFocus) parent.indexOfChild(view) else null
    }

    /**
     * Main setup method for the TabBar
     */
    fun setup(
        tag: String,
        tabBarModel: TabBarModel,
        viewPager: ViewPager2,
        onTabSelectedListener: (Int) -> Unit = NoOpTabIndexHandler,
        onTabUnselectedListener: (Int) -> Unit = NoOpTabUnselectedHandler,
        onFocusChangeListener: (Tab) -> Unit = NoOpTabFocusHandler,
        autoFocus: Boolean = false
    ) {
        // Set up the model and styling
        this.tabBarModel = tabBarModel
        tabBarStyle = TabBarStyle.create(tag, stylingManager)

        val normalStyle = tabBarStyle?.title?.normal?.text
        val focusedStyle = tabBarStyle?.title?.focused?.text

        // Apply container styling
        this.applyResponsiveMargins(tabBarStyle?.tabDimensions)

        if (context.packageManager.hasLeanbackFeature()) {
            // On leanback devices, child tabs only send accessibility events while the bar has
            // focus. Selection changes made elsewhere are not announced.
            accessibilityDelegate = object : AccessibilityDelegate() {
                override fun onRequestSendAccessibilityEvent(
                    host: ViewGroup,
                    child: View,
                    event: AccessibilityEvent
                ): Boolean = hasFocus()
            }
        }

        // Set up tab configuration with TabLayoutMediator
        TabLayoutMediator(this, viewPager) { tab, position ->
            // Handle null model
            val model = this.tabBarModel
            if (model == null) {
                return@TabLayoutMediator
            }

            // Handle null tabItems
            val tabItems = model.tabItems ?: return@TabLayoutMediator

            // Handle null tabItem
            val tabItem = tabItems.getOrNull(position) ?: return@TabLayoutMediator

            tab.view.background = null
            // The tab at selectedIndex starts in the focused text style.
            tab.customView = createTabView(tabItem, position, selectedIndex == position, tabBarStyle)
            tab.contentDescription = tabItem.ttsModel?.speechText ?: tabItem.title?.text
            // Blocking descendants keeps focus on tab.view, so the focus listener below fires for
            // the whole tab.
            tab.view.descendantFocusability = FOCUS_BLOCK_DESCENDANTS

            val tabText = tab.customView?.findViewById<Text>(R.id.tab_item_text)
            // On Fire TV the text is hidden from accessibility, so only the tab's content
            // description is read.
            if (context.packageManager.isFireTv() && tabText != null) {
                tabText.importantForAccessibility =
                    IMPORTANT_FOR_ACCESSIBILITY_NO
            }

            tab.view.setOnFocusChangeListener { v, hasFocus ->
                val metaData = tabItem.serverMetadata
                if (metaData != null) {
                    timerTask = focusTimer.rescheduleFocusStayDelay(timerTask, hasFocus, metaData)
                }

                if (hasFocus) {
                    // Focus is redirected first. Styling, analytics and the callback run only for
                    // the tab that keeps focus.
                    if (!restorePendingFocus(v)) {
                        tabText?.applyTextStyle(focusedStyle)

                        // Only the first tab gets accessibility focus, and only on Android TV with
                        // autoFocus set.
                        if (context.packageManager.isAndroidTv() && autoFocus && position == 0) {
                            tabText?.sendAccessibilityFocus()
                        }
                        sendTabAnalytics(tab)
                        onFocusChangeListener(tab)
                    }
                } else {
                    tabText?.applyTextStyle(normalStyle)
                    // Runs after the unfocus style so the saved index reflects where focus went.
                    saveFocusedIndex(v)
                    onFocusChangeListener(tab)
                }
            }
            tab.view.isClickable = tabItem.itTabClickable
            // On API 22 and lower, non-clickable tabs are also disabled.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                tab.view.isEnabled = tabItem.itTabClickable
            }
            // sendTabAnalytics reads the TabItem back from this tag.
            tab.tag = tabItem
        }.attach()

        // Handle tab selection and unselection
        clearOnTabSelectedListeners()
        // Selection happens before the listener is added, so the initial selection sends no
        // analytics and no callback.
        selectTabAt(selectedIndex, shouldFocus = false)
        addOnTabSelectedListener(
            object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    selectedIndex = tab.position
                    tab.customView?.findViewById<Text>(R.id.tab_item_text)?.applyTextStyle(
                        focusedStyle
                    )
                    sendTabAnalytics(tab)
                    onTabSelectedListener(tab.position)
                }

                override fun onTabUnselected(tab: Tab) {
                    tab.customView?.findViewById<Text>(R.id.tab_item_text)?.applyTextStyle(
                        normalStyle
                    )
                    onTabUnselectedListener(tab.position)
                }

                override fun onTabReselected(tab: Tab) {}
            }
        )

        // Set up tab mode and gravity
        tabMode = MODE_SCROLLABLE
        tabGravity = GRAVITY_FILL

        // Apply tab spacing
        applyTabSpacing(this, resources.getDimensionPixelSize(R.dimen.text_spacing_very_small))

        // Apply selector styling
        tabBarStyle?.tabSelector?.active?.strokeColor?.let { setSelectedTabIndicatorColor(it.toInt()) }
        isTabIndicatorFullWidth = false

        // Apply background color
        tabBarStyle?.tabSelector?.normal?.background?.let { setBackgroundColor(it.toInt()) }

        // Apply layout dimensions
        val dimensions = tabBarStyle?.tabDimensions?.selectStyle(context)
        this.applySize(dimensions)
    }

    /**
     * Helper method to send tab analytics
     */
    fun sendTabAnalytics(tab: Tab) {
        (tab.tag as? TabItem)?.let { tabItem ->
            tabItem.serverMetadata?.let {
                analytics.clickEventsProcessing(metadata = it)
            } ?: AppLogger.info(TabBar::class.java.simpleName, "No metadata for click event for analytics")
        }
    }

    /**
     * Applies spacing between tabs
     */
    fun applyTabSpacing(tabLayout: TabLayout, marginInPx: Int) {
        for (i in 0 until tabLayout.tabCount) {
            // Child 0 of the TabLayout is the strip that holds the tab views.
            val tab = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
            // Every tab but the last gets a right margin. With 3 tabs, tabs 0 and 1 are spaced and
            // tab 2 is untouched.
            if (i < tabLayout.tabCount - 1) {
                layoutParams.setMargins(0, 0, marginInPx, 0)
            }
            tab.requestLayout()
        }
    }

    /**
     * Convenience method to select a tab programmatically
     */
    fun selectTabAt(index: Int, shouldFocus: Boolean = false) {
        getTabAt(index)?.let {
            selectTab(it)
            // Focus is requested only on leanback devices. Elsewhere the tab is just selected.
            if (shouldFocus && context.packageManager.hasLeanbackFeature()) {
                it.view.requestFocus()
            }
        }
    }

    /**
     * Custom focus search to control focus navigation
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        // When nextFocusDown is set, pressing down always goes there, whatever the layout
        // geometry.
        return if (direction == FOCUS_DOWN && nextFocusDown != null) {
            nextFocusDown
        } else super.focusSearch(focused, direction)
    }

    /**
     * SavedState class for persisting state across configuration changes
     * This allows the TabBar to restore its selected tab when the activity
     * is recreated (e.g., during screen rotation)
     */
    class SavedState : BaseSavedState {
        var selectedIndex: Int = 0

        constructor(source: Parcel) : super(source) {
            // Reads in the same order writeToParcel wrote: the super state first, then the index.
            selectedIndex = source.readInt()
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // Must stay after the super write to match the parcel constructor.
            out.writeInt(selectedIndex)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Handles state saving
     * Called by the Android framework when the activity is being destroyed
     * and the view state needs to be saved
     * Creates a SavedState object and adds our selectedIndex to it
     *
     * @return Parcelable containing our saved state
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val savedState = SavedState(superState)
        // Only the selected index is stored. Pending focus and style are rebuilt by setup.
        savedState.selectedIndex = selectedIndex
        return savedState
    }

    /**
     * Handles state restoration
     * Called by the Android framework when the activity is being recreated
     * and the view needs to restore its state
     * Restores the selectedIndex if we have a valid SavedState object
     *
     * @param state The Parcelable containing our saved state
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state goes to the superclass unchanged and selectedIndex keeps its value.
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // Takes effect on the next setup, which builds the tabs from selectedIndex.
            selectedIndex = state.selectedIndex
        } else {
            super.onRestoreInstanceState(state)
        }
    }
}
