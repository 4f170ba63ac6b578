package com.dravetec.microapp.env_switcher.lib

import android.widget.RadioButton
import android.widget.RadioGroup
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.microapp.R
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost

/**
 * The environment switcher route ("env_switcher"): the environments of the switcher configuration
 * (served by the local server) for the app's network, and the one chosen is saved through ConfigsDi.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class EnvSwitcherScreenTest {

    @Test
    fun theServersEnvironmentsAreListedAndTheChosenOneIsSaved() {
        val activity = AppHost.launch()
        // the router wants a content URL for every route (the screen reads none)
        val fragment = AppHost.open(activity, FragmentRouter.Screen.EnvSwitcherScreen.route, "env_switcher")
        assertTrue(fragment is EnvSwitcherFragment)

        val environments = fragment.requireView().findViewById<RadioGroup>(R.id.env_switcher_radio_group_first)!!
        AppHost.idleUntil { environments.childCount > 0 }

        val names = (0 until environments.childCount).map { (environments.getChildAt(it) as RadioButton).text.toString() }
        assertEquals(listOf("Prod", "QA", "Dev"), names)
        assertEquals(true, (environments.getChildAt(0) as RadioButton).isChecked)
        (environments.getChildAt(1) as RadioButton).performClick()
        AppHost.idleUntil { ConfigsDi.getEnvironmentId().getEnvironmentId() == "qa" }
        assertEquals("qa", ConfigsDi.getEnvironmentId().getEnvironmentId())
        assertEquals("QA", ConfigsDi.getEnvironmentNameUseCase().getEnvironmentName())
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("web")
    }
}
