/*
 * Launches the app, opens the text-action route for "settings/captions" on the served "catalog"
 * data, and checks its texts and its two buttons, of which the second starts out activated. A
 * click on the first button must store true under the preference "closed_captions" and move the
 * activation to that button. Both the initial state and the result are awaited with idleUntil,
 * because the buttons are built and updated asynchronously.
 */
package com.dravetec.microapp.textaction

import android.view.ViewGroup
import com.dravetec.components.button.Button
import com.dravetec.libraries.configs.di.ConfigsDi
import com.meltanix.mobile.FragmentRouter
import com.meltanix.mobile.MobileAppClass
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost

@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class TextActionScreenTest {

    @Test
    fun theTextsAndButtonsShowAndATappedButtonIsHandedOn() {
        val activity = AppHost.launch()
        val fragment = AppHost.open(activity, FragmentRouter.Screen.TextActionScreen.route, "settings/captions")
        assertTrue(fragment is TextActionFragment)
        val container = fragment.requireView().requireViewById<ViewGroup>(TextActionViewIds.container)
        // Rebuilt on each call from the container's direct children only, so it still finds the
        // buttons after they are redrawn.
        val buttons = { (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<Button>() }

        // Waits for the initial state: two buttons, with the second already activated.
        AppHost.idleUntil { buttons().size == 2 && buttons()[1].isActivated }

        val texts = AppHost.texts(fragment.requireView())
        assertTrue(texts.toString(), texts.containsAll(listOf("Closed Captions", "Captions", "Show captions on videos", "See help.example.com for more", "On", "Off")))
        assertEquals(listOf(false, true), buttons().map { it.isActivated })

        buttons()[0].performClick()
        // Reads the preference with a default of false, so a key that was never written reads as
        // false.
        val captions = { runBlocking { ConfigsDi.getPreferencesRepository().getValue("closed_captions", false) } }
        AppHost.idleUntil { captions() == true && buttons()[0].isActivated }
        assertEquals(true, captions())
        assertEquals(listOf(true, false), buttons().map { it.isActivated })
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun serve() = AppHost.serve("catalog")
    }
}
