/*
 * Binds the components library's buttons in three places and taps one in each: a button pair
 * inflated from its binding, a carousel card and a subscription card. A tap on the pair must
 * deliver only the route of the button tapped. A tap on the carousel's Play button must reach the
 * card callback with the Play click action. The subscription card's button must run its own
 * listener and not the card callback. buttonShowing finds the button to tap by its shown caption
 * anywhere in a view tree.
 */
package com.dravetec.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.mobile.CarouselCard
import com.dravetec.components.card.mobile.MobileSubscriptionCardView
import com.dravetec.components.card.model.CarouselModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileSubscriptionCardModel
import com.dravetec.components.databinding.ButtonPairBinding
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.core.routing.NavigationRouteModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {

    @Test
    fun buttonsShowTheirCaptionsAndHandOnTheRouteOfTheTappedOne() {
        startComponentsKoin()
        val context = themedContext()
        val routes = mutableListOf<NavigationRouteModel?>()
        val playRoute = NavigationRouteModel("player", "play/1")
        val saveRoute = NavigationRouteModel("watchlist", "save/1")
        val parent = FrameLayout(context)
        // The two-argument inflate attaches the pair's views to parent, so shownTexts(parent) sees
        // both captions.
        val pair = ButtonPairBinding.inflate(LayoutInflater.from(context), parent)

        // Both buttons add to the same list, so after the single tap on Save the list must hold
        // saveRoute alone.
        pair.primaryButton.setup(null, ButtonModel("Play", navigationRoute = playRoute), { routes += it })
        pair.secondaryButton.setup(null, ButtonModel("Save", navigationRoute = saveRoute), { routes += it })
        pair.secondaryButton.performClick()

        assertEquals(listOf("Play", "Save"), shownTexts(parent))
        assertEquals(listOf(saveRoute), routes)
    }

    @Test
    fun buttonsOnCardsRunTheActionOfTheTappedButton() {
        startComponentsKoin()
        val context = themedContext()
        val actions = mutableListOf<Any?>()
        val carousel = CarouselCard(context)
        // The carousel gets four buttons and null for the remaining four values. The tap on Play
        // must leave ClickAction.Play as the model's clickAction by the time the card callback
        // reads it.
        val model = CarouselModel(
            ImageModel(null), DetailsModel(), ButtonModel("Play"), ButtonModel("Save"),
            ButtonModel("Trailer"), ButtonModel("Options"), null, null, null, null,
        )
        carousel.bind("carousel", model, object : CardClickCallbacks<CarouselModel>() {
            override fun onCardClickListener(cardModel: CarouselModel) {
                actions += cardModel.clickAction
            }
        })
        buttonShowing(carousel, "Play")!!.performClick()

        val subscription = MobileSubscriptionCardView(context)
        subscription.bind(
            null,
            MobileSubscriptionCardModel(button = ButtonModel("Upgrade"), onButtonClickListener = { actions += "upgrade" }),
            object : CardClickCallbacks<MobileSubscriptionCardModel>() {
                override fun onCardClickListener(cardModel: MobileSubscriptionCardModel) {
                    actions += "card"
                }
            },
        )
        buttonShowing(subscription, "Upgrade")!!.performClick()

        assertEquals(listOf(ClickAction.Play, "upgrade"), actions)
    }

    /** The button whose caption is [text], or null when no shown button carries it. */
    private fun buttonShowing(view: View, text: String): Button? = when {
        // A Button matches when its own shown text holds the caption. Any other view group is
        // searched child by child in order, and the first match wins.
        view is Button && text in shownTexts(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { buttonShowing(view.getChildAt(it), text) }
        else -> null
    }
}
