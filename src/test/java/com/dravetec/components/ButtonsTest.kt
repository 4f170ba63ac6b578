package com.dravetec.components

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.databinding.ButtonPairBinding
import com.dravetec.core.routing.NavigationRouteModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ButtonsTest {

    @Test
    fun buttonsShowTheirCaptionsAndHandOnTheRouteOfTheTappedOne() {
        startComponentsKoin()
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat_Light,
        )
        val routes = mutableListOf<NavigationRouteModel?>()
        val playRoute = NavigationRouteModel("player", "play/1")
        val saveRoute = NavigationRouteModel("watchlist", "save/1")
        val parent = FrameLayout(context)
        val pair = ButtonPairBinding.inflate(LayoutInflater.from(context), parent)

        pair.primaryButton.setup(null, ButtonModel("Play", navigationRoute = playRoute), { routes += it })
        pair.secondaryButton.setup(null, ButtonModel("Save", navigationRoute = saveRoute), { routes += it })
        pair.secondaryButton.performClick()

        assertEquals(listOf("Play", "Save"), shownTexts(parent))
        assertEquals(listOf(saveRoute), routes)
    }
}
