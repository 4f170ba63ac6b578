/*
 * Adds TextFragment, given a message, to a bare FragmentActivity. It then checks that the message
 * appears in the fragment's text view and that tapping its action button shows a toast reading
 * "Test".
 */
package com.dravetec.fragments

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TextFragmentTest {

    @Test
    fun showsItsTextAndAnswersTheButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, TextFragment.newInstance("Screen search is not implemented yet"))
            .commitNow()
        // Runs anything the fragment posted to the main looper while it was created, before its
        // views are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Screen search is not implemented yet", activity.findViewById<TextView>(R.id.textView)!!.text.toString())
        // findViewById searches the activity's view tree, which holds the fragment's views once
        // commitNow has returned.
        activity.findViewById<Button>(R.id.actionButton)!!.performClick()
        assertEquals("Test", ShadowToast.getTextOfLatestToast())
    }
}
