/*
 * Launches the whole app under MobileAppClass, after AppHost.serve("web") has run once for the
 * class. It opens the consent route and follows the flow to its end. The route must yield a
 * CcpaFragment and raise a dialog with the consent question. The fragment must be gone, and a
 * YourAdvertisingChoices screen view must be reported. Tapping the negative button must store
 * doNotPassData under ccpa_consent in the preferences repository.
 */
package com.dravetec.ccpa

import android.content.DialogInterface
import android.widget.TextView
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.libraries.configs.di.ConfigsDi
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import testsupport.AppHost

/** The consent route ("ccpa"), its OneTrust app id from the served configuration (web/config.json). */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class CcpaConsentScreenTest {

    @Test
    fun theConsentScreenShowsThePrivacyChoiceStoresItAndCloses() {
        val activity = AppHost.launch()
        // A tracker at the end of the app's analytics chain, as the app's start adds its own.
        val screens = mutableListOf<String?>()
        KoinServiceLocator.analytics.setPlayerState(object : AnalyticsWrapper() {
            override fun screenViewEvent(metadata: AnalyticsMetadataModel?, itemNid: String?) {
                // Only the page name of each screen view is kept, so the check below can look it
                // up by name.
                screens += metadata?.pageName
            }
        })

        val fragment = AppHost.open(activity, FragmentRouter.Screen.CcpaScreen.route, "/ccpa")
        assertTrue(fragment is CcpaFragment)
        // The dialog shows asynchronously, so the test waits until one exists before reading it.
        AppHost.idleUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertNotNull(dialog)
        assertEquals("Allow the sale or sharing of your personal data?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // the screen closed once the choice showed
        assertTrue(activity.supportFragmentManager.fragments.none { it is CcpaFragment })
        // The recorded names are the failure message, so a miss shows what was reported instead.
        assertTrue(screens.toString(), "YourAdvertisingChoices" in screens)

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Reads the stored choice through the preferences repository. The write lands some time
        // after the click, so the check below waits for it.
        val stored = { runBlocking { ConfigsDi.getPreferencesRepository().getValue("ccpa_consent", "") } }
        AppHost.idleUntil { stored() == "doNotPassData" }
        assertEquals("doNotPassData", stored())
    }

    companion object {
        /**
         * Runs once before any test in the class launches the app.
         */
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("web")
    }
}
