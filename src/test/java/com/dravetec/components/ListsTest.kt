/*
 * Robolectric tests for the list components: a ListComponent built from a ListModel, the shimmer
 * placeholder, the paging footer adapter, and selection in a selectable list. Each test starts
 * Koin through startComponentsKoin and builds its component on the application context. Where card
 * views are needed, the test measures and lays out the list at 1080 by 1920, so the RecyclerView
 * creates its children before text is read or a child is clicked.
 */
package com.dravetec.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.paging.LoadState
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.CardSelectionState
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.base.PagingLoaderAdapter
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.shimmer.ShimmerComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.StyleProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListsTest {

    @Test
    fun listShowsItsTitleAndEveryCard() {
        // There is no @Before in this class, so each test starts its own Koin.
        startComponentsKoin()
        val context = RuntimeEnvironment.getApplication()
        val cards = listOf(TextCardModel(TextModel("Drama"), "drama"), TextCardModel(TextModel("Comedy"), "comedy"))
        val model = ListModel(
            titleModel = TextModel("Genres"),
            cardType = BaseListComponent.CardType.TextCard(),
            cardModels = cards,
        )
        val list = ListComponent(context)

        // The trailing lambda ignores all three of its arguments.
        list.setup(null, model, null, null, CardClickCallbacks(), null) { _, _, _ -> }
        // A RecyclerView adds no child views until it is measured and laid out, so without this
        // pass the cards' texts could not be read.
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        list.layout(0, 0, 1080, 1920)

        // Depth-first child order puts the card texts before the title, so the title view comes
        // after the card list among the component's children.
        assertEquals(listOf("Drama", "Comedy", "Genres"), shownTexts(list))
    }

    @Test
    fun aLoadingPlaceholderDrawsWhileItIsNotShown() {
        startComponentsKoin()
        // Inflated with no parent, the item is never attached to a window.
        val item = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(ComponentLayouts.shimmer_item, null)
        val shimmer = item.findViewById<ShimmerComponent>(R.id.shimmerComponent)!!
        shimmer.measure(
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        )
        shimmer.layout(0, 0, 400, 200)

        // drawn into a picture before the list attaches it, so no sweep has started
        shimmer.draw(Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)))

        // Drawing while detached is expected not to start the sweep.
        assertEquals(false, shimmer.isAnimating())
    }

    @Test
    fun aListSetUpAgainUnderAnotherStyleKeepsOneDividerOfEachStyle() {
        // Every style key exists with no entries, so each list style resolves with its defaults.
        val styles = object : StyleProvider by noStyles {
            // Only getStyleValues changes. Every other lookup still goes to noStyles and returns
            // null.
            override fun getStyleValues(key: String?): Map<String, String>? = emptyMap()
        }
        startComponentsKoin(styles)
        val model = ListModel(
            cardType = BaseListComponent.CardType.TextCard(),
            cardModels = listOf(TextCardModel(TextModel("Drama"), "drama")),
        )
        val list = ListComponent(RuntimeEnvironment.getApplication())

        list.setup("row_a", model, null, null, CardClickCallbacks(), null) { _, _, _ -> }
        // Read after the first setup, this count is the baseline of decorations that row_a's style
        // leaves.
        val decorations = list.getRecyclerView().itemDecorationCount
        // a recycled row of a list of lists is set up again under the next row's style
        list.setup("row_b", model, null, null, CardClickCallbacks(), null) { _, _, _ -> }

        // Equal counts mean the second setup leaves as many decorations as the first, instead of
        // adding row_b's on top of row_a's.
        assertEquals(decorations, list.getRecyclerView().itemDecorationCount)
    }

    @Test
    fun loaderRowShowsWhileAPageLoadsAndHidesOnAnError() {
        startComponentsKoin()
        val adapter = PagingLoaderAdapter()
        val parent = FrameLayout(RuntimeEnvironment.getApplication())

        // The Loading state is set before the holder exists, so getItemViewType(0) is read under
        // it.
        adapter.loadState = LoadState.Loading
        // createViewHolder and bindViewHolder are RecyclerView.Adapter's public entry points,
        // which call the on- methods. The same holder is bound in both states.
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.binding.loader.visibility)

        // An Error replaces Loading, and the same holder is bound again, as when a page fails
        // while the footer is shown.
        adapter.loadState = LoadState.Error(IllegalStateException("no page"))
        adapter.bindViewHolder(holder, 0)
        assertEquals(View.GONE, holder.binding.loader.visibility)
    }

    @Test
    fun aClickInASelectableListSelectsTheShownCardAfterTheCardsAreReplaced() {
        startComponentsKoin()
        // Each option uses its name as its key and gets a fresh selection state.
        fun option(name: String) = TextCardModel(TextModel(name), name, cardKey = name, selectionState = CardSelectionState())
        // options() builds new card models on every call, so the models from setup and those in
        // shown are separate objects built from the same names.
        fun options() = ListModel(
            cardType = BaseListComponent.CardType.TextCard(),
            cardModels = listOf(option("English"), option("Spanish")),
            isSelectableMode = true,
        )
        val list = ListComponent(RuntimeEnvironment.getApplication())
        list.setup(null, options(), null, null, CardClickCallbacks(), null) { _, _, _ -> }
        val shown = options()

        // shown replaces the models the list was set up with.
        list.updateListModel(shown)
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
        )
        list.layout(0, 0, 1080, 1920)
        // After layout, child 1 is the Spanish card.
        list.getRecyclerView().getChildAt(1).performClick()

        // The click is expected to mark the card in shown, the list now on screen, rather than the
        // one from setup, and English stays unselected.
        assertEquals(listOf(false, true), shown.cardModels.map { (it as TextCardModel).selectionState?.selected })
    }
}
