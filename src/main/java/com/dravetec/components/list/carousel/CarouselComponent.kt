/*
 * Shows a horizontal, page-snapping carousel of cards with a page indicator, an optional title and
 * divider bar, a badge, and a timer that advances one card at a time. setup resolves a style key
 * and applies the title, divider, padding and, on API 23 and below, height settings. It then
 * rebuilds the auto-scroll timer and calls the base setup. createAdapter builds a CarouselAdapter
 * keyed by the resolved indicatorStyle, and bindListModel binds the indicator and attaches a
 * PageScrollListener. The timer fires once per start; the listener restarts it whenever scrolling
 * goes idle and cancels it while the user drags, so continuous auto-scroll needs that listener.
 */
package com.dravetec.components.list.carousel

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.dravetec.base.common.Callback
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ListStyle
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.databinding.IndicatorListBinding
import com.dravetec.components.indicator.Indicator
import com.dravetec.components.indicator.IndicatorLayoutBinder
import com.dravetec.components.indicator.model.IndicatorModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.base.CardListAdapter
import com.dravetec.components.list.model.ListBoundMode
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list.sticky_header.StickyHeaderAdapter
import com.dravetec.components.swimlane.model.SwimlaneStyle
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.sendAccessibilityFocus
import java.util.concurrent.TimeUnit

class CarouselComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseListComponent(context, attrs, defStyleAttr) {

    /**
     * Kept so the timer's onFinish and bindListModel can read the current itemCount; set each time
     * createAdapter runs.
     */
    private var adapter: CarouselAdapter? = null
    /**
     * Held so the next bindListModel can remove it before a new one is added.
     */
    private var scrollListener: PageScrollListener? = null
    /**
     * Passed to CarouselAdapter as its style key, so setup must assign it before the adapter is
     * built.
     */
    private var indicatorStyle: String? = null

    private var swimlaneStyle: SwimlaneStyle? = null

    /**
     * In seconds; converted to milliseconds wherever it serves as the fallback interval.
     */
    private val autoScrollDelay = 5L
    /**
     * Defaults to 5 000 ms. The timer in init is built with this value, and setup rebuilds it with
     * the configured interval when there is one.
     */
    private var scrollIntervalMillis = TimeUnit.SECONDS.toMillis(autoScrollDelay)
    /**
     * Set from the list model in bindListModel; checked by setup and onAttachedToWindow before
     * starting the timer.
     */
    private var autoScroll = true
    private var scrollMode: ListBoundMode = ListBoundMode.DEFAULT
    private val binding: IndicatorListBinding = IndicatorListBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    /**
     * recycleChildrenOnDetach hands this list's card views back to the recycled pool when the
     * RecyclerView is detached, which matters when setRecyclerViewPool shares that pool.
     */
    private val layoutManager =
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply { recycleChildrenOnDetach = true }

    private var autoScrollTimer: CountDownTimer

    init {
        // Snapping to one card per page keeps findFirstVisibleItemPosition on a whole card after a
        // scroll settles, which the timer and the indicator rely on.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        autoScrollTimer = createAutoScrollTimer(scrollIntervalMillis)
    }

    /**
     * With the interval equal to the total duration, onTick has no work to do, and onFinish runs
     * once per start() after intervalMillis.
     */
    private fun createAutoScrollTimer(intervalMillis: Long): CountDownTimer {
        return object : CountDownTimer(intervalMillis, intervalMillis) {

            override fun onTick(millisUntilFinished: Long) {
            }

            /**
             * When an accessibility service is enabled, nothing scrolls. No scroll means no idle
             * event, so the timer is not restarted.
             */
            override fun onFinish() {
                adapter?.let { adapter ->
                    if (!isAccessibilityServiceEnabled(context)) {
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // Wraps from the last adapter position to 0. In INFINITE mode [C, A, B, C,
                        // A] has itemCount 5, so position 4 goes to 0 and position 2 goes to 3.
                        val nextScroll = if (firstVisibleItem == adapter.itemCount - 1) {
                            0
                        } else {
                            firstVisibleItem + 1
                        }
                        binding.recyclerView.smoothScrollToPosition(nextScroll)
                    }
                }
            }
        }
    }

