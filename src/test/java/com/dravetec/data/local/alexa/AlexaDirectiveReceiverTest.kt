/*
 * Checks that AlexaDirectiveReceiver, reached through broadcasts, turns voice search directives
 * into events. A display-results directive with transcribed text must post a SearchEvent. A
 * search-and-play directive must post a deeplink carrying the entity's external id. Both buses are
 * placed in DataModule's Koin app before any broadcast, and the main looper is idled so delivery
 * finishes before the recorded streams are checked.
 */
package com.dravetec.data.local.alexa

import android.content.Intent
import android.os.Looper
import com.dravetec.core.alexa.event_bus.DeeplinkEventBus
import com.dravetec.core.alexa.event_bus.events.DeeplinkEvent
import com.dravetec.core.alexa.event_bus.search.SearchEvent
import com.dravetec.core.alexa.event_bus.search.SearchEventBus
import com.dravetec.data.di.DataModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlexaDirectiveReceiverTest {

    /**
     * Builds the intent the receiver handles, carrying the namespace, directive name and JSON
     * payload as string extras.
     */
    private fun directive(name: String, payload: String) =
        Intent(AlexaDirectiveReceiver.ACTION_ALEXA_DIRECTIVE)
            .putExtra(AlexaDirectiveReceiver.EXTRA_DIRECTIVE_NAMESPACE, "Alexa.RemoteVideoPlayer")
            .putExtra(AlexaDirectiveReceiver.EXTRA_DIRECTIVE_NAME, name)
            .putExtra(AlexaDirectiveReceiver.EXTRA_DIRECTIVE_PAYLOAD, payload)

    @Test
    fun searchDirectivesFromTheManifestReceiverReachTheSearchAndDeeplinkBuses() {
        val searchBus = SearchEventBus()
        val deeplinkBus = DeeplinkEventBus()
        DataModule.INSTANCE.app = koinApplication {
            modules(module {
                single { searchBus }
                single { deeplinkBus }
            })
        }
        val searches = searchBus.searchStream.test()
        // a running app has seen a deeplink, so the next one goes to the bus, not to a new activity
        deeplinkBus.post(DeeplinkEvent("earlier"))
        // This subscribes after the earlier post, yet the expected values begin with "earlier", so
        // the deeplink stream must replay its latest value to new subscribers.
        val deeplinks = deeplinkBus.getDeeplinkStream().test()

        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(directive("SearchAndDisplayResults", """{"searchText":{"transcribed":"walking dead"}}"""))
        app.sendBroadcast(directive("SearchAndPlay", """{"entities":[{"externalIds":{"amcplus_global":"nid-42"}}]}"""))
        // a payload without the transcribed text posts nothing
        app.sendBroadcast(directive("SearchAndDisplayResults", """{"entities":[]}"""))
        shadowOf(Looper.getMainLooper()).idle()

        searches.assertValues(SearchEvent("walking dead"))
        // The payload without transcribed text adds nothing, so the deeplinks hold only the
        // replayed event and the id from the play directive.
        assertEquals(listOf("earlier", "nid-42"), deeplinks.values().map { it.nid })
    }
}
