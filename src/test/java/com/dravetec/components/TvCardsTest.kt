/*
 * Checks the TV card views and horizontal swimlanes. Each card view must show the texts of the
 * model it binds. Each swimlane must show its cards and title and hand the clicked card model to
 * its listener. The swimlane adapter and diff callback must report types and identities from the
 * card models. setUp starts the Koin graph before every test. Views are built on the application
 * context, and the swimlanes are measured and laid out by hand so their cards get created. Texts
 * are read through shownTexts.
 */
package com.dravetec.components

import android.view.View
import android.view.ViewGroup
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.card.model.OttButtonCardModel
import com.dravetec.components.card.model.OttCreditCardModel
import com.dravetec.components.card.model.OttInfoDetailCardModel
import com.dravetec.components.card.model.OttInfoCardModel
import com.dravetec.components.card.model.OttPosterCardModel
import com.dravetec.components.card.model.OttSquareCardModel
import com.dravetec.components.card.ott.OttCreditCardView
import com.dravetec.components.card.ott.OttInfoCardView
import com.dravetec.components.card.ott.OttInfoDetailCardView
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.components.swimlane.HorizontalSwimlane
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.swimlane.SwimlaneAdapter
import com.dravetec.components.swimlane.SwimlaneCardDiffCallback
import com.dravetec.components.swimlane.model.SwimlaneModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TvCardsTest {

    /**
     * Runs before each test, so every view is built with the components' Koin graph already
     * started.
     */
    @Before
    fun setUp() {
        startComponentsKoin()
    }

    @Test
    fun tvCardsShowTheTextsAndButtonsOfTheModelsTheyBind() {
        val context = RuntimeEnvironment.getApplication()
        val info = OttInfoCardView(context)
        // The lambdas after the model are placeholder callbacks, and the last one returns true;
        // the test checks only what the view displays.
        info.bind(null, OttInfoCardModel(TextModel("Rating"), TextModel("TV-MA")), {}, { _, _ -> }, {}, { true })
        val credit = OttCreditCardView(context)
        credit.bind(null, OttCreditCardModel(TextModel("Jane Doe")), {}, { _, _ -> }, {}, { true })
        val detail = OttInfoDetailCardView(context)
        val buttons = mapOf("play" to ButtonModel("Play"), "watchlist" to ButtonModel("Watchlist"))
        // Buttons are given as a map keyed by name. The assertion below uses containsAll, so the
        // description and both labels only need to appear, in any order.
        detail.bind(null, OttInfoDetailCardModel(description = TextModel("A chef returns home."), buttons = buttons), {}, { _, _ -> }, {}, { true })

        // The info card's texts are expected in model order: the first TextModel, then the second.
        assertEquals(listOf("Rating", "TV-MA"), shownTexts(info))
        assertEquals(listOf("Jane Doe"), shownTexts(credit))
        assertTrue(shownTexts(detail).containsAll(listOf("A chef returns home.", "Watchlist", "Play")))
    }

    @Test
    fun swimlanesShowEveryCardOfTheirTypeAndHandOnTheClickedOne() {
        val context = RuntimeEnvironment.getApplication()
        val posters = listOf(OttPosterCardModel(textModel = TextModel("The Walking Dead")), OttPosterCardModel(textModel = TextModel("Dark Winds")))
        val squares = listOf(
            OttSquareCardModel(TextModel("Horror"), TextModel("12 titles")),
            OttSquareCardModel(TextModel("Westerns"), TextModel("8 titles")),
        )
        val lists = listOf(
            ListModel(SwimlaneModel(TextModel("Popular"), cardType = OttCardType.PosterCard, cardModels = posters), "swimlane"),
            ListModel(SwimlaneModel(TextModel("Genres"), cardType = OttCardType.SquareCard, cardModels = squares), "swimlane"),
        )
        val clicked = mutableListOf<BaseOttCardModel>()

        // Each list model gets its own swimlane, which is bound, laid out and clicked. Its shown
        // texts are returned, so shown holds one list per swimlane, in the same order as lists.
        val shown = lists.map { list ->
            val swimlane = HorizontalSwimlane(context)
            swimlane.bind(null, swimlaneModel = list.listItem, cardSizeModel = list.cardsSize, onItemClickListener = { clicked += it })
            // The width is exact while the height is AT_MOST 1080, so the swimlane chooses its own
            // height. The layout call below then uses that measured height.
            swimlane.measure(
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
            )
            swimlane.layout(0, 0, 1920, swimlane.measuredHeight)
            // grid_view holds the card views. The !! throws if the swimlane lacks it. Clicking
            // child 1 picks the second card in each swimlane, so clicked must end up as posters[1]
            // then squares[1].
            swimlane.findViewById<ViewGroup>(ComponentIds.grid_view)!!.getChildAt(1).performClick()
            shownTexts(swimlane)
        }

        // In the collected order, the card texts come before the swimlane's title.
        assertEquals(listOf("The Walking Dead", "Dark Winds", "Popular"), shown[0])
        assertEquals(listOf("Horror", "12 titles", "Westerns", "8 titles", "Genres"), shown[1])
        assertEquals(listOf(posters[1], squares[1]), clicked)
    }

    @Test
    fun cardsHandTheirTypeAndAnalyticsToTheSwimlane() {
        val signIn = OttButtonCardModel(button = ButtonModel("Sign in"), cardType = OttCardType.ButtonCard, serverMetadata = AnalyticsMetadataModel(contentId = "sign-in"))
        val upgrade = OttButtonCardModel(button = ButtonModel("Upgrade"), cardType = OttCardType.ButtonCard, serverMetadata = AnalyticsMetadataModel(contentId = "upgrade"))
        val adapter = SwimlaneAdapter("account", OttCardType.ButtonCard, listOf(signIn, upgrade), null)

        // The adapter is built for button cards, and position 0 must report that card type's id as
        // its view type.
        assertEquals(OttCardType.ButtonCard.getTypeId(), adapter.getItemViewType(0))
        // The two button cards share a type but differ in label and contentId, and the diff
        // callback must not treat them as the same item.
        assertFalse(SwimlaneCardDiffCallback().areItemsTheSame(signIn, upgrade))

        val first = OttPosterCardModel(cardType = OttCardType.PosterCard, serverMetadata = AnalyticsMetadataModel(contentId = "first"))
        val second = OttPosterCardModel(cardType = OttCardType.PosterCard, serverMetadata = AnalyticsMetadataModel(contentId = "second"))
        assertEquals(OttCardType.PosterCard.getTypeId(), SwimlaneAdapter("popular", OttCardType.PosterCard, listOf(first, second), null).getItemViewType(0))
        // These poster cards share a type and every other given field, differ only in contentId,
        // and must still not count as the same item.
        assertFalse(SwimlaneCardDiffCallback().areItemsTheSame(first, second))
    }
}
