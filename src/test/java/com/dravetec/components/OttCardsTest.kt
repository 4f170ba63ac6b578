/*
 * Robolectric tests for the TV card views of the content, hero, spotlight and live channel rows.
 * setUp gives AppDi a Koin with styling that knows every key and uses default fonts, plus default
 * messages, a default RemoteAppConfig and a fake programme guide. Each test binds a card model
 * through the cards' shared bind signature and taps a view inside the card. It then checks the
 * card's texts with shownTexts and the model that the tap callback receives, including its route
 * and endpoint. The live channel test also waits for the guide's answer to reach the main thread.
 */
package com.dravetec.components

import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.card.model.OttImageCardModel
import com.dravetec.components.card.model.OttContentCardModel
import com.dravetec.components.card.model.OttHeroBottomButtonsCardModel
import com.dravetec.components.card.model.OttHeroCardModel
import com.dravetec.components.card.model.OttMetaDataModel
import com.dravetec.components.card.ott.LiveChannelOttCard
import com.dravetec.components.card.ott.OttContentCard
import com.dravetec.components.card.ott.OttEyebrowCard
import com.dravetec.components.card.ott.OttHeroBottomButtonsCard
import com.dravetec.components.card.ott.OttHeroBottomButtonsCardView2
import com.dravetec.components.card.ott.OttHeroCardView
import com.dravetec.components.card.ott.OttSpotlightCardView
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.epg.EpgEntry
import com.dravetec.core.epg.EpgProgram
import com.dravetec.core.epg.EpgRepository
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.di.AppDi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The TV cards of the content, hero and spotlight rows. */
@RunWith(RobolectricTestRunner::class)
class OttCardsTest {
    /**
     * The plain application context is used; none of these cards gets the AppCompat theme.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * This is in seconds since the epoch, the unit the guide's programme times use here.
     */
    private val now = System.currentTimeMillis() / 1000

    /** A guide whose channel "amc" is a quarter of the way through a programme. */
    private val guide = object : EpgRepository {
        // The programme starts 900 s before now and ends 2700 s after, so 900 of its 3600 s have
        // passed.
        val program = EpgProgram(
            "7", 1L, now - 900, now + 2700, null, subtitle = "Ride", title = "The Road Home",
            genres = "Reality/Travel", category = "S1 E2", badge = "TV-PG", contentDescription = "Ride, S1 E2",
            formattedStartTime = "9:00 pm", formattedEndTime = "10:00 pm",
        )
        // Every channel id gets the same schedule; only getCurrentProgram tells channels apart.
        override suspend fun getSchedule(channelId: String) = EpgEntry(now, "AMC", "amc-logo.png", listOf(program))
        override suspend fun getProgramAt(channelId: String, timeMillis: Long) = null
        // channel "ifc" has nothing on air yet: its next programme starts in an hour
        val later = EpgProgram("8", 1L, now + 3600, now + 7200, null, "Later", "Portlandia", null, null, null, null, "10:00 pm", "11:00 pm")
        // amc gets program, ifc gets later, and any other channel gets null.
        override suspend fun getCurrentProgram(channelId: String) = program.takeIf { channelId == "amc" } ?: later.takeIf { channelId == "ifc" }
    }

    @Before
    fun setUp() {
        // Every style set is known, with default fonts, so the cards that bind only with a style do so.
        val emptyStyles = object : StyleProvider by noStyles {
            override fun getStyleValues(key: String?): Map<String, String> = emptyMap()
            // createDefault gives a concrete FontStyle for every key, where noStyles would answer
            // null.
            override fun getFontStyle(key: String?) = FontStyle.createDefault()
        }
        AppDi.instance.setApp(koinApplication {
            modules(module {
                single<StyleProvider> { emptyStyles }
                single<AmcnResources> { AmcnResourcesImpl() }
                // The config is registered with default values, so cards that read the remote
                // config find one.
                single { RemoteAppConfig() }
                single<EpgRepository> { guide }
            })
        })
    }

