package com.dravetec.microapp.settings

import android.os.Bundle
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.Endpoints
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.microapp.ScreensHost
import com.dravetec.microapp.settings.di.SettingsModule as SettingsKoinHolder
import java.io.File
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The settings route ("settings"): its rows from the feed, the language rows, and signing out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class SettingsScreenTest {

    private val server = LocalServer(File(javaClass.getResource("/settings/content")!!.toURI()).parentFile).start()

    @After
    fun stop() {
        // the preferences' DataStore lives for the whole test process: leave no language behind
        runBlocking { ConfigsDi.getPreferencesRepository().clear() }
        server.stop()
        stopKoin()
    }

    /** The route "settings" as com.meltanix.mobile.FragmentRouter.resolveFragment builds it. */
    private fun openRoute(contentUrl: String): SettingsFragment =
        SettingsFragment::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("screen_navigation_key", ScreenNavigation(contentUrl = contentUrl))
                putParcelable("content_extras", null)
                putBoolean("is_modal", false)
            }
        }

    private fun <T> stored(key: String, default: T): T? =
        runBlocking { ConfigsDi.getPreferencesRepository().getValue(key, default) }

    @Test
    fun theRowsAreShownALanguageRowChangesTheLanguageAndSigningOutResetsTheCaptionsPreferences() {
        // A screen test before this one in the JVM may have left the app's Koin started.
        stopKoin()
        ScreensHost.start()
        // The feeds of this screen come from its own folder (the anonymous sign-in stays on ScreensHost's).
        KoinServiceLocator.baseConfig.endpoints = Endpoints(baseUrl = server.baseUrl.trimEnd('/'), compilerUrl = server.baseUrl + "content/")
        val app = RuntimeEnvironment.getApplication()
        EpgKoinHolder.initialize(app)
        SettingsModule.init(app, ScreensHost.styles, downloads = DownloadRepositoryImpl())
        // The app starts its process again in the new language (Runtime.exit): here the restart is counted.
        var restarts = 0
        SettingsKoinHolder.INSTANCE.get().koin.loadModules(
            listOf(module { factory { AndroidApiUseCase(RefreshRepository { flow { restarts++; emit(Unit) } }) } }),
            allowOverride = true,
        )
        val fragment = openRoute("settings/main")
        ScreensHost.host(fragment)

        ScreensHost.idleUntil { ScreensHost.recycler(fragment.requireView())?.adapter?.itemCount == 4 }
        val texts = ScreensHost.texts(fragment.requireView())
        assertEquals(listOf("Sign in with your TV provider", "Sign In", "Privacy Policy", "English", "Español"), texts.take(5))
        assertTrue(texts[5].startsWith("Version "))

        // A language row stores its language (then the app starts again in it).
        val list = ScreensHost.recycler(fragment.requireView())!!
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ScreensHost.idleUntil { stored("language_tag", "") == "es" }
        assertEquals("es", stored("language_tag", ""))
        ScreensHost.idleUntil { restarts == 1 }
        assertEquals(1, restarts)

        // Signing out puts the captions and audio choices back to their defaults.
        ConfigsDi.getPreferencesRepository().setValue("closed_captions", true)
        ConfigsDi.getPreferencesRepository().setValue("first_time_logging_in", false)
        fragment.viewModel.retryAuthSubscription()
        ScreensHost.idleUntil { stored("first_time_logging_in", false) == true }
        assertEquals(false, stored("closed_captions", true))
        assertEquals(true, stored("first_time_logging_in", false))
    }
}
