/*
 * Robolectric tests for the mobile card list adapter and the progress bar, plus helpers that the
 * other test classes in this package also use. shownTexts walks a view tree for what a user would
 * read. startComponentsKoin puts empty styling and default messages into AppDi; it runs before
 * each test here. drawnWidths replays a ProgressBar's drawing onto a recording canvas. Each test
 * builds views, binds models, sometimes drives the main looper, and then checks the visible text,
 * click callbacks, padding or drawn widths.
 */
package com.dravetec.components

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.dravetec.base.common.Padding
import com.dravetec.base.common.PaddingOverride
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.CardSelectionState
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.card.model.ToggleCardModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.base.CardListAdapter
import com.dravetec.components.progress_view.ProgressBar
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.toggle.ToggleModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.ScreenStyle
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.di.AppDi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The texts that a view tree shows, in layout order. */
fun shownTexts(view: View): List<String> = when {
    // A view that is INVISIBLE or GONE yields nothing. Because the walk starts at the root,
    // nothing beneath such a view is read either.
    view.visibility != View.VISIBLE -> emptyList()
    // Any TextView subclass counts, a Button included. Null or empty text is dropped, so an unset
    // label adds no entry.
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
    // Children are visited by index, depth first, so the order follows child indices rather than
    // screen position.
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The application under the AppCompat theme that the components' views ask for. */
fun themedContext() = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

/** Koin for the components: styling and messages with no entries, so they fall back to their defaults. */
fun startComponentsKoin(styles: StyleProvider = noStyles) = AppDi.instance.setApp(koinApplication {
    // koinApplication builds a Koin instance without registering it globally. It reaches the
    // components only through AppDi, so code that resolves from the global context sees none of
    // it.
    modules(module {
        // Passing styles lets a test swap in a provider that answers some lookups, as the lists
        // and TV card tests do.
        single<StyleProvider> { styles }
        single<AmcnResources> { AmcnResourcesImpl() }
    })
})

/** Styling with no entries, so the components fall back to their own defaults. */
val noStyles = object : StyleProvider {
    // Every lookup answers null for every key, a null key included.
    override fun getDimensions(key: String?): Dimensions? = null
    override fun getScreenStyle(key: String?): ScreenStyle? = null
    override fun getSelectorStyle(key: String?): SelectorStyle? = null
    override fun getFontStyle(key: String?): FontStyle? = null
    override fun getStyleValues(key: String?): Map<String, String>? = null
}

/** The widths of the rounded bars that [bar] draws: its track, then its progress. */
fun drawnWidths(bar: ProgressBar): List<Float> = mutableListOf<Float>().also { widths ->
    bar.draw(object : Canvas() {
        // Only rounded rectangles are recorded, in the order draw issues them. Other calls go to
        // the base Canvas, which has no bitmap behind it.
        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
            // Only the width is kept. For example, a 400-wide bar bound at 40 records 400 for the
            // track and then 160 for the progress.
            widths += rect.width()
        }
    })
}

/**
 * Robolectric supplies the Android framework, so views can be created, measured and clicked on the
 * JVM.
 */
@RunWith(RobolectricTestRunner::class)
class CardsTest {

    @Before
    fun setUp() {
        // This runs before every test, so each one starts from empty styling and default messages
        // even if an earlier test replaced AppDi's application.
        startComponentsKoin()
    }

    @Test
    fun textCardsShowTheirTitlesAndHandOnTheClickedCard() {
        // Text cards are built on the plain application, while the toggle test below creates its
        // holder under themedContext().
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<BaseMobileCardModel>()
        // a row of a settings list whose padding differs on each side
        val drama = TextCardModel(TextModel("Drama"), "drama", paddingOverride = PaddingOverride(mobile = Padding(top = 1, right = 2, bottom = 3, left = 4)))
        val comedy = TextCardModel(TextModel("Comedy"), "comedy")
        val adapter = CardListAdapter(
            listId = "genres",
            cardModels = listOf(drama, comedy),
            cardType = BaseListComponent.CardType.TextCard(),
            cardSizeModel = null,
            cardCallbacks = object : CardClickCallbacks<BaseMobileCardModel>() {
                override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                    clicked += cardModel
                }
            },
        )
        val parent = FrameLayout(context)

