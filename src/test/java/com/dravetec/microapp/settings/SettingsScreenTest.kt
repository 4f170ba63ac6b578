package com.dravetec.microapp.settings

import com.dravetec.domain.repository.RefreshRepository
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.epg.data.source.local.db.ChannelsDAO
import com.dravetec.libraries.epg.data.source.local.db.entities.ChannelEntity
import com.dravetec.libraries.epg.di.EpgModule
import com.dravetec.microapp.settings.di.SettingsModule as SettingsKoinHolder
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MainActivity
import com.meltanix.mobile.MobileAppClass
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost
import testsupport.assertApart
import testsupport.shownImages
import testsupport.shownTexts

/** The settings route ("settings"): its rows from the feed, the language rows, and signing out (the TV guide and captions cleared). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class SettingsScreenTest {

    private fun <T> stored(key: String, default: T): T? =
        runBlocking { ConfigsDi.getPreferencesRepository().getValue(key, default) }

    @Test
    fun theRowsAreShownALanguageRowChangesTheLanguageAndSigningOutClearsTheGuideAndTheCaptionsPreferences() {
        val activity = AppHost.launch()
        // The app starts its process again in the new language (Runtime.exit): here the restart is counted.
        var restarts = 0
        SettingsKoinHolder.INSTANCE.get().koin.loadModules(
            listOf(module { factory { AndroidApiUseCase(RefreshRepository { flow { restarts++; emit(Unit) } }) } }),
            allowOverride = true,
        )
        val fragment = AppHost.open(activity, FragmentRouter.Screen.SettingsScreen.route, "settings/main")
        assertTrue(fragment is SettingsFragment)
        fragment as SettingsFragment

        AppHost.idleUntil { AppHost.recycler(fragment.requireView())?.adapter?.itemCount == 4 }
        val texts = AppHost.texts(fragment.requireView())
        assertEquals(listOf("Sign in with your TV provider", "Sign In", "Privacy Policy", "English", "Español"), texts.take(5))
        assertTrue(texts[5].startsWith("Version "))
        assertApart(shownTexts(fragment.requireView()) + shownImages(AppHost.recycler(fragment.requireView())!!))

        // A language row stores its language (then the app starts again in it).
        val list = AppHost.recycler(fragment.requireView())!!
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        AppHost.idleUntil { stored("language_tag", "") == "es" }
        assertEquals("es", stored("language_tag", ""))
        AppHost.idleUntil { restarts == 1 }
        assertEquals(1, restarts)
        // the restart (AndroidApiDataSource) opens the package's launch activity: the current app's own start
        assertEquals(MainActivity::class.java.name, activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!.component!!.className)

        // Signing out clears the TV guide and puts the captions and audio choices back to their defaults.
        val guide = EpgModule.instance.get().koin.get<ChannelsDAO>()
        runBlocking { guide.insertChannelsAndPrograms(listOf(ChannelEntity(1L, 7L, null, "AMC")), emptyList()) }
        assertEquals("AMC", runBlocking { guide.getChannelWithPrograms(1L) }?.channel?.channelName)
        ConfigsDi.getPreferencesRepository().setValue("closed_captions", true)
        ConfigsDi.getPreferencesRepository().setValue("first_time_logging_in", false)
        fragment.viewModel.retryAuthSubscription()
        AppHost.idleUntil { stored("first_time_logging_in", false) == true }
        assertEquals(false, stored("closed_captions", true))
        assertEquals(true, stored("first_time_logging_in", false))
        AppHost.idleUntil { runBlocking { guide.getChannelWithPrograms(1L) } == null }
        assertEquals(null, runBlocking { guide.getChannelWithPrograms(1L) })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("settings")
    }
}
