/*
 * Installs a Koin container in AppDi with empty styles, a default remote configuration, a local
 * configuration, a bare router and resources. It then shows the two-button error dialog through
 * ErrorDialogs in a bare FragmentActivity, with listeners under both button request keys recording
 * which key fires. After the texts, the floating window and the hidden support link are checked,
 * the bottom button is clicked. Only the second key may arrive, and the dialog must be dismissed.
 */
package com.dravetec.dialogs

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.R
import com.dravetec.components.noStyles
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppDi
import com.dravetec.dialogs.error.ErrorDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ErrorDialogsTest {

    private val localConfig = LocalAppConfig(
        tenant = "amc", device = "mobile", network = "amc", environment = "prod", isTablet = false,
        appConfigUrl = "http://localhost/config.json", useMockDataSource = false, buildType = "release",
        buildVersion = "1.0.0", defaultImagePlaceholderResId = 0,
        // the app's logo, as the app sets it; no dialog theme is taken from it
        defaultChannelLogoResId = com.meltanix.amcfullepisodes.R.drawable.app_logo,
        deviceUUID = "device", countryCode = "US", platform = "android", vendor = "google",
        platformVersion = "35", isShowSupportLinkInDialogs = true, applicationId = "com.meltanix.amcfullepisodes",
        mainActivityClassName = "MainActivity", composeConfig = ComposeConfig(),
    )

    @Test
    fun twoButtonDialogShowsItsTextsAndReportsTheBottomButtonToTheHost() {
        // The container is set before the activity and dialog exist, so anything resolved while
        // they are created finds these definitions.
        AppDi.instance.setApp(koinApplication {
            modules(module {
                single<StyleProvider> { noStyles }
                single { RemoteAppConfig() }
                single { localConfig }
                // FragmentRouter is subclassed with no overrides, so it keeps its default
                // behaviour.
                single<FragmentRouter> { object : FragmentRouter() {} }
                single<AmcnResources> { AmcnResourcesImpl() }
            })
        })
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        val results = mutableListOf<String>()
        // Both keys feed one list, so its contents show which button fired and how many times.
        listOf(ErrorDialogFragment.FIRST_BUTTON_CLICK_REQUEST_KEY, ErrorDialogFragment.SECOND_BUTTON_CLICK_REQUEST_KEY).forEach { key ->
            manager.setFragmentResultListener(key, activity) { requestKey, _ -> results += requestKey }
        }

        ErrorDialogs.showTwoButtonErrorDialog(
            manager,
            title = "Playback failed",
            message = "Try again later",
            topButtonLabel = "Close",
            bottomButtonLabel = "Open in browser",
        )
        // Runs the pending fragment transaction so that the dialog and its view exist.
        shadowOf(Looper.getMainLooper()).idle()

        // The dialog is looked up by the tag that ErrorDialogs shows it under.
        val dialog = manager.findFragmentByTag("AMCN_ERROR_DIALOG_TAG") as ErrorDialogFragment
        val view = dialog.requireView()
        assertEquals("Playback failed", view.findViewById<TextView>(R.id.error_dialog_title)!!.text.toString())
        assertEquals("Try again later", view.findViewById<TextView>(R.id.error_dialog_message)!!.text.toString())
        // the dialog keeps the dialog theme of its activity: it floats over the screen
        assertTrue(dialog.requireDialog().window!!.isFloating)
        // no support page is configured, so the support link stays hidden
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.error_dialog_support_link)!!.visibility)
        val bottom = view.findViewById<Button>(R.id.error_dialog_bottom_button)!!
        // A bottom label was passed, and the bottom button is shown.
        assertEquals(View.VISIBLE, bottom.visibility)

        bottom.performClick()
        // Idling delivers the fragment result and finishes the dismissal.
        shadowOf(Looper.getMainLooper()).idle()

        // The bottom button reports under SECOND_BUTTON_CLICK_REQUEST_KEY, and the first key never
        // fires.
        assertEquals(listOf(ErrorDialogFragment.SECOND_BUTTON_CLICK_REQUEST_KEY), results)
        // After the click, the dialog is no longer held by the fragment manager.
        assertNull(manager.findFragmentByTag("AMCN_ERROR_DIALOG_TAG"))
    }
}
