package com.dravetec.ccpa

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.noStyles
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.AnalyticsConfig
import com.dravetec.core.base_domain.model.config.OneTrustAnalytics
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.DefaultKoinHolder
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppDi
import com.dravetec.libraries.configs.di.ConfigsDi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class CcpaConsentScreenTest {

    /** Builds the screen as FragmentRouter.resolveFragment's "ccpa" branch does. */
    private fun openRoute(contentUrl: String): Fragment = CcpaFragment::class.java.newInstance().apply {
        arguments = Bundle().apply {
            putSerializable("screen_navigation_key", ScreenNavigation(contentUrl = contentUrl))
            putParcelable("content_extras", null)
            putBoolean("is_modal", false)
        }
    }

    @Test
    fun theConsentScreenShowsThePrivacyChoiceStoresItAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screens = mutableListOf<String?>()
        val router = object : FragmentRouter() {
            override fun createFragment(screenName: String, contentUrl: String?): Fragment? =
                if (screenName == "ccpa") openRoute(contentUrl!!) else null
        }
        // The app's styling module, as com.dravetec.KoinSetup.init sets it; the loader reads it.
        AppDi.instance.setApp(koinApplication { modules(module { single<StyleProvider> { noStyles } }) })
        // The app's service locator, which CcpaModule reads the configuration, tracker, router and
        // resources from.
        DefaultKoinHolder.INSTANCE.setApp(koinApplication {
            modules(module {
                single { RemoteAppConfig(analytics = AnalyticsConfig(oneTrust = OneTrustAnalytics("app-id"))) }
                single<AnalyticsTracker> {
                    object : AnalyticsWrapper() {
                        override fun screenViewEvent(metadata: AnalyticsMetadataModel?, itemNid: String?) {
                            screens += metadata?.pageName
                        }
                    }
                }
                single<FragmentRouter> { router }
                single<AmcnResources> { AmcnResourcesImpl() }
            })
        })
        KoinSetup.initialize(noStyles, activity.applicationContext)
        val preferences = ConfigsDi.getPreferencesRepository()
        router.initFullScreenContainer(activity.supportFragmentManager, android.R.id.content)

        router.openFullScreen("ccpa", "/ccpa")
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Allow the sale or sharing of your personal data?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(activity.supportFragmentManager.findFragmentById(android.R.id.content))
        assertEquals("YourAdvertisingChoices", screens.first())

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val stored = runBlocking {
            var value: String? = null
            repeat(50) { if (value != "doNotPassData") { value = preferences.getValue("ccpa_consent", ""); Thread.sleep(20) } }
            value
        }
        assertEquals("doNotPassData", stored)
    }
}
