/*
 * Checks that a DownloadComponent relabels itself as the download engine's state changes. The fake
 * Engine holds one MutableStateFlow that every download id observes. The test registers the fake
 * in AppDi's Koin with empty styling and sets up the button with a text for each state and a
 * listener that records each label. It then attaches the button to a resumed activity, pushes two
 * engine states, and drains the main looper after each.
 */
package com.dravetec.components

import android.app.Activity
import android.os.Looper
import com.dravetec.components.downloads.DownloadComponent
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.downloads.model.DownloadState
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.VideoQuality
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppDi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dravetec.core.downloads.DownloadState as EngineState

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {

    /** The download engine's state of each download, as the app's repository reports it. */
    private class Engine : DownloadRepository<Unit> {
        /**
         * The flow starts Idle. Setting its value is what drives the button, since observeDownload
         * hands back this same flow for every id and getDownload reads its current value.
         */
        val states = MutableStateFlow<EngineState>(EngineState.Idle)
        override suspend fun isDownloadAllowed() = true
        override fun setDownloadsEnabled(downloadsEnabled: Boolean) = Unit
        override fun isDownloading() = false
        override fun pauseDownload(id: String) = Unit
        override suspend fun getDownload(id: String?): EngineState = states.value
        override suspend fun getDownloadResult(id: String?) = Unit
        override fun observeDownload(id: String): Flow<EngineState> = states
        override fun renameDownload(id: String, newName: String) = Unit
        override suspend fun startDownload(id: String): Any? = null
        override suspend fun getDownloadCount() = 0
        /**
         * The remaining members answer with fixed values. Any VideoQuality entry fills
         * getDownloadStatistics' return type.
         */
        override suspend fun getDownloadStatistics() = VideoQuality.entries.first()
    }

    @Test
    fun downloadButtonShowsEachStateThatTheEngineReports() {
        val engine = Engine()
        AppDi.instance.setApp(koinApplication {
            modules(module {
                single<StyleProvider> { noStyles }
                single<AmcnResources> { AmcnResourcesImpl() }
                // The Unit-typed engine is registered under the star-projected DownloadRepository
                // type.
                single<DownloadRepository<*>> { engine }
            })
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The button is built from an empty attribute set rather than inflated from XML.
        val button = DownloadComponent(activity, Robolectric.buildAttributeSet().build())
        val shown = mutableListOf<String>()
        val states = DownloadComponentModel.StatesTTS(
            notDownloaded = "Download", preparing = "Preparing", inProgress = "Stop",
            paused = "Resume", downloaded = "Downloaded", failed = "Failed",
        )
        // Engine returns the same flow whatever id it is asked about, so the nid value makes no
        // difference to the fake.
        button.setup("download", DownloadComponentModel(nid = "42", statesTTS = states), stateListener = object : DownloadComponent.StateListener {
            override fun onStateChanged(state: DownloadState, label: String) {
                shown += label
            }
        })

        // The first recorded label is expected to be the not-downloaded text, which comes before
        // any push, while the flow still holds Idle.
        activity.setContentView(button)
        for (state in listOf(EngineState.Progress().apply { progress = 40.0 }, EngineState.Completed)) {
            engine.states.value = state
            // Each state gets up to 50 rounds of a 10 ms sleep followed by a drain of the main
            // looper, about half a second, before the next value replaces it. A StateFlow keeps
            // only its latest value, so pushing both states at once could skip Progress.
            repeat(50) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // Only the first label and the last two are checked, so repeated labels in between do not
        // fail the test.
        assertEquals("Download", shown.first())
        assertEquals(listOf("Resume", "Downloaded"), shown.takeLast(2))
    }
}