    @Test
    fun contentCardsShowTheirDetailsAndButtonAndHandOnTheTappedCard() {
        val route = NavigationRouteModel("player", "/watch/pilot")
        val model = OttContentCardModel(
            details = ImageCardDetailsModel(TextModel("Pilot"), TextModel("Season 1")),
            actionButton = ButtonModel("Watch", navigationRoute = route),
            ottMetaData = OttMetaDataModel(endpoint = "/shows/1"),
        )
        val clicked = mutableListOf<OttContentCardModel>()
        val content = OttContentCard(context)
        // The third argument receives the tapped card, the fifth is reached by the eyebrow's
        // secondary icon below, and the last lambda always answers true.
        content.bind("row", model, { clicked += it }, { _, _ -> }, {}, { true })
        val options = mutableListOf<OttContentCardModel>()
        val eyebrow = OttEyebrowCard(context)
        val eyebrowModel = OttContentCardModel(title1 = TextModel("New episodes"), title2 = TextModel("Sundays"))
        eyebrow.bind("row", eyebrowModel, {}, { _, _ -> }, { options += it }, { true })

        content.findViewById<android.view.View>(ComponentIds.revealButton)!!.performClick()
        eyebrow.findViewById<android.view.View>(ComponentIds.secondaryIcon)!!.performClick()

        // Layout order puts the subtitle, Season 1, ahead of the title.
        assertEquals(listOf("Season 1", "Pilot", "Watch"), shownTexts(content))
        // The model's metadata held only an endpoint. The card handed on carries the action
        // button's route as well, and keeps /shows/1.
        assertEquals(route, clicked.single().ottMetaData?.navigationRoute)
        assertEquals("/shows/1", clicked.single().ottMetaData?.endpoint)
        assertEquals(listOf("New episodes", "Sundays"), shownTexts(eyebrow))
        // When its secondary icon is tapped, the eyebrow card passes its own model to the
        // fifth-argument callback.
        assertEquals(listOf(eyebrowModel), options)
    }

    @Test
    fun heroCardsWithBottomButtonsShowEveryButtonAndHandOnTheRouteOfTheTappedOne() {
        val trailer = NavigationRouteModel("player", "/watch/trailer")
        val model = OttHeroBottomButtonsCardModel(
            title = TextModel("Dark Winds"),
            subheadings = listOf(BadgeModel(TextModel("TV-14"), badgeType = BadgeType.TEXT), BadgeModel(TextModel("Drama"), badgeType = BadgeType.TEXT)),
            description = TextModel("A Navajo police story."),
            buttons = listOf(ButtonModel("Play", navigationRoute = NavigationRouteModel("player", "/watch/1")), ButtonModel("Trailer", navigationRoute = trailer)),
            buttonsType = OttHeroBottomButtonsCardModel.ButtonsType.PRIMARY,
            metaData = OttMetaDataModel(),
        )
        val clicked = mutableListOf<OttHeroBottomButtonsCardModel>()
        val card = OttHeroBottomButtonsCard(context)
        // Both hero cards are bound with a null key.
        card.bind(null, model, { clicked += it }, { _, _ -> }, {}, { true })
        val filmDetail = OttHeroBottomButtonsCardView2(context)
        filmDetail.bind(null, model, {}, { _, _ -> }, {}, { true })

        // Child 1 is read as Trailer, the second entry in model.buttons.
        card.buttonsRoot!!.getChildAt(1).performClick()

        assertEquals(listOf("TV-14", "Drama", "Dark Winds", "Play", "Trailer", "A Navajo police story."), shownTexts(card))
        // The tapped button's route ends up in the handed-on card's metadata, even though
        // model.metaData held no route.
        assertEquals(trailer, clicked.single().ottMetaData?.navigationRoute)
        // containsAll ignores order and extra texts, since the layout order of this view is not
        // pinned down here.
        assertTrue(shownTexts(filmDetail).containsAll(listOf("Dark Winds", "TV-14", "Drama", "A Navajo police story.", "Play", "Trailer")))
    }

