/*
 * Hosts a styled card list: a title, subtitle, badge and vertical bar over a RecyclerView that can
 * scroll vertically, horizontally or as a grid. Setup resolves a style key, rebuilds the list's
 * decorations, header, layout manager and swipe handling, and hands adapter creation to the base
 * class through createAdapter. When the style key and card type match the previous pass, setup
 * only rebinds the model and pushes new cards into the current adapter. Spacing values flow from
 * attributes, the model and styles through the spacing fields into the grid decoration, so
 * applyStyles must run before setupLayoutManager. Decorations and touch helpers are kept in fields
 * so that a later pass can remove them before adding new ones.
 */
package com.dravetec.components.list

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.common.Callback
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.PlayerMode
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentRes
import com.dravetec.components.ListStyle
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.databinding.RecyclerBinding
import com.dravetec.components.decorator.DividerDecoration
import com.dravetec.components.decorator.SpacingDecoration
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.base.CardListAdapter
import com.dravetec.components.list.collapsing_footer.CollapsingFooterController
import com.dravetec.components.list.header.ListHeaderRenderer
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list.model.SettingsListStyle
import com.dravetec.components.list.model.StickyHeaderListStyle
import com.dravetec.components.list.sticky_header.StickyHeaderAdapter
import com.dravetec.components.list.sticky_header.StickyHeaderDecoration
import com.dravetec.components.list.swipe.SwipeBackgroundCallback
import com.dravetec.components.list.swipe.SwipeCallback
import com.dravetec.components.list.swipe.SwipeDismissCallback
import com.dravetec.components.list.utils.decorators.GridSpacingDecoration
import com.dravetec.components.popUp.model.PopUpStyle
import com.dravetec.components.swimlane.model.SwimlaneStyle
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.ExternalViewLauncher

/**
 * A flexible, configurable list component built on top of [RecyclerView], capable of rendering various card types,
 * applying custom styles, handling sticky headers, swipe actions, and supporting both vertical and grid layouts.
 *
 * This component provides a unified structure for rendering a list of [BaseMobileCardModel] items and can
 * be styled extensively via attributes and configuration models.
 *
 * Features:
 * - Vertical or horizontal orientation support
 * - Grid layout support with configurable spacing
 * - Sticky header support via [StickyHeaderAdapter]
 * - Support for collapsing footers and full screen modes
 * - Card level filtering
 * - Attribute based custom styling
 * - Swipe actions
 * - Click callback handling and support
 * - Automatic decoration for item spacing and dividers
 */
