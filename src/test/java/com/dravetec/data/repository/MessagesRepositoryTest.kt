/*
 * Checks that the messages provider, resolved from a Koin container installed in DataModule,
 * starts with no messages. Once loadMessages has completed for the "titles" and "tracks" sets, it
 * must answer titles, error descriptions and track names from the bundled data. The container is
 * set before the provider is fetched and is cleared after the test, so DataModule never keeps one
 * test's container into the next.
 */
package com.dravetec.data.repository

import android.content.Context
import com.dravetec.core.message.ErrorDescription
import com.dravetec.core.message.Messages
import com.dravetec.core.message.MessagesProvider
import com.dravetec.data.MessagesProviderDefinition
import com.dravetec.data.MessagesRepositoryDefinition
import com.dravetec.data.UseCaseDefinition
import com.dravetec.data.di.DataModule
import com.dravetec.domain.repository.MessagesRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessagesRepositoryTest {

    @After
    fun tearDown() {
        // Clearing the container keeps a later test from resolving this test's definitions through
        // DataModule.
        DataModule.INSTANCE.app = null
    }

    @Test
    fun loadsTheBundledTitlesErrorDescriptionsAndTrackNames() {
        DataModule.INSTANCE.app = koinApplication {
            modules(module {
                single<Context> { RuntimeEnvironment.getApplication() }
                factory<MessagesRepository> { MessagesRepositoryDefinition(this, it) }
                factory { UseCaseDefinition(this, it) }
                single<MessagesProvider> { MessagesProviderDefinition(this, it) }
            })
        }
        val provider = DataModule.INSTANCE.get().koin.get<MessagesProvider>()
        assertNull(provider.languageMessages)

        // blockingAwait holds the test until the load completes or rethrows its error, so the
        // reads below see the finished messages.
        provider.loadMessages("titles", "tracks").blockingAwait()

        val resources = provider.languageMessages!!
        assertEquals("Loading", resources.getTitle(Messages.LOADING))
        // the error keys pair up by code into one description each
        assertEquals(
            ErrorDescription(101, "Not available", "The content is not available in your area.", "", ""),
            resources.getErrorDescription(Messages.ERROR_CONTENT_IS_NOT_AVAILABLE_IN_YOUR_AREA),
        )
        // Code 404 has no description in the bundled data, so the lookup yields null rather than
        // an empty ErrorDescription.
        assertNull(resources.getErrorDescription(404))
        assertEquals("Spanish", resources.getTrackName("es"))
    }
}