    override fun getRecyclerView(): RecyclerView = binding.recyclerView

    override fun createAdapter(
        listModel: ListModel,
        callbacks: CardClickCallbacks<BaseMobileCardModel>,
        comparator: StickyHeaderAdapter.HeaderComparator?,
        shouldShowBadges: Boolean,
    ): CardListAdapter {
        // Each new adapter also reattaches the shared horizontal layoutManager to the
        // RecyclerView.
        return CarouselAdapter(
            styleKey = indicatorStyle,
            cardModels = listModel.cardModels,
            cardType = listModel.cardType,
            callbacks = callbacks,
            placeholderEnabled = shouldShowBadges,
            scrollMode = listModel.scrollMode,
        ).also {
            adapter = it
            binding.recyclerView.layoutManager = layoutManager
        }
    }

    override fun bindListModel(listModel: ListModel) {
        setupIndicator(listModel)
        autoScroll = listModel.isAutoScrollEnabled
        scrollMode = listModel.scrollMode

        // Removing the old listener first stops repeated binds from stacking listeners that would
        // each restart the timer.
        scrollListener?.let { binding.recyclerView.removeOnScrollListener(it) }
        adapter?.let { adapter ->
            // Add extra indicator scroll listener.
            if (adapter.itemCount > 1 && autoScroll) {
                // itemCount is captured once. If updateCards later changes the card count,
                // dataSetSize keeps the old value until bindListModel runs again.
                scrollListener = PageScrollListener(adapter.itemCount, layoutManager, binding.indicator).also {
                    binding.recyclerView.addOnScrollListener(it)
                }
            }
        }
    }

    override fun setup(
        parentKey: String?,
        listModel: ListModel,
        spaceTitleKey: String?,
        animateItem: ((BaseMobileCardModel) -> Unit)?,
        callbacks: CardClickCallbacks<BaseMobileCardModel>,
        comparator: StickyHeaderAdapter.HeaderComparator?,
        onHeaderItemSelected: ((PagingDataAdapter<BaseMobileCardModel, *>, Callback, Int) -> Unit),
    ) {
        // Style key precedence: listModel.listStyleTag, then spaceTitleKey, then parentKey.
        var style = parentKey
        if (spaceTitleKey != null) {
            // If you need to provide a special key for swimlane style use 'spaceTitleKey' to overwrite 'parentKey'
            style = spaceTitleKey
        }

        listModel.listStyleTag?.let {
            style = it
        }
        style?.let { styleKey ->
            //fetches indicator dimens, colors and the card style key from SwimlaneStyle
            SwimlaneStyle.fromComponentKey(styleKey, stylingManager)?.let {
                swimlaneStyle = it
                indicatorStyle = it.cardStyleKey
            }

            val listStyle = ListStyle.create(styleKey, stylingManager)
            val startMarginLeft = listStyle?.divider?.selectStyle(context)?.startSpace ?: 0
            val startMarginRight = listStyle?.divider?.selectStyle(context)?.endSpace ?: 0

            listStyle?.title
                ?.selectStyle(context)
                ?.let { spaceSettings ->
                    LayoutHelper.setPaddingDp(
                        binding.titleText,
                        spaceSettings.startSpace,
                        spaceSettings.topSpace,
                        spaceSettings.endSpace,
                        spaceSettings.bottomSpace,
                    )
                    // Through applyVerticalBarMargins' mapping, the divider's startSpace becomes
                    // the bar's left margin and its endSpace the right margin.
                    applyVerticalBarMargins(
                        topSpace = spaceSettings.topSpace,
                        endSpace = startMarginLeft,
                        bottomSpace = spaceSettings.bottomSpace,
                        startSpace = startMarginRight,
                    )
                }

            // On API 23 and below the carousel height is set manually
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                // Uses swimlaneStyle, which may come from an earlier call if this lookup found
                // nothing; with no height configured, the layout is left unchanged.
                val height = swimlaneStyle?.carouselListDimensions?.selectStyle(context)?.height
                height?.let {
                    binding.recyclerView.layoutParams.height = LayoutHelper.dpToPx(it, context)
                    binding.recyclerView.requestLayout()
                }
            }

            setCarouselPadding(listStyle)
        }

