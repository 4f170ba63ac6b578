/*
 * A ConstraintLayout that shows a titled, horizontally scrolling row of cards, with an optional
 * subtitle, badge and vertical separator. Construction reads XML attributes, picks one of two grid
 * views from the inflated binding and installs a first spacing decoration. bind() fills the texts
 * and badge, resolves a SwimlaneStyle, copies the focus ids, builds a SwimlaneAdapter through
 * bindCards, sets up the separator and then calls applyStyling, which replaces that decoration
 * through applyItemSpacing. The gridView, itemDecoration and focus-id fields are shared by these
 * steps, and the focus and accessibility overrides steer D-pad focus on TV.
 */
package com.dravetec.components.swimlane

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.leanback.widget.HorizontalGridView
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.extensions.configureGridAlignment
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentRes
import com.dravetec.components.ListStyle
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.databinding.BadgeGridBinding
import com.dravetec.components.decorator.SpacingDecoration
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.components.swimlane.model.SwimlaneModel
import com.dravetec.components.swimlane.model.SwimlaneStyle
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.isAndroidTv
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Gravity
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class HorizontalSwimlane @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), AppKoinComponent {
    /**
     * Inflating with this as the parent attaches the layout to this view, and the binding gives
     * access to both grids and the header views.
     */
    private val binding = BadgeGridBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the decoration this class last added, so applyItemSpacing can remove it before adding
     * a replacement.
     */
    private var itemDecoration: SpacingDecoration? = null
    /**
     * Null until readAttributes runs, then points at one of the binding's two grids; every grid
     * call uses a safe call.
     */
    private var gridView: HorizontalGridView? = null
    private var useAlternateGrid: Boolean = false
    private val stylingManager: StyleProvider by inject()
    /**
     * Each id stays NO_ID when its attribute is absent, and applyFocusIds copies them onto the
     * grid.
     */
    private var focusLeftId = View.NO_ID
    private var focusRightId = View.NO_ID
    private var focusUpId = View.NO_ID
    private var focusDownId = View.NO_ID

    /**
     * readAttributes must run first because it assigns gridView; before that, the safe calls below
     * would do nothing.
     */
    init {
        readAttributes(context, attrs)
        gridView?.setRowHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        // The grid itself takes no focus, so focus lands on its cards instead.
        gridView?.isFocusable = false
        gridView?.isFocusableInTouchMode = false
        gridView?.setHasFixedSize(false)
    }

    fun bindCards(
        cardStyleKey: String?,
        swimlaneModel: SwimlaneModel,
        cardsSizeModel: ListModel.CardSizeModel?,
        onItemSelected: (model: BaseOttCardModel) -> Unit,
        onFocusChange: (model: BaseOttCardModel, hasFocus: Boolean) -> Unit,
        onOptionClicked: (model: BaseOttCardModel) -> Unit,
    ) {
        // When skipFocusLogic is false, the alignment offset is a quarter of gridSpace minus 5dp.
        // For example, an 80px gridSpace at density 2 gives 20 - 10 = 10px; toInt truncates any
        // fraction toward zero.
        if (!swimlaneModel.skipFocusLogic) {
            val size = this.resources.getDimensionPixelSize(ComponentDimens.gridSpace)
            val gridSpace = size * 0.25
            val spacing = gridSpace - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
            gridView?.configureGridAlignment(spacing.toInt())
        }

        // Each call installs a new adapter, replacing any earlier one. The focus wrapper passes a
        // model on only when it is non-null.
        gridView?.adapter = SwimlaneAdapter(
            cardStyleKey,
            cardType = swimlaneModel.cardType,
            cardModels = swimlaneModel.cardModels,
            cardSizeModel = cardsSizeModel,
            onItemClickListener = onItemSelected,
            onItemFocusChangeListener = { model, hasFocus -> model?.let { onFocusChange(it, hasFocus) } },
            onOptionsClickListener = onOptionClicked,
        )
    }

    @SuppressLint("CustomViewStyleable")
    fun readAttributes(context: Context, attrs: AttributeSet?) {
        // All values are read before recycle(), since the TypedArray cannot be used after it is
        // recycled.
        val ta = context.obtainStyledAttributes(attrs, ComponentRes.BaseGridView)
        focusLeftId = ta.getResourceId(ComponentRes.focusLeftId, View.NO_ID)
        focusRightId = ta.getResourceId(ComponentRes.focusRightId, View.NO_ID)
        focusUpId = ta.getResourceId(ComponentRes.focusUpId, View.NO_ID)
        focusDownId = ta.getResourceId(ComponentRes.focusDownId, View.NO_ID)
        useAlternateGrid = ta.getBoolean(ComponentRes.useAlternateGrid, false)
        val spaceItem = ta.getDimension(ComponentRes.itemSpacing, 0f)
        ta.recycle()
        // The unused grid is set to GONE so it takes no layout space, and the chosen grid becomes
        // the target of every later grid call.
        if (useAlternateGrid) {
            gridView = binding.wrapGridView
            binding.gridView.visibility = View.GONE
            binding.wrapGridView.visibility = View.VISIBLE
        } else {
            gridView = binding.gridView
            binding.gridView.visibility = View.VISIBLE
            binding.wrapGridView.visibility = View.GONE
        }

        // getDimension returns pixels, so itemSpacing becomes the horizontal spacing with no dp
        // conversion and no vertical spacing. Each call adds one more decoration.
        val initialDecoration = SpacingDecoration(0, spaceItem.toInt())
        gridView?.addItemDecoration(initialDecoration)
        itemDecoration = initialDecoration
    }

    /**
     * Uses two styles. The style built from styleV1Key sets the margins of the title, divider and
     * badge and the subtitle padding, while the one built from style (or styleV1Key when style is
     * null) sets grid padding, gravity and spacing. Nothing happens when styleV1Key is null.
     */
    fun applyStyling(styleV1Key: String?, style: String?, model: SwimlaneModel) {
        styleV1Key?.let { key ->
            val listStyle = ListStyle.create(key, stylingManager)
            val listStyleFallback = ListStyle.create(style ?: key, stylingManager)
            listStyle?.run {
                title?.tv?.let {
                    (binding.titleText.layoutParams as LayoutParams).run {
                        // Top and bottom title margins apply only when no accessibility service is
                        // on and the device is not a TV; start and end margins always apply.
                        if (!isAccessibilityServiceEnabled(context) && !context.packageManager.isAndroidTv()) {
                            topMargin = LayoutHelper.dpToPx(it.topSpace, context)
                            bottomMargin = LayoutHelper.dpToPx(it.bottomSpace, context)
                        }
                        leftMargin = LayoutHelper.dpToPx(it.startSpace, context)
                        rightMargin = LayoutHelper.dpToPx(it.endSpace, context)
                        binding.titleText.layoutParams = this
                    }
                }

                ((if (model.badgeModel == null) description?.tv else descriptionBadge?.tv) ?: title?.tv)?.let {
                    // The padding source is description when there is no badge and
                    // descriptionBadge when there is one. If the chosen entry is missing, the
                    // title's spacing is used, so a badge with no descriptionBadge style pads the
                    // subtitle like the title.
                    LayoutHelper.setPaddingDp(
                        binding.subtitleText,
                        left = it.startSpace,
                        top = it.topSpace,
                        right = it.endSpace,
                        bottom = it.bottomSpace,
                    )
                }

                // Reassigning layoutParams after changing them in place makes the view apply the
                // new margins.
                divider?.tv?.let {
                    (binding.separatorView.layoutParams as LayoutParams).run {
                        topMargin = LayoutHelper.dpToPx(it.topSpace, context)
                        bottomMargin = LayoutHelper.dpToPx(it.bottomSpace, context)
                        leftMargin = LayoutHelper.dpToPx(it.startSpace, context)
                        rightMargin = LayoutHelper.dpToPx(it.endSpace, context)
                        binding.separatorView.layoutParams = this
                    }
                }
                badge?.tv?.let {
                    (binding.badge.layoutParams as (LayoutParams)).run {
                        topMargin = LayoutHelper.dpToPx(it.topSpace, context)
                        bottomMargin = LayoutHelper.dpToPx(it.bottomSpace, context)
                        leftMargin = LayoutHelper.dpToPx(it.startSpace, context)
                        rightMargin = LayoutHelper.dpToPx(it.endSpace, context)
                        binding.badge.layoutParams = this
                    }
                }
            }

            listStyleFallback?.run {
                space?.tv?.run {
                    gridView?.let { LayoutHelper.setPaddingDp(it, startSpace, topSpace, endSpace, bottomSpace) }
                    // Running inside Gravity gives access to its toGravityFlags conversion for the
                    // style's gravity value.
                    gridView?.setGravity(Gravity.run { gravity.toGravityFlags() })
                    // The spacing values are in dp here; applyItemSpacing converts them to pixels.
                    applyItemSpacing(verticalSpace, horizontalSpace, includeEdge)
                }
            }
        }
    }

    /**
     * Converts dp to pixels and swaps the tracked decoration, so repeated styling does not stack
     * spacing. For example, verticalSpace 8 at density 2 becomes 16px. This does nothing when
     * gridView is null.
     */
    fun applyItemSpacing(verticalSpace: Int, horizontalSpace: Int, includeEdge: Boolean) {
        gridView?.let { rv ->
            (itemDecoration)?.let { rv.removeItemDecoration(it) }
            val vSpace = LayoutHelper.dpToPx(verticalSpace, context)
            val hSpace = LayoutHelper.dpToPx(horizontalSpace, context)
            val decoration = SpacingDecoration(vSpace, hSpace, includeEdge)
            rv.addItemDecoration(decoration)
            itemDecoration = decoration
        }
    }

    fun applyFocusIds() {
        // NO_ID leaves the platform's default focus search in place for that direction.
        gridView?.nextFocusLeftId = focusLeftId
        gridView?.nextFocusRightId = focusRightId
        gridView?.nextFocusUpId = focusUpId
        gridView?.nextFocusDownId = focusDownId
    }

    fun applyVerticalBar(swimlaneStyle: SwimlaneStyle?, showVerticalBar: Boolean) {
        // The colour changes only when the style defines one, but visibility follows
        // showVerticalBar either way.
        swimlaneStyle?.titleDivider?.normal?.background?.let {
            binding.separatorView.setBackgroundColor(it)
        }
        binding.separatorView.isVisible = showVerticalBar
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // On an upward move whose result is not the configured focusUpId view, this also requests
        // focus on that view, found through the binding root's parent. The normal search result is
        // still returned. With focusUpId left at NO_ID, the lookup finds nothing.
        val viewResult = super.focusSearch(focused, direction)
        if (viewResult != null && direction == FOCUS_UP && viewResult.id != focusUpId) {
            (this.binding.root.parent as? View)?.findViewById<View?>(this.focusUpId)?.requestFocus()
        }
        return viewResult
    }

    val focusedPosition: Int?
        get() {
            // Null when no grid was chosen; otherwise it is the leanback grid's selected adapter
            // position.
            return gridView?.selectedPosition
        }

    /**
     * Binds the data model to the Swimlane.
     *
     * @param swimlaneStyleKey The key to retrieve the swimlane style.
     * @param cardStyleKey The card style key used when the swimlane style has none; also the fallback style key for the grid spacing.
     * @param swimlaneModel The data model containing the list items.
     * @param cardSizeModel The size specifications for the cards.
     * @param onItemClickListener Callback for when a card is clicked.
     * @param onItemFocusChangeListener Callback for when a card focus change.
     * @param onOptionsClickListener Callback for when an option button is clicked.
     */
    @SuppressLint("RestrictedApi")
    fun bind(
        swimlaneStyleKey: String?,
        cardStyleKey: String? = null,
        swimlaneModel: SwimlaneModel,
        cardSizeModel: ListModel.CardSizeModel? = null,
        onItemClickListener: (model: BaseOttCardModel) -> Unit = {},
        onItemFocusChangeListener: (model: BaseOttCardModel, hasFocus: Boolean) -> Unit = { _, _ -> },
        onOptionsClickListener: (model: BaseOttCardModel) -> Unit = {},
    ) {
        // The title text comes from the model. The subtitle is updated only when the model has a
        // descriptionModel.
        binding.titleText.setTextOrHide(swimlaneModel.titleModel?.text)
        swimlaneModel.descriptionModel?.let { binding.subtitleText.setTextOrHide(it.text) }
        val badgeModel = swimlaneModel.badgeModel
        if (badgeModel != null ) {
            binding.badge.isVisible = true
            binding.badge.bindWithModel(null, badgeModel)
        } else {
            binding.badge.isVisible = false
        }

        var styleModel: SwimlaneStyle? = null

        if (swimlaneStyleKey != null) {
            // Without a resolvable style, the gradient and text styles are skipped and bindCards
            // falls back to cardStyleKey.
            styleModel = SwimlaneStyle.fromComponentKey(swimlaneStyleKey, stylingManager)
            if (styleModel != null ) {
                if (swimlaneModel.backgroundType == SwimlaneModel.BackgroundType.HORIZONTAL_GRADIENT) {
                    styleModel.backgroundStyle?.normal?.gradient?.let {
                        // A missing gradient colour becomes 0, which as an ARGB int is fully
                        // transparent.
                        this.setThreeColorGradient(it.start?: 0, it.center?: 0, it.end?: 0)
                    }
                }

                binding.titleText.applyTextStyle(styleModel.titleStyle)
                binding.subtitleText.applyTextStyle(styleModel.subtitleStyle)
            }
        }


        // applyStyling runs last so that its spacing decoration replaces the one added in
        // readAttributes after the adapter is in place.
        applyFocusIds()
        bindCards(
            styleModel?.cardStyleKey ?: cardStyleKey,
            swimlaneModel,
            cardsSizeModel = cardSizeModel,
            onItemSelected = onItemClickListener,
            onFocusChange = onItemFocusChangeListener,
            onOptionClicked = onOptionsClickListener
        )
        applyVerticalBar(styleModel, swimlaneModel.isHasTitleDivider)
        // cardStyleKey is passed as the fallback style, so grid padding, gravity and spacing come
        // from it when it is given, and from swimlaneStyleKey otherwise.
        applyStyling(swimlaneStyleKey, cardStyleKey, swimlaneModel)

        if (swimlaneModel.cardType == OttCardType.LiveEpgCard) {
            // Extra layout space is card width times card count. For example, width 300 with 10
            // cards gives 3000, and it is 0 when the model has no size spec.
            val extraLayoutSpace = swimlaneModel.cardsSize?.spec?.width
                ?.let { it * swimlaneModel.cardModels.size }
                ?: 0

            // This targets the active gridView.
            gridView?.setExtraLayoutSpace(extraLayoutSpace)
        }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // When the default search places no focus and the grid has more than one child, this
        // focuses adapter position 1, the second card. It reports the request as handled even if
        // that view holder is not found; with one child, the request stays unhandled.
        var handled = super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        if (gridView != null && !handled) {
            if (gridView!!.childCount > 1) {
                val view = gridView!!.findViewHolderForAdapterPosition(1)
                view?.itemView?.requestFocus()
                handled = true
            }
        }
        return handled
    }

    /**
     * On Android TV, when accessibility focus arrives and no child holds focus,
     * moves the input focus to the child that sent the event.
     */
    override fun onRequestSendAccessibilityEvent(child: View?, event: AccessibilityEvent?): Boolean {
        if (this.context.packageManager.isAndroidTv() &&
            event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
            && this.focusedChild == null
        ) {
            child?.requestFocus()
        }

        // The event is still passed up after the focus request.
        return super.onRequestSendAccessibilityEvent(child, event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only this view's own visibility changes are handled, and they hide or expose the title
        // to accessibility services.
        if (changedView == this && binding?.titleText != null) {
            if (visibility == VISIBLE) {
                binding.titleText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_AUTO
            } else {
                binding.titleText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }

    /**
     * On Android TV, requests focus for this swimlane when accessibility focus arrives
     * and no child holds focus.
     */
    override fun sendAccessibilityEventUnchecked(event: AccessibilityEvent?) {
        if (this.context.packageManager.isAndroidTv()
            && event?.eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
            && this.focusedChild == null
        ) {
            requestFocus()
        }
        // The event is still sent after any focus request.
        super.sendAccessibilityEventUnchecked(event)
    }

    fun setRecyclerViewPool(viewPool: RecyclerView.RecycledViewPool) {
        // Passing one pool to several swimlanes lets their card view holders be reused across
        // rows.
        gridView?.setRecycledViewPool(viewPool)
    }

    fun setSelectedPosition(position: Int) {
        // The selection is set before focus is requested. Because init made the grid
        // non-focusable, requestFocus goes to a focusable child.
        gridView?.setSelectedPosition(position)
        gridView?.requestFocus()
    }
}