        // Holders are created for each position's view type and bound at once, as a RecyclerView
        // would do, but nothing is laid out.
        val cards = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also {
                adapter.onBindViewHolder(it, position)
            }.itemView
        }
        // The test expects the click on the second card to reach the callback with that card's own
        // model, comedy.
        cards[1].performClick()

        assertEquals(listOf(listOf("Drama"), listOf("Comedy")), cards.map(::shownTexts))
        assertEquals(listOf(comedy), clicked)
        // The row is found as the parent of the icon label view, because the padding override
        // lands on that parent.
        val row = cards[0].findViewById<View>(ComponentIds.iconLabel)!!.parent as View
        // Padding(top 1, right 2, bottom 3, left 4) reads back as start 4, top 1, end 2, bottom 3.
        // Under the default left-to-right layout, left maps to start and right maps to end.
        assertEquals(listOf(4, 1, 2, 3), listOf(row.paddingStart, row.paddingTop, row.paddingEnd, row.paddingBottom))
    }

    @Test
    fun aRecycledToggleCardLeavesTheCardItShowedBeforeUnchanged() {
        val changed = mutableListOf<BaseMobileCardModel>()
        // Subtitles is off and unselected, and autoplay is on and selected, so the second bind
        // puts the opposite values into the same views.
        val subtitles = ToggleCardModel(toggleModel = ToggleModel(false), textModel = TextModel("Subtitles"), selectionState = CardSelectionState(false))
        val autoplay = ToggleCardModel(toggleModel = ToggleModel(true), textModel = TextModel("Autoplay"), selectionState = CardSelectionState(true))
        val adapter = CardListAdapter(
            listId = "settings",
            cardModels = listOf(subtitles, autoplay),
            cardType = BaseListComponent.CardType.ToggleCard,
            cardSizeModel = null,
            cardCallbacks = object : CardClickCallbacks<BaseMobileCardModel>() {
                override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                    changed += cardModel
                }
            },
        )
        val themed = themedContext()
        // One holder is created for position 0's view type and reused for both cards.
        val holder = adapter.onCreateViewHolder(FrameLayout(themed), adapter.getItemViewType(0))

        // the toggle takes its styling from the global Koin
        startKoin { modules(module { single<StyleProvider> { noStyles } }) }
        // stopKoin runs in finally, so the global Koin is stopped even if a bind throws and later
        // tests can start their own.
        try {
            // one row scrolls away and its view comes back for the other
            adapter.onBindViewHolder(holder, 0)
            adapter.onBindViewHolder(holder, 1)
        } finally {
            stopKoin()
        }

        // Binding alone is expected to fire no click callback. Binding autoplay afterwards is
        // expected to leave subtitles unselected.
        assertEquals(emptyList<BaseMobileCardModel>(), changed)
        assertEquals(false, subtitles.selectionState?.selected)
    }

    /** A row of cards on a shown screen. */
    private fun shownRow() = FrameLayout(themedContext()).also {
        // setup() takes the activity through create, start and resume, so the row and anything
        // added to it are attached to a window.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(it)
    }

    @Test
    fun aRecycledProgressBarBoundWithNoProgressDrawsNoneOfTheProgressItShowedBefore() {
        val bar = ProgressBar(themedContext())
        shownRow().addView(bar, 400, 10)
        bar.bind("progress", ProgressBarModel(40.0))
        // Draining the main looper runs the queued layout pass and posted tasks before the widths
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        // 40 of 400 gives a progress width of 160 over the 400-wide track.
        assertEquals(listOf(400f, 160f), drawnWidths(bar))

        // the card's view comes back for a programme not yet started
        bar.bind("progress", ProgressBarModel(0.0))

        // There is no idling here, so the progress is expected to read 0 straight after the bind,
        // with nothing left of the earlier 160.
        assertEquals(listOf(400f, 0f), drawnWidths(bar))
    }

    @Test
    fun aProgressBarDetachedBeforeItsFirstLayoutStillAnimatesToItsProgress() {
        val row = shownRow()
        val bar = ProgressBar(themedContext())
        // the card scrolls away before it is laid out, and comes back with half of its programme watched
        row.addView(bar, 400, 10)
        // The bar is removed before the looper runs, so it never gets a layout while it is
        // attached.
        row.removeView(bar)
        // The bind happens while the bar is detached, with animation on.
        bar.bind("progress", ProgressBarModel(50.0, animationEnabled = true, animationDuration = 300))
        row.addView(bar, 400, 10)
        // idleFor advances Robolectric's clock and runs every task that falls due within one
        // second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val progress = drawnWidths(bar)[1]
        // Half of 400 is 200. The range accepts any progress above 150 up to 200, so it passes
        // once the animation has run most or all of the way, and fails if it never started or
        // overshot.
        assertTrue("progress drawn $progress of 200", progress > 150f && progress <= 200f)
    }
}
