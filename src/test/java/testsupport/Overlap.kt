package testsupport

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

/** The texts shown under [view] (as [AppHost.texts] reads them), as views. */
fun shownTexts(view: View): List<TextView> = descendants(view).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }

/** The images shown under [view] (those that hold a picture), as views. */
fun shownImages(view: View): List<ImageView> = descendants(view).filterIsInstance<ImageView>().filter { it.isShown && it.drawable != null }

/** The texts of [views] that show whole within the first screen of their window, as read without scrolling. */
fun onFirstScreen(views: List<TextView>): List<String> =
    views.filter { text -> Rect().let { text.getGlobalVisibleRect(it) && it.height() == text.height } }.map { it.text.toString() }

/** [view] and the views under it, each before its children. */
private fun descendants(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } } ?: emptyList())

/** Fails unless each of [views] is shown with a size and no two of their boxes on the screen intersect. */
fun assertApart(views: List<View>) {
    val boxes = views.map { view ->
        assertTrue("$view is not shown", view.isShown && view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        view to Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }
    boxes.forEachIndexed { i, (view, box) ->
        boxes.drop(i + 1).forEach { (other, otherBox) ->
            assertFalse("${label(view)} $box overlaps ${label(other)} $otherBox", Rect.intersects(box, otherBox))
        }
    }
}

private fun label(view: View) = (view as? TextView)?.text?.let { "\"$it\"" } ?: view.toString()
