/*
 * Checks that PopUpViewModel, built from an id, a secondary id and a pop-up type, looks up the
 * data source registered in Koin under that type's name and passes it both ids as parameters. It
 * then exposes the fetched model through popUp, successful results through message and failed
 * results through error. A Koin module supplies a tracker that records every screen name it is
 * given, plus the data source factory. The test drives the main looper until the asynchronous work
 * has posted back, and stop tears Koin down after each test.
 */
package com.dravetec.dialogs

import android.os.Looper
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.dialogs.pop_up.PopUpDataSource
import com.dravetec.dialogs.pop_up.PopUpType
import com.dravetec.dialogs.pop_up.PopUpViewModel
import com.dravetec.dialogs.pop_up.model.PopUpModel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopUpViewModelTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun showsTheProvidersPopUpForItsContentLogsItsScreenAndPassesOnResultAndError() {
        // Collects the screenName of each screenViewEvent, so the final assertion can show exactly
        // one view was logged.
        val screens = mutableListOf<String?>()
        startKoin {
            modules(module {
                single<AnalyticsTracker> {
                    object : AnalyticsWrapper() {
                        override fun screenViewEvent(metadata: AnalyticsMetadataModel?, itemNid: String?) {
                            screens += metadata?.screenName
                        }
                    }
                }
                // As the settings screen registers its downloads pop-up under its type.
                factory<PopUpDataSource>(named(PopUpType.Delete_Downloads)) { (nId: String, secondaryId: String?) ->
                    object : PopUpDataSource {
                        // The Koin parameters arrive in order: "42" and "3" from the view model
                        // become title "Delete 42" and subtitle "season 3". The last argument is
                        // the value the test expects the tracker to receive as the screen name.
                        override suspend fun fetchState() = PopUpModel("Delete $nId", "season $secondaryId", null, null, "DeleteDownloads")
                        // One success, then one failure. The success's value should end up in
                        // message and the failure's exception in error, so one result stream
                        // checks both paths.
                        override fun observeResults() = flowOf(Result.success("Deleted"), Result.failure<String>(IllegalStateException("busy")))
                        override fun observeItems() = emptyFlow<ListModel>()
                    }
                }
            })
        }

        val viewModel = PopUpViewModel("42", "3", PopUpType.Delete_Downloads)
        // Up to 100 rounds of running pending main-looper work, sleeping 20 ms while popUp or
        // error is still null, gives background work about two seconds to post back. Once both are
        // set, the loop only idles.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.popUp.value == null || viewModel.error.value == null) Thread.sleep(20)
        }

        assertEquals("Delete 42", viewModel.popUp.value?.title)
        assertEquals("season 3", viewModel.popUp.value?.subtitle)
        // Exactly one entry, so a second screen view or a missing one fails here.
        assertEquals(listOf<String?>("DeleteDownloads"), screens)
        assertEquals("Deleted", viewModel.message.value)
        assertEquals("busy", viewModel.error.value?.message)
    }
}
