/*
 * Shows the TV alert dialog in a bare FragmentActivity and checks that the title is shown and the
 * absent sub message is hidden. It then clicks the negative button and checks the fragment result
 * that reaches the host, and that the dialog is gone.
 */
package com.dravetec.dialogs

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dravetec.components.R
import com.dravetec.dialogs.alert.ButtonType
import com.dravetec.dialogs.alert_action_tv.AlertActionDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlertActionDialogFragmentTest {

    @Test
    fun negativeAnswerReachesTheHostWithTheRequestCodeAndMissingTextsAreHidden() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        var answer: Bundle? = null
        // The listener is tied to the activity's lifecycle and keeps the last bundle sent under
        // REQUEST_KEY.
        manager.setFragmentResultListener(AlertActionDialogFragment.REQUEST_KEY, activity) { _, result -> answer = result }

        AlertActionDialogFragment.newInstance(
            AlertActionDialogFragment.Params(
                title = "Delete download?",
                message = "The episode is removed from this device.",
                positiveButton = "Delete",
                negativeButton = "Keep",
                requestCode = 7,
            ),
        ).show(manager, "alert")
        // show commits asynchronously; idling the main looper runs the transaction so that the
        // view exists.
        shadowOf(Looper.getMainLooper()).idle()

        val view = manager.findFragmentByTag("alert")!!.requireView()
        assertEquals("Delete download?", view.findViewById<TextView>(R.id.alert_action_title)!!.text.toString())
        // Params sets no sub message, so its view is GONE rather than empty.
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.alert_action_sub_message)!!.visibility)

        view.findViewById<Button>(R.id.alert_action_negative)!!.performClick()
        // Idling again delivers the fragment result and completes the dismissal.
        shadowOf(Looper.getMainLooper()).idle()

        // getParcelable(String) is deprecated on newer API levels, hence the suppression.
        @Suppress("DEPRECATION")
        assertEquals(ButtonType.NEGATIVE, answer!!.getParcelable<ButtonType>(AlertActionDialogFragment.RESULT_BUTTON))
        // The request code given in Params, 7, comes back in the result unchanged.
        assertEquals(7, answer!!.getInt(AlertActionDialogFragment.RESULT_REQUEST_CODE))
        assertNull(manager.findFragmentByTag("alert"))
    }
}
