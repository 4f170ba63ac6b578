/*
 * Builds a BottomNavigationBar in a Material Components theme, with a Koin application that
 * provides only an unstyled StyleProvider. It configures the bar with two items. It then checks
 * that the menu holds both, labelled by their TTS names, and that selecting id 2 passes the Search
 * item to the selection callback.
 */
package com.dravetec.components

import android.view.ContextThemeWrapper
import com.dravetec.base.common.TTSModel
import com.dravetec.components.bottom_navigation.BottomNavigationBar
import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.bottom_navigation.model.BottomNavigationModel
import com.dravetec.components.noStyles
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppDi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BottomNavigationBarTest {

    @Test
    fun barShowsItsItemsAndHandsOnTheOneSelected() {
        // AppDi is given a fresh Koin application, so the bar finds the StyleProvider it needs
        // without the app's full graph.
        AppDi.instance.setApp(koinApplication { modules(module { single<StyleProvider> { noStyles } }) })
        // Material bottom navigation needs a Material Components theme; the bare application
        // context lacks the theme attributes that the view reads.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light,
        )
        val bar = BottomNavigationBar(context)
        fun item(id: Int, name: String) = BottomBarItem(
            itemId = id,
            defaultItemIcon = R.drawable.unselected_icon,
            activeItemIcon = R.drawable.selected_icon,
            ttsModel = TTSModel(name),
            contentId = null,
        )
        val home = item(1, "Home")
        val search = item(2, "Search")
        val selected = mutableListOf<BottomBarItem>()

        bar.configure("bottom_navigation", BottomNavigationModel(listOf(home, search))) { selected += it }
        // selectedItemId selects by the itemId given to BottomBarItem, so 2 picks Search and the
        // callback receives that item.
        bar.selectedItemId = 2

        assertEquals(2, bar.menu.size())
        // Each menu item's content description is the TTS name given to its BottomBarItem.
        assertEquals(listOf("Home", "Search"), (0 until 2).map { bar.menu.getItem(it).contentDescription.toString() })
        assertEquals(listOf(search), selected)
    }
}