        //If we have a space here it means a title should be shown
        spaceTitleKey?.let {
            // Runs after the style block, so its bar margins replace the ones set from the list
            // style above.
            SwimlaneStyle.fromComponentKey(it, stylingManager)?.let { style ->
                applySpaceTitle(
                    listModel = listModel,
                    style = style,
                )
            }
        }

        // Falls back to parentKey as the card style key only when a space title key is present and
        // no swimlane style supplied a non-empty cardStyleKey.
        if (!spaceTitleKey.isNullOrEmpty()) {
            if (indicatorStyle.isNullOrEmpty()) {
                indicatorStyle = parentKey
            }
        }

        // Feeds the indicator model's scrollInterval and the auto-scroll timer. A model without a
        // delay (0) keeps the timer's 5 000 ms default.
        scrollIntervalMillis = listModel.autoScrollDaley
        // Cancelling first keeps the replaced timer from still firing onFinish and scrolling.
        autoScrollTimer.cancel()
        // The fallback applies only to the timer. Any value of 0 or below runs it at 5 000 ms,
        // while scrollIntervalMillis keeps the raw value that setupIndicator reads.
        autoScrollTimer = createAutoScrollTimer(scrollIntervalMillis.takeIf { it > 0 } ?: TimeUnit.SECONDS.toMillis(autoScrollDelay))

