/*
 * A vertical recycler view that shows a list of rows through one ListOfListsAdapter and keeps a
 * single spacing decoration attached. On creation it sets up its layout manager and reads an item
 * spacing attribute from XML into the first decoration. Each bindData call resolves a style
 * through the injected StyleProvider. It then either builds a new adapter or submits rows to the
 * existing one, and lastly calls applyStyling. When that style has dimensions, applyStyling swaps
 * the decoration for one aware of the last item and sets padding.
 */
package com.dravetec.components.list_of_lists.mobile

import android.content.Context
import android.util.AttributeSet
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.common.Callback
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.R
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.decorator.LastItemSpacingDecoration
import com.dravetec.components.decorator.SpacingDecoration
import com.dravetec.components.helpers.NestedScrollRecyclerView
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.adapters.ListOfListsAdapter
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.components.list_of_lists.mobile.model.MobileListOfListsStyle
import com.dravetec.components.list_of_lists.scroll_state.ScrollState
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class ListOfLists @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollRecyclerView(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * The one decoration currently attached, kept so a replacement can remove it first and spacing
     * is never applied twice.
     */
    private var itemDecoration: SpacingDecoration? = null

    init {
        // With no item animator, adapter changes show up right away, without change animations.
        setItemAnimator(null)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Children are put back into the shared view pool when the list is detached from its
        // window.
        layoutManager.recycleChildrenOnDetach = true
        this.layoutManager = layoutManager
        initFromAttributes(context, attrs)
    }

    /**
     * Replaces rather than adds, so repeated styling calls leave exactly one decoration on the
     * list.
     */
    fun setItemDecoration(newDecoration: SpacingDecoration) {
        itemDecoration?.let { removeItemDecoration(it) }
        itemDecoration = newDecoration
        addItemDecoration(itemDecoration!!)
    }

    fun initFromAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListOfLists)
        // Defaults to 0 when the attribute is absent, which gives a decoration with no vertical
        // gap.
        val itemSpacing = typedArray.getDimension(R.styleable.ListOfLists_itemSpacing, 0f)

        // The typed array must be recycled after the value is read and before anything else uses
        // it.
        typedArray.recycle()
        setItemDecoration(
            SpacingDecoration(
                verticalSpacing = itemSpacing.toInt(),
                horizontalSpacing = 0
            )
        )
    }

    fun clearAdapter() {
        adapter = null
    }

    /**
     * Sets a fresh adapter, which drops whatever rows and state the previous one held.
     */
    fun createAdapter(
        style: MobileListOfListsStyle?,
        listOfListsModel: ListOfListsModel,
        scrollState: ScrollState?,
        callbacks: CardClickCallbacks<BaseMobileCardModel>,
        onHeaderItemSelected: (
            holder: PagingDataAdapter<BaseMobileCardModel, *>,
            callback: Callback,
            currentTime: Int
        ) -> Unit,
    ) {
        AppLogger.debug(this::class.java.simpleName, "create adapter")
        adapter = ListOfListsAdapter(
            style,
            listOfListsModel,
            scrollState,
            callbacks,
            onHeaderItemSelected
        )
        // Saved scroll state is held back until the adapter has items, so a restore is not spent
        // on an empty list.
        adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
    }

    fun applyStyling(listOfListsDimension: Dimensions?,
                     carouselStyle: Dimensions?,
                     list: List<ListModel>) {
        // If either the dimensions or the style chosen for this context is null, nothing changes,
        // and the decoration from the XML attributes stays.
        listOfListsDimension?.let {
            val carouselStyling = it.selectStyle(context)
            carouselStyling?.let { lastHeaderModel ->

                val itemSpacing = LayoutHelper.dpToPx(lastHeaderModel.verticalSpace, context)
                val horizontalSpacing = LayoutHelper.dpToPx(lastHeaderModel.horizontalSpace, context)
                // customSpacing stays null when there is no carousel style, and it is passed on as
                // the decoration's spacing.
                val customSpacing = if (carouselStyle != null) {
                    carouselStyle.selectStyle(context)?.bottomSpace

                } else {
                    null
                }
                setItemDecoration(
                    LastItemSpacingDecoration(
                        itemSpacing,
                        horizontualSpacing = horizontalSpacing,
                        includeTopEdge = lastHeaderModel.includeEdge,
                        spacing = customSpacing,
                        items = list
                    )
                )
                // Apply padding
                LayoutHelper.setPaddingDp(
                    this,
                    lastHeaderModel.startSpace,
                    lastHeaderModel.topSpace,
                    lastHeaderModel.endSpace,
                    lastHeaderModel.bottomSpace
                )
            }
        }
    }

    /**
     * Resolved lazily through Koin, so it is first looked up when bindData builds the style.
     */
    private val stylingManager: StyleProvider by inject()

    fun bindData(
        tag: String,
        listOfListsModel: ListOfListsModel,
        scrollState: ScrollState? = null,
        updateExisting: Boolean = false,
        callbacks: CardClickCallbacks<BaseMobileCardModel>,
        onHeaderItemSelected: (holder: PagingDataAdapter<BaseMobileCardModel, *>, callback: Callback, currentTime: Int) -> Unit = { _, _, _ -> },
    ) {
        val style = MobileListOfListsStyle.create(tag, stylingManager)
        // The existing adapter is reused only when one is set and the caller asks for an update.
        // Otherwise the adapter is rebuilt with the new style, scroll state and callbacks.
        if (adapter != null && updateExisting) {
            updateData(listOfListsModel)
        } else {
            createAdapter(style, listOfListsModel, scrollState, callbacks, onHeaderItemSelected)
        }
        // Runs on both paths, so every bind replaces the decoration and resets the padding to
        // match the current style.
        applyStyling(
            style?.listDimensions,
            carouselStyle = style?.carouselDimens,
            list = listOfListsModel.listRows)
    }

    /**
     * Requires the current adapter to be a non-null ListOfListsAdapter, because the hard cast
     * throws otherwise.
     */
    fun updateData(rowsModel: ListOfListsModel) {
        AppLogger.debug(this::class.java.simpleName, "update data")
        (adapter as ListOfListsAdapter).submitRows(rowsModel)
    }

    /**
     * The safe cast makes this a no-op when no ListOfListsAdapter is set.
     */
    fun updateCard(cardModel: BaseMobileCardModel) {
        (adapter as? ListOfListsAdapter)?.removeCard(cardModel)
    }
}
