package com.dravetec.components

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.OttCreditCardModel
import com.dravetec.components.card.model.OttInfoDetailCardModel
import com.dravetec.components.card.model.OttInfoCardModel
import com.dravetec.components.card.ott.OttCreditCardView
import com.dravetec.components.card.ott.OttInfoCardView
import com.dravetec.components.card.ott.OttInfoDetailCardView
import com.dravetec.components.text.model.TextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TvCardsTest {

    @Before
    fun setUp() {
        startComponentsKoin()
    }

    @Test
    fun tvCardsShowTheTextsAndButtonsOfTheModelsTheyBind() {
        val context = RuntimeEnvironment.getApplication()
        val info = OttInfoCardView(context)
        info.bind(null, OttInfoCardModel(TextModel("Rating"), TextModel("TV-MA")), {}, { _, _ -> }, {}, { true })
        val credit = OttCreditCardView(context)
        credit.bind(null, OttCreditCardModel(TextModel("Jane Doe")), {}, { _, _ -> }, {}, { true })
        val detail = OttInfoDetailCardView(context)
        val buttons = mapOf("play" to ButtonModel("Play"), "watchlist" to ButtonModel("Watchlist"))
        detail.bind(null, OttInfoDetailCardModel(description = TextModel("A chef returns home."), buttons = buttons), {}, { _, _ -> }, {}, { true })

        assertEquals(listOf("Rating", "TV-MA"), shownTexts(info))
        assertEquals(listOf("Jane Doe"), shownTexts(credit))
        assertTrue(shownTexts(detail).containsAll(listOf("A chef returns home.", "Watchlist", "Play")))
    }
}