        // Passes null as the space title key because the title was already applied above.
        super.setup(parentKey, listModel, null, animateItem, callbacks, comparator, onHeaderItemSelected)
        if (autoScroll) startAutoScroll()
        setupBadge(listModel.topLeftBadge, parentKey)
        // Posted so the first card's view holder is laid out before focus is requested; the safe
        // calls skip it if no holder exists yet.
        post {
            if (isAccessibilityServiceEnabled(context)) {
                binding.recyclerView?.findViewHolderForLayoutPosition(0)?.itemView?.sendAccessibilityFocus()
            }
        }
    }

    override fun updateListModel(listModel: ListModel) {
        // Ignores the passed model and only redraws the adapter's current data.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun getIndicatorStyleTag(): String {
        val style = binding.indicator.tag.toString()

        // A swimlane style's indicatorKey wins over the tag on the indicator view.
        return swimlaneStyle?.indicatorKey ?: style
    }

    private fun setupIndicator(listModel: ListModel) {
        val indicatorType = listModel.indicatorType
        val indicatorSize = resources.getDimension(ComponentDimens.indicatorSize)
        // A model from the list takes precedence. Otherwise the count is the raw card list size,
        // not the padded adapter count.
        val indicatorModel = listModel.indicatorModel ?: IndicatorModel(
            indicatorCount = listModel.cardModels.size,
            indicatorType = indicatorType,
            onIndicatorItemSelected = { pageIndex ->
                binding.recyclerView.smoothScrollToPosition(
                    if (listModel.scrollMode == ListBoundMode.INFINITE) pageIndex + 1 else pageIndex
                )
            },
            progressDurationInMillis = scrollIntervalMillis,
        )
        // Swimlane indicator styling is applied before the model is bound.
        IndicatorLayoutBinder(stylingManager)
            .bindIndicator(indicator = binding.indicator, swimlaneStyle = swimlaneStyle)

        binding.indicator.bind(
            key = getIndicatorStyleTag(),
            model = indicatorModel,
        )
    }

    override fun setRecyclerViewPool(viewPool: RecyclerView.RecycledViewPool) {
        binding.recyclerView.setRecycledViewPool(viewPool)
    }

    inner class PageScrollListener(
        private val dataSetSize: Int,
        val layoutManager: LinearLayoutManager,
        val indicator: Indicator?,
    ) : RecyclerView.OnScrollListener() {

        /**
         * Dragging pauses the timer; settling to idle restarts the full interval, so every swipe
         * resets the countdown.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> stopAutoScroll()
                RecyclerView.SCROLL_STATE_IDLE -> startAutoScroll()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val position = layoutManager.findFirstVisibleItemPosition()

            // Update the active indicator for the current position
            indicator?.setActiveIndicator(wrapPosition(position))

            // Jump back to the start when the end is reached
            loopToStart(position, recyclerView)
        }

        /**
         * Maps NO_POSITION (-1), 0, and a position equal to dataSetSize to indicator 0; any other
         * position passes through unchanged.
         */
        private fun wrapPosition(position: Int) =
            if (position <= 0 || position == dataSetSize) 0 else position

        /**
         * Jumps without animation only when the position is positive and equals dataSetSize.
         */
        private fun loopToStart(position: Int, recyclerView: RecyclerView) {
            if (position > 0 && position == dataSetSize) {
                recyclerView.scrollToPosition(0)
            }
        }
    }

    /**
     * Hidden when the list model has no badge; otherwise bound with the parent key as its style.
     */
    private fun setupBadge(badge: BadgeModel?, style: String?) {
        binding.badge.also {
            badge?.let { model ->
                it.visibility = VISIBLE
                it.bindWithModel(style, model)
            } ?: run {
                it.visibility = GONE
            }
        }
    }

    /**
     * cancel returns Unit, so also only sequences the calls: the countdown restarts from the full
     * interval.
     */
    private fun startAutoScroll() {
        autoScrollTimer.cancel().also {
            autoScrollTimer.start()
        }
    }

    private fun stopAutoScroll() {
        autoScrollTimer.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScroll) startAutoScroll()
    }

    /**
     * Stops the timer before detaching so onFinish cannot scroll a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    /**
     * endSpace is applied as the left margin and startSpace as the right margin; all values are dp
     * converted to pixels.
     */
    private fun applyVerticalBarMargins(topSpace: Int, endSpace: Int, bottomSpace: Int, startSpace: Int) {
        binding.separator.also {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = LayoutHelper.dpToPx(topSpace, context)
            layoutParams.bottomMargin = LayoutHelper.dpToPx(bottomSpace, context)
            layoutParams.leftMargin = LayoutHelper.dpToPx(endSpace, context)
            layoutParams.rightMargin = LayoutHelper.dpToPx(startSpace, context)
            it.layoutParams = layoutParams
        }
    }

    private fun applyVerticalBarColor(style: SwimlaneStyle) {
        // Only the normal-state background colour is used; without one, the bar keeps its current
        // colour.
        style.titleDivider?.normal?.background?.let {
            binding.separator.setBackgroundColor(it.toInt())
        }
    }

    private fun applySpaceTitle(listModel: ListModel, style: SwimlaneStyle) {
        // When the title is hidden, the separator visibility and title padding are left as they
        // were.
        if (listModel.shouldDisplayTitle) {
            binding.titleText.applyTextStyle(style.titleStyle)
            binding.titleText.setTextOrHide(listModel.titleModel?.text)
            binding.separator.visibility = if (listModel.hasTitleDivider) View.VISIBLE else View.GONE
            listModel.spaceTitleSettings?.let {
                LayoutHelper.setPaddingDp(
                    binding.titleText,
                    it.titleStartSpace,
                    it.titleTopSpace,
                    it.titleEndSpace,
                    it.titleBottomSpace,
                )
                // Title settings set the top and bottom bar margins and zero the horizontal ones.
                applyVerticalBarMargins(
                    topSpace = it.titleTopSpace,
                    bottomSpace = it.titleBottomSpace,
                    endSpace = 0,
                    startSpace = 0,
                )
            }
            applyVerticalBarColor(style)
        } else {
            binding.titleText.visibility = View.GONE
        }
    }

    private fun setCarouselPadding(listStyle: ListStyle?) {
        // Padding is applied only when the list style defines space for the current context;
        // values are in dp.
        listStyle?.space?.let { space ->
            space.selectStyle(context)?.let {
                LayoutHelper.setPaddingDp(binding.recyclerView, it.startSpace, it.topSpace, it.endSpace, it.bottomSpace)
            }
        }
    }
}