    @Test
    fun heroAndSpotlightCardsShowTheirTextsAndATapKeepsTheRouteAndEndpoint() {
        val route = NavigationRouteModel("series", "/shows/2")
        val model = OttHeroCardModel(
            title = TextModel("Orphan Black"),
            subheadings = SubheadingsModel(listOf(BadgeModel(TextModel("2013"), badgeType = BadgeType.TEXT), BadgeModel(TextModel("Sci-fi"), badgeType = BadgeType.TEXT))),
            description = TextModel("Clones."),
            buttons = listOf(ButtonModel("Play"), ButtonModel("Add")),
            buttonsType = OttHeroCardModel.ButtonsType.NORMAL,
            metaData = OttMetaDataModel(description = TextModel("long"), navigationRoute = route, endpoint = "/feeds/2"),
        )
        val clicked = mutableListOf<OttHeroCardModel>()
        val hero = OttHeroCardView(context)
        hero.bind(null, model, { clicked += it }, { _, _ -> }, {}, { true })
        val spotlight = OttSpotlightCardView(context)
        // The spotlight copy drops metaData, so only the card's own fields are left to show.
        spotlight.bind(null, model.copy(metaData = null), {}, { _, _ -> }, {}, { true })

        // The tap goes to the hero view itself, not to a child.
        hero.performClick()

        assertTrue(shownTexts(hero).containsAll(listOf("Orphan Black", "Clones.", "2013", "Sci-fi", "Play", "Add")))
        // The handed-on metadata equals one that holds only the route and the endpoint, so the
        // bound description "long" is not carried along.
        assertEquals(OttMetaDataModel(navigationRoute = route, endpoint = "/feeds/2"), clicked.single().ottMetaData)
        // The exact list leaves out 2013 and Sci-fi, so the spotlight card is expected to show no
        // subheadings.
        assertEquals(listOf("Play", "Add", "Orphan Black", "Clones."), shownTexts(spotlight))
    }

    @Test
    fun liveChannelCardShowsTheProgrammeOnAirAndHandsOnItsRoute() {
        val route = NavigationRouteModel("player", "/live/amc")
        // The card takes its channel from network, and amc is a channel the guide has on air.
        val model = OttImageCardModel(network = "amc", metaData = OttMetaDataModel(navigationRoute = route))
        val clicked = mutableListOf<OttImageCardModel>()
        val card = LiveChannelOttCard(context)
        card.bind(null, model, { clicked += it }, { _, _ -> }, {}, { true })
        val notYetOnAir = LiveChannelOttCard(context)
        // ifc's only programme starts an hour from now.
        notYetOnAir.bind(null, OttImageCardModel(network = "ifc"), {}, { _, _ -> }, {}, { true })
        // the guide answers on the IO dispatcher, then the card shows the programme on the main thread
        repeat(50) {
            // Fifty rounds of a 10 ms sleep and a main-looper drain give the background lookup
            // about half a second to post its result.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // The tap goes to the container view rather than the card root.
        card.findViewById<android.view.View>(ComponentIds.containerView)!!.performClick()

        // The expected texts are the subtitle alone, then the category and title joined by ": ",
        // the badge, the genre before the slash of "Reality/Travel", and both times joined by " -
        // ".
        assertEquals(listOf("Ride", "S1 E2: The Road Home", "TV-PG", "Reality", "9:00 pm - 10:00 pm"), shownTexts(card))
        assertEquals(route, clicked.single().ottMetaData?.navigationRoute)
        // With nothing on air yet, the ifc card is expected to show no text at all.
        assertEquals(emptyList<String>(), shownTexts(notYetOnAir))
    }
}
