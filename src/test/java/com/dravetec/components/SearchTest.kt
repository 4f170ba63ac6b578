/*
 * Checks that SearchComponent shows the hint from its model and hands typed text to its listener
 * once. The test sets the text twice, "Bre" and then "Breaking". It then advances the main looper
 * by one second and expects only the last text to have reached onTextChangeListener.
 */
package com.dravetec.components

import android.app.Activity
import android.os.Looper
import androidx.appcompat.view.ContextThemeWrapper
import com.dravetec.components.search.SearchComponent
import com.dravetec.components.search.model.SearchModel
import com.dravetec.components.text.model.TextModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchShowsItsHintAndHandsOnTheTypedTextOnce() {
        startComponentsKoin()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The component is built on an AppCompat light themed wrapper of the activity, not on the
        // bare activity.
        val search = SearchComponent(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light), null)
        activity.setContentView(search)
        val typed = mutableListOf<CharSequence>()

        search.bind(
            "search",
            SearchModel(iconSearch = R.drawable.selected_icon, iconClear = "remove_24", hint = TextModel("Search shows")),
            onTextChangeListener = { typed += it.toString() },
        )
        search.setText("Bre")
        search.setText("Breaking")
        // Advancing the main looper lets callbacks queued up to a second ahead run, so the
        // listener's list is read after delivery.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals("Search shows", search.hint.toString())
        assertEquals(listOf("Breaking"), typed)
    }
}
