/*
 * Checks what the text widgets display. Subheadings bound with two rows shows every text and badge
 * entry. It leaves out badges whose icon the app cannot find and keeps the rest. Text keeps its
 * size when a font style without a size is applied again and again. Each test starts the
 * components' Koin graph first, and the displayed texts are read back through shownTexts.
 */
package com.dravetec.components

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.subheadings.Subheadings
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.model.entity.FontStyle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TextTest {

    @Test
    fun subheadingsShowEveryBadgeAndTextOfBothRows() {
        startComponentsKoin()
        val subheadings = Subheadings(RuntimeEnvironment.getApplication())
        val model = SubheadingsModel(
            subheadings = listOf(
                BadgeModel(TextModel("TV-MA"), badgeType = BadgeType.BADGE),
                BadgeModel(TextModel("Drama"), badgeType = BadgeType.TEXT),
            ),
            secondarySubheadings = listOf(BadgeModel(TextModel("2024"), badgeType = BadgeType.TEXT)),
        )

        subheadings.bind(model, null, null)

        // The texts are sorted, so the order across the primary and secondary rows does not
        // matter; only that all three appear.
        assertEquals(listOf("2024", "Drama", "TV-MA"), shownTexts(subheadings).sorted())
    }

    @Test
    fun subheadingsSkipBadgesWhoseIconTheAppLacksAndShowTheRest() {
        startComponentsKoin()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val subheadings = Subheadings(activity)
        activity.setContentView(subheadings)
        val model = SubheadingsModel(
            subheadings = listOf(
                BadgeModel(iconModel = IconModel("dolby_vision"), badgeType = BadgeType.BADGE),
                BadgeModel(iconModel = IconModel("hdr"), badgeType = BadgeType.BADGE),
                BadgeModel(TextModel("Drama"), badgeType = BadgeType.TEXT),
            ),
        )

        subheadings.bind(model, null, null)
        // The looper is idled before reading, so anything the bind posts to the main thread has
        // run.
        shadowOf(Looper.getMainLooper()).idle()

        // Neither icon resolves in the test app, so both icon-only badges are expected to be
        // dropped, leaving only the text badge.
        assertEquals(listOf("Drama"), shownTexts(subheadings))
    }

    @Test
    fun aTextStyleWithoutASizeKeepsTheTextSizeOnEachStateChange() {
        startComponentsKoin()
        val text = Text(RuntimeEnvironment.getApplication())
        val size = text.textSize
        // Only a colour is set and every other field is null, so this style carries no text size.
        val pressed = FontStyle(null, null, null, Color.WHITE, null, null, null, null)

        text.applyTextStyle(pressed)
        // The style is applied twice, as on two state changes, so a size that drifts from one
        // application to the next would show up.
        text.applyTextStyle(pressed)

        // A delta of 0 demands exactly the size read before any style was applied.
        assertEquals(size, text.textSize, 0f)
    }
}