open class ListComponent
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseListComponent(context, attrs, defStyleAttr),
    FilterableList<BaseMobileCardModel> {
  // Initialized before the init block because it is declared above it, so readAttributes can
  // already use the inflated views.
  private val binding: RecyclerBinding = RecyclerBinding.inflate(LayoutInflater.from(context), this)
  private var updateListsAdapterListener: UpdateListsAdapterListener? = null
  private var swipeHelper: SwipeBackgroundCallback? = null
  private var adapter: CardListAdapter? = null
  // Card style key handed to adapters; styles resolved later in setup overwrite it, and setup
  // never clears it, so a value from an earlier pass survives when no style sets it.
  private var listStyleKey: String? = null
  private var stickyHeaderKey: String? = null
  // Style key of the last full rebuild; a change forces setup to rebuild the list instead of only
  // updating data.
  private var lastStyleKey: String? = null
  // Pixel spacing from the elementSpacing attribute or the model's gridSpace, used as a fallback
  // grid spacing when the style gives zero for both axes.
  private var spacing: Int = 0
  private var verticalSpacing: Int = 0
  private var horizontalSpacing: Int = 0
  private var itemDecoration: SpacingDecoration? = null
  private var showVerticalBar: Boolean = false
  private var dividerEnabled: Boolean = true
  // Largest RecyclerView height seen by the scroll height listener; it only grows.
  private var maxMeasuredHeight: Int = 0
  private var backgroundColor: Int? = null
  private var dividerDecoration: DividerDecoration? = null
  private var stickyDividerDecoration: DividerDecoration? = null
  private var stickyHeaderDecoration: StickyHeaderDecoration? = null
  private var itemTouchHelper: ItemTouchHelper? = null
  private var swipeDecoration: RecyclerView.ItemDecoration? = null

  // Attributes are read only when the view is inflated from XML; views built in code keep the
  // field defaults.
  init {
    if (attrs != null) {
      readAttributes(context, attrs)
    }
  }

  /**
   * Configuration point for the list layout, styling, and interaction model.
   *
   * @param defaultStyleKey Default fallback for the style key to use if none specified.
   * @param listModel The model containing card data and layout info.
   * @param styleKey Optional style key for selecting card/item styles.
   * @param onItemClicked Optional callback invoked when a card is clicked.
   * @param callbacks Card click callbacks passed to individual card modules.
   * @param headerComparator Optional comparator for sticky headers.
   * @param onHeaderItemSelected Lambda for handling header item selection.
   */
  override fun setup(
      defaultStyleKey: String?,
      listModel: ListModel,
      styleKey: String?,
      onItemClicked: ((BaseMobileCardModel) -> Unit)?,
      callbacks: CardClickCallbacks<BaseMobileCardModel>,
      headerComparator: StickyHeaderAdapter.HeaderComparator?,
      onHeaderItemSelected:
          (PagingDataAdapter<BaseMobileCardModel, *>, Callback, Int) -> Unit
  ) {
    val resolvedStyleKey = styleKey ?: defaultStyleKey
    // Check if style has changed or if we need a new adapter
    if (adapter == null || lastStyleKey != resolvedStyleKey || adapter?.isSameCardType(listModel.cardType) == false) {
      lastStyleKey = resolvedStyleKey
      // Old dividers are removed first so that a rebuild never stacks a second divider on the
      // list.
      dividerDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
      stickyDividerDecoration?.let { binding.recyclerView.removeItemDecoration(it) }

      var swimlaneStyle: SwimlaneStyle? = null
      resolvedStyleKey?.let { resolvedStyle ->
        var listDivider: Drawable? = null
        SettingsListStyle
            .createFromStyling(resolvedStyle, stylingManager)
            ?.run {
              // Missing stroke color falls back to 0 and a missing stroke width falls back to the
              // divider dimension; a given width is converted from dp, so 1 dp at density 3 gives
              // a 3 px line.
              val dividerColor = (this.divider?.normal?.strokeColor ?: 0)
              val height =
                  divider?.normal?.strokeWidth?.let {
                    CoreUtils.dpToPx(it.toFloat(), resources)
                  }
                      ?: run { context.resources.getDimension(ComponentDimens.divider) }
              listDivider = ColorDrawable(dividerColor)
              dividerDecoration = DividerDecoration(listDivider!!, height.toInt(), listModel.drawSeparatorOnTop)
              binding.recyclerView.addItemDecoration(dividerDecoration!!)
              applyBackgroundColor(this)
            }
        // The key candidates run in order and the last match wins: a pop-up style uses the
        // resolved key itself, a swimlane style replaces it with its cardStyleKey, and a sticky
        // header style replaces it again.
        if (PopUpStyle.create(resolvedStyle, stylingManager) != null) {
          listStyleKey = resolvedStyle
        }
        swimlaneStyle = SwimlaneStyle.fromComponentKey(resolvedStyle, stylingManager)
        swimlaneStyle?.run {
          // The gradient is applied only for the horizontal gradient background type, with each
          // missing stop set to 0.
          if (listModel.backgroundType == ListModel.BackgroundType.HORIZONTAL_GRADIENT) {
            backgroundStyle?.normal?.gradient?.run {
              this@ListComponent.setThreeColorGradient(start ?: 0, center ?: 0, end ?: 0)
            }
          }
          binding.titleText.applyTextStyle(titleStyle)
          binding.subtitleText.applyTextStyle(subtitleStyle)

          listStyleKey = cardStyleKey
          backgroundStyle?.normal?.background?.toInt()?.let { bgColor ->
            backgroundColor = bgColor
            setBackgroundColor(bgColor)
          }

          // The collapsing footer is attached only when a swimlane style resolves; collapsing it
          // notifies the UpdateListsAdapterListener, if one is set.
          CollapsingFooterController(
                  listModel,
                  this,
                  binding.recyclerView,
                  object : CollapsingFooterController.CollapseCallback {
                    override fun onCollapsed() {
                      updateListsAdapterListener?.onFooterClicked()
                    }
                  },
              )
              .attachFooter()
        }

        StickyHeaderListStyle
            .createFromStyling(resolvedStyle, stylingManager)
            ?.run {
              val dividerColor = (this.dividerStyle?.normal?.strokeColor ?: 0)
              val height =
                  this.dividerStyle?.normal?.strokeWidth?.let { CoreUtils.dpToPx(it.toFloat(), resources) }
                      ?: context.resources.getDimension(ComponentDimens.divider)
              // A sticky header style also supplies the header card key that createAdapter passes
              // to StickyHeaderAdapter.
              listStyleKey = this.cardStyleKey
              stickyHeaderKey = this.headerCardStyleKey
              listDivider = ColorDrawable(dividerColor)
              stickyDividerDecoration = DividerDecoration(listDivider!!, height.toInt())
              binding.recyclerView.addItemDecoration(stickyDividerDecoration!!)
            }
      }

      // Only when the caller passed its own non-empty key and no style above set a card key does
      // the default key become the card key.
      if (styleKey.isNullOrEmpty().not()) {
        if (listStyleKey.isNullOrEmpty()) {
          listStyleKey = defaultStyleKey
        }
      }
      super.setup(
          defaultStyleKey,
          listModel,
          styleKey,
          onItemClicked,
          callbacks,
          headerComparator,
          onHeaderItemSelected)

      listModel.listHeaderModel?.run {
        ListHeaderRenderer()
            .render(
                this,
                binding.frameLayout,
                this@ListComponent,
                listModel.callback != null,
                object : (Int) -> Unit {
                  override fun invoke(position: Int) {
                    // The adapter and callback are read when a header item is selected, not when
                    // the header is rendered, so the current adapter is used and the call is
                    // skipped if either is null.
                    onHeaderItemSelected(adapter ?: return, listModel.callback ?: return, position)
                  }
                },
            )
      }
      binding.frameLayout.isVisible = listModel.listHeaderModel != null

      listModel.headerBadge?.run { binding.badge.bindByName(null, this) }
      binding.badge.isVisible = listModel.headerBadge != null

      // Styles run before the layout manager is built because the grid decoration reads the
      // spacing fields that applyStyles sets.
      applyStyles(resolvedStyleKey, listModel)
      updateListHeight(listModel, swimlaneStyle)
      setupLayoutManager(listModel.orientation, listModel.columns)

      // Only horizontal live EPG lists keep their tallest height while scrolling.
      if (listModel.orientation == LinearLayoutManager.HORIZONTAL &&
          listModel.cardType == BaseListComponent.CardType.LiveEpgCard) {
        attachScrollHeightListener()
      }

      val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
      layoutManager?.apply {
        reverseLayout = listModel.isReverseLayoutRequested
        stackFromEnd = listModel.isStackFromEndRequired
      }

      // Detaching the previous helper and swipe decoration keeps a rebuild from leaving two swipe
      // handlers on the list, even when the new model turns swiping off.
      itemTouchHelper?.attachToRecyclerView(null)
      swipeDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
      if (listModel.isItemsSwipeable) {
        // Instant removal deletes the swiped card from the adapter; the other mode only reports
        // the swiped card and draws a styled background.
        if (listModel.isInstantRemoveOnSwipeEnabled) {
          setupDragAndDrop(onItemClicked)
        } else {
          setupSwipe(onItemClicked, resolvedStyleKey)
        }
      }
    } else {
      // Same style and card type: the adapter stays and only bound model values and cards change.
      updateListModel(listModel)
    }
  }

  /**
   * Filters card data based on the provided CharSequence and optional animation.
   *
   * @param charSequence The filter constraint.
   * @param isAnimated Whether the updates should be animated.
   * @param predicate Custom filtering logic used to match models against the constraint.
   */
  override fun filterList(
      charSequence: CharSequence,
      isAnimated: Boolean,
      predicate: (BaseMobileCardModel, CharSequence) -> Boolean,
  ) {
    // Without an adapter the filter call does nothing; the predicate is set before filtering so
    // the new constraint runs with it.
    adapter?.run {
      @Suppress("UNCHECKED_CAST")
      this.setFilter(predicate as (BaseMobileCardModel, CharSequence?) -> Boolean, isAnimated)
      this.filter.filter(charSequence)
    }
  }

  override fun createAdapter(
      listModel: ListModel,
      callbacks: CardClickCallbacks<BaseMobileCardModel>,
      headerComparator: StickyHeaderAdapter.HeaderComparator?,
      isRequestFocus: Boolean,
  ): CardListAdapter? {
      // A new adapter replaces the StickyHeaderDecoration of the one before.
      stickyHeaderDecoration?.let { binding.recyclerView.removeItemDecoration(it) }
      // Sticky header mode gets an adapter with a header style key and its own header decoration;
      // all other modes get a plain CardListAdapter.
      if (listModel.mode == PlayerMode.STICKY_HEADER.listType) {
        val stickyHeaderAdapter =
        StickyHeaderAdapter(
          listStyleKey,
          stickyHeaderKey,
          listModel.cardModels,
          listModel.cardType,
          listModel.cardsSize,
          callbacks,
          headerComparator)
        adapter = stickyHeaderAdapter
        stickyHeaderDecoration = StickyHeaderDecoration(stickyHeaderAdapter)
        binding.recyclerView.addItemDecoration(stickyHeaderDecoration!!)
      } else {
        adapter =
        CardListAdapter(
          listStyleKey,
          listModel.cardModels,
          listModel.cardType,
          listModel.cardsSize,
          listModel.detectCardTypesFromModels,
          listModel.isSelectableMode,
          callbacks,
          isRequestFocus)
      }
    // With PREVENT_WHEN_EMPTY the RecyclerView restores saved scroll state only once the adapter
    // holds items, so state is not lost to an empty first load.
    adapter?.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    return adapter
  }

  /**
   * Applies list settings such as title content, vertical bar, item spacing, title spacing and grid spacing.
   */
  override fun bindListModel(listModel: ListModel) {
    // Title and subtitle change only when the model has them; otherwise the earlier text stays.
    listModel.titleModel?.let { title -> binding.titleText.setTextOrHide(title.text) }
    listModel.subtitleModel?.let { subtitle -> binding.subtitleText.setTextOrHide(subtitle.text) }
    // The vertical bar shown under the title follows the model's hasTitleDivider flag.
    showVerticalBar = listModel.hasTitleDivider
        binding.footerView.visibility = if (showVerticalBar) View.VISIBLE else View.GONE

    listModel.spaceItemSettings?.let {
      addSpacingDecoration(it.verticalSpacing, it.horizontalSpacing, true)
    }

    listModel.spaceTitleSettings?.let {
      LayoutHelper.setPaddingDp(
          binding.titleText,
          it.titleStartSpace,
          it.titleTopSpace,
          it.titleEndSpace,
          it.titleBottomSpace)
      // Title space values are dp; the bar gets the same top and bottom as the title and no side
      // margins.
      applyVerticalBarMargins(0, it.titleTopSpace, 0, it.titleBottomSpace)
    }

    listModel.gridSpace?.let {
      // Grid spacing is stored in pixels; includeEdge later decides whether the grid decoration
      // spaces the outer edges.
      spacing = LayoutHelper.dpToPx(it.gridSpace, context)
      dividerEnabled = it.includeEdge
    }
  }

  /**
   * Updates the UI and the underlying adapter based on a new [ListModel].
   *
   * @param listModel New data model to be reflected in the list.
   */
  override fun updateListModel(listModel: ListModel) {
    // Binding runs before the cards are set, and the cards replace the current list because
    // appendData is false.
    bindListModel(listModel)
    setItems(listModel, false)
  }

  fun getAdapter(): CardListAdapter? = adapter

  /**
   * Returns the internal [RecyclerView] managed by the component.
   *
   * @return The internal RecyclerView instance.
   */
  override fun getRecyclerView(): RecyclerView = binding.recyclerView

  fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) {
    binding.recyclerView.addOnScrollListener(onScrollListener)
  }

  fun setUpdateListsAdapterListener(updateListsAdapterListener: UpdateListsAdapterListener?) {
    this.updateListsAdapterListener = updateListsAdapterListener
  }

  /**
   * Parses custom XML attributes for spacing, paddings and wrap height.
   */
  fun readAttributes(context: Context, attrs: AttributeSet) {
    // The typed array is recycled before the values are used, so every attribute is read first.
    val a = context.obtainStyledAttributes(attrs, ComponentRes.ListComponent)
    val padding = a.getDimension(ComponentRes.ListComponent_listPadding, 0f)
    // This local shadows the spacing field: it is a third of gridSpacing in pixels, while the
    // field takes elementSpacing on the line after.
    val spacing = a.getDimension(ComponentRes.ListComponent_gridSpacing, 0f) / 3
    val headerPadding = a.getDimension(ComponentRes.ListComponent_listTitlePadding, 0f)
    this.spacing = a.getDimensionPixelSize(ComponentRes.ListComponent_elementSpacing, 0)
    val wrapHeight = a.getBoolean(ComponentRes.ListComponent_wrapHeight, false)
    setWrapHeight(wrapHeight)
    a.recycle()
    // Pixel values are turned into dp here because addSpacingDecoration converts back to pixels;
    // for example, gridSpacing 30 px at density 2 gives 10 px, then 5 dp, then 10 px again.
    addSpacingDecoration((spacing / resources.displayMetrics.density).toInt(), (padding / resources.displayMetrics.density).toInt(), true)
    binding.titleText.setPadding(0, headerPadding.toInt(), 0, headerPadding.toInt())
  }

  /**
   * Optionally sets wrap_content height on the RecyclerView.
   */
  fun setWrapHeight(wrapHeight: Boolean) {
    // False leaves the height from the layout unchanged instead of resetting it.
    if (wrapHeight) {
      binding.recyclerView.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
    }
  }

  fun setListSize(width: Int, height: Int) {
    // New ConstraintLayout params replace the old ones, so any margins or constraints on the
    // RecyclerView are dropped.
    binding.recyclerView.layoutParams = ConstraintLayout.LayoutParams(width, height)
  }

  // Each call adds another listener to the RecyclerView.
  fun attachScrollHeightListener() {
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
          override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val currentHeight = recyclerView.measuredHeight
            // Locking the minimum height keeps the row from shrinking when shorter cards scroll
            // in; for example, after 300 then 280 the minimum stays 300.
            if (currentHeight > maxMeasuredHeight) {
              maxMeasuredHeight = currentHeight
              recyclerView.minimumHeight = currentHeight
            }
          }
        },
    )
  }

  /**
   * Replaces the spacing decoration between items.
   */
  fun addSpacingDecoration(verticalSpacing: Int, horizontalSpacing: Int, includeEdge: Boolean) {
    // Only one spacing decoration is kept: the previous one is removed before the new one,
    // converted from dp to pixels, is added.
    getRecyclerView()?.let { rv ->
      itemDecoration?.let { rv.removeItemDecoration(it) }
      itemDecoration =
          SpacingDecoration(
              verticalSpacing = LayoutHelper.dpToPx(verticalSpacing, context),
              horizontalSpacing = LayoutHelper.dpToPx(horizontalSpacing, context),
              includeTopEdge = includeEdge, includeBottomEdge = includeEdge,
          )
      rv.addItemDecoration(itemDecoration!!)
    }
  }

  /**
   * Applies paddings, margins and item spacing from the list style.
   */
  fun applyStyles(styleKey: String?, listModel: ListModel) {
    styleKey?.let {
      // The list style gives title, badge and subtitle spacing; the card list style, chosen by
      // listStyleKey when set, gives the RecyclerView spacing.
      val listStyle = ListStyle.create(it, stylingManager)
      val cardListStyle = ListStyle.create(listStyleKey ?: it, stylingManager)
      val divider = listStyle?.divider?.let { style -> style.selectStyle(context) }
      val dividerStart = divider?.startSpace ?: 0
      val dividerEnd = divider?.endSpace ?: 0
      listStyle?.apply {
        title?.let { it.selectStyle(context) }?.let { space ->
          LayoutHelper.setPaddingDp(
              binding.titleText,
              space.startSpace,
              space.topSpace,
              space.endSpace,
              space.bottomSpace)
          // The bar takes its side margins from the divider style and its top and bottom from the
          // title space.
          applyVerticalBarMargins(
              dividerStart, space.topSpace, dividerEnd, space.bottomSpace)
        }
        badge?.let { it.selectStyle(context) }?.let { applyBadgeStyle(it) }
        subtitle?.let { it.selectStyle(context) }?.let { space ->
          LayoutHelper.setPaddingDp(
              binding.subtitleText,
              space.startSpace,
              space.topSpace,
              space.endSpace,
              space.bottomSpace)
        }
      }

      // Grid lists only set the spacing fields for the GridSpacingDecoration built later; other
      // lists add a SpacingDecoration right away.
      if (resolveColumnCount(listModel.columns) > 1 && listModel.orientation == LinearLayoutManager.VERTICAL) {
        val space =
            cardListStyle?.gridSpace?.let { it.selectStyle(context) }
                ?: cardListStyle?.space?.let { it.selectStyle(context) }
        space?.let { selectedSpace ->
          LayoutHelper.setPaddingDp(
              binding.recyclerView,
              selectedSpace.startSpace,
              selectedSpace.topSpace,
              selectedSpace.endSpace,
              selectedSpace.bottomSpace)
          verticalSpacing = LayoutHelper.dpToPx(selectedSpace.verticalSpace, context)
          horizontalSpacing = LayoutHelper.dpToPx(selectedSpace.horizontalSpace, context)
          // Zero for both axes falls back to the spacing field, which is already in pixels, so 12
          // px becomes 12 px on both axes.
          if (verticalSpacing == 0 && horizontalSpacing == 0) {
            verticalSpacing = spacing
            horizontalSpacing = verticalSpacing
          }
          dividerEnabled = selectedSpace.includeEdge
        }
      } else {
        cardListStyle?.space?.let { it.selectStyle(context) }?.let { space ->
          LayoutHelper.setPaddingDp(
              binding.recyclerView,
              space.startSpace,
              space.topSpace,
              space.endSpace,
              space.bottomSpace)
          addSpacingDecoration(space.verticalSpace, space.horizontalSpace, space.includeEdge)
        }
      }
    }
  }

  fun applyVerticalBarMargins(start: Int, top: Int, end: Int, bottom: Int) {
    // The arguments are dp; setting the params back makes the view lay itself out again.
    with(binding.footerView.layoutParams as ConstraintLayout.LayoutParams) {
      topMargin = LayoutHelper.dpToPx(top, context)
      bottomMargin = LayoutHelper.dpToPx(bottom, context)
      leftMargin = LayoutHelper.dpToPx(start, context)
      rightMargin = LayoutHelper.dpToPx(end, context)
      binding.footerView.layoutParams = this
    }
  }

  fun updateListHeight(listModel: ListModel, swimlaneStyle: SwimlaneStyle?) {
    // Only a list that is both collapsed and collapsing gets the collapsed height, for example 120
    // dp at density 2 gives 240 px, or 0 when there is no swimlane style or collapsed dimensions.
    when (listModel.collapsingFooterModel?.listCollapsed == true &&
        listModel.collapsingFooterModel?.collapsingList == true) {
        true -> {
          swimlaneStyle?.collapsedListDimensions?.let { it.selectStyle(context) }?.let { collapsedDimensions ->
            LayoutHelper.dpToPx(collapsedDimensions.height, context)
          } ?: 0
        }
        else -> if (listModel.isFullScreenMode) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
      }
      .let { height ->
        binding.recyclerView.layoutParams.apply { this.height = height }
      }
  }

  fun applyBadgeStyle(space: Space) {
    LayoutHelper.apply {
      // Side spacing becomes margins and vertical spacing becomes padding, so the badge keeps its
      // place while its inner height grows.
      setMarginsDp(binding.badge, space.startSpace, 0, space.endSpace, 0)
      setPaddingDp(binding.badge, 0, space.topSpace, 0, space.bottomSpace)
    }
  }

  fun applyBackgroundColor(settingsStyle: SettingsListStyle) {
    // The title divider background colors the vertical bar only when the style sets one.
    settingsStyle.titleDivider?.normal?.background?.let { background ->
      binding.footerView.setBackgroundColor(background.toInt())
    }
  }

  // No columns means a single column; phones always use the portrait count, tablets pick by
  // current orientation.
  fun resolveColumnCount(columns: Columns?): Int =
      if (columns == null) 1 else
          if (!ExternalViewLauncher.isTablet(context)) {
            columns.mobilePortrait
          } else {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
              columns.tabletPortrait
            } else {
              columns.tabletLandscape
            }
          }

  // Recycling children on detach returns their views to the shared pool instead of keeping them
  // with the detached list.
  override fun setRecyclerViewPool(viewPool: RecyclerView.RecycledViewPool) {
    binding.recyclerView.setRecycledViewPool(viewPool)

    (binding.recyclerView.layoutManager as? LinearLayoutManager)?.setRecycleChildrenOnDetach(true)
    (binding.recyclerView.layoutManager as? GridLayoutManager)?.setRecycleChildrenOnDetach(true)
  }

  /**
   * Configures the layout manager for a vertical, horizontal or grid list.
   */
  fun setupLayoutManager(orientation: Int, columns: Columns?) {
    // A new layout manager is created on every call, and the resolved count is captured by the
    // span lookup below.
    val columns = resolveColumnCount(columns)
    binding.recyclerView.layoutManager = LayoutStyler.createLayoutManager(context, orientation, columns)

    if (binding.recyclerView.layoutManager is GridLayoutManager) {
      // Only the first grid decoration is removed, then the loop stops because removal shifts the
      // later indices.
      for (i in 0 until binding.recyclerView.itemDecorationCount) {
        if (binding.recyclerView.getItemDecorationAt(i) is GridSpacingDecoration) {
          binding.recyclerView.removeItemDecorationAt(i)
          break
        }
      }

      (binding.recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
      object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
          // Items of view type 100 take the full row
          return if (binding.recyclerView.adapter?.getItemViewType(position) == 100) columns else 1
        }
      }
      // The decoration reads the spacing fields as they stand now, so applyStyles must have set
      // them first.
      binding.recyclerView.addItemDecoration(
          GridSpacingDecoration(
              columns,
              horizontalSpacing,
              verticalSpacing,
              dividerEnabled,
          ))
    }
  }

  fun scrollToTop() {
    // Jumps without animation to the first adapter position.
    binding.recyclerView.scrollToPosition(0)
  }

  /**
   * Adds swipe-to-remove handling to the list.
   */
  fun setupDragAndDrop(onItemClicked: ((BaseMobileCardModel) -> Unit)?) {
      // Nothing is attached without an adapter, and the listener is bound to the adapter present
      // now.
      adapter ?: return
    itemTouchHelper = ItemTouchHelper(SwipeDismissCallback(SwipeActionListener(adapter!!, onItemClicked)))
    itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
  }

  /**
   * Adds swipe handling and draws the swipe background under the items.
   */
  fun setupSwipe(onItemClicked: ((BaseMobileCardModel) -> Unit)?, resolvedStyleKey: String?) {
    swipeHelper = SwipeBackgroundCallback()
    // The swiped item style comes from the resolved key, not from listStyleKey.
    val swipedItemStyle = resolvedStyleKey?.let { ListStyle.create(it, stylingManager) }
    swipeHelper?.configure(context, object : SwipeCallback {
          override fun onSwipe(position: Int) {
            val currentAdapter = adapter ?: return
            val cardModel = currentAdapter.getCardAt(position)
            // A swipe reports the card through onItemClicked and removes nothing from the adapter.
            cardModel?.run { onItemClicked?.invoke(this) }
          }

          override fun canSwipe(position: Int): Boolean {
            val currentAdapter = adapter ?: return false
            // Only cards marked selected can be swiped; a missing card or NO_POSITION blocks the
            // swipe.
            return position != RecyclerView.NO_POSITION && currentAdapter.getCardAt(position)?.selected ?: false
          }
        }, swipedItemStyle?.swipedItem)
    itemTouchHelper = ItemTouchHelper(swipeHelper!!)
    itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
    swipeDecoration =
            object : RecyclerView.ItemDecoration() {
              // onDraw paints under the item views, so the swipe background appears behind the
              // card being moved.
              override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                swipeHelper?.drawLastBackground(c)
              }
            }
    binding.recyclerView.addItemDecoration(swipeDecoration!!)
  }

  /**
   * Updates the dataset of [CardListAdapter] with the cards of the given model.
   *
   * @param listModel Model holding the cards to display.
   * @param appendData Flag passed on to the adapter together with the cards.
   */
  fun setItems(listModel: ListModel, appendData: Boolean) {
    // Without an adapter the cards are dropped.
    adapter?.updateCards(listModel.cardModels, appendData)
  }

  // Receives the footer collapse event from the collapsing footer controller.
  interface UpdateListsAdapterListener {
    fun onFooterClicked()
  }

  // Removes a swiped card from the adapter and then hands it to the callback.
  private class SwipeActionListener(
      private val cardAdapter: CardListAdapter,
      private val callback: ((BaseMobileCardModel) -> Unit)?,
  ) : SwipeDismissCallback.SwipeListener {
    /**
    * Handles swipe action and triggers item removal.
    */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder) {
      val adapter = cardAdapter
      val position = viewHolder.getAdapterPosition()

      // The range check rejects NO_POSITION and stale positions that the adapter no longer holds.
      if (position in 0 until adapter.itemCount) {
        val cardModel: BaseMobileCardModel? = adapter.getCardAt(position)
        cardModel?.let {
          // The card is removed before the callback runs, so the callback sees the list without
          // it.
          adapter.removeCardAt(position)
          callback?.invoke(it)
        }
      }
    }
  }
}
