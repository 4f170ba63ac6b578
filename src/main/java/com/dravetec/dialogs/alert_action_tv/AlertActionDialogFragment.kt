/*
 * Shows a confirm-or-refuse dialog whose title, message, sub-message and two button labels come
 * from a Params object that newInstance stores in the fragment arguments. onViewCreated binds each
 * text and hides any view whose text is null or empty, so a missing label also removes that
 * button. Both buttons lead to answer, which posts the pressed ButtonType and the params'
 * requestCode and then dismisses. The fragment must be built through newInstance, because the
 * params getter throws when no Params are stored.
 */
package com.dravetec.dialogs.alert_action_tv

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.dravetec.components.R
import com.dravetec.dialogs.alert.ButtonType
import kotlinx.parcelize.Parcelize

/**
 * Asks the user to confirm or refuse an action. The answer goes to the host as a fragment result
 * under REQUEST_KEY, with the button pressed and the params' requestCode.
 */
class AlertActionDialogFragment : DialogFragment() {
    /**
     * Parcelable so the whole set can travel in the arguments Bundle and come back after the
     * fragment is recreated; requestCode defaults to -1 and is returned unchanged in the result.
     */
    @Parcelize
    data class Params(
        val title: String? = null,
        val message: String? = null,
        val subMessage: String? = null,
        val positiveButton: String? = null,
        val negativeButton: String? = null,
        val styleTag: String? = null,
        val requestCode: Int = -1,
        val backgroundImageUrl: String? = null,
        val requestFocusOnFirstButton: Boolean? = false,
    ) : Parcelable

    /**
     * Reads the arguments again on every access; the !! throws when the Bundle holds no Params
     * under ARG_PARAMS.
     */
    private val params: Params
        get() = requireArguments().getParcelable(ARG_PARAMS)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.alert_action_dialog_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reads the getter once, so the Bundle is not unpacked again for each field bound below.
        val params = params
        // A text that is not given hides its view, buttons included.
        fun <T : TextView> bind(id: Int, text: String?): T =
            ViewCompat.requireViewById<T>(view, id).apply {
                this.text = text
                visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        bind<TextView>(R.id.alert_action_title, params.title)
        bind<TextView>(R.id.alert_action_message, params.message)
        bind<TextView>(R.id.alert_action_sub_message, params.subMessage)
        val positive = bind<Button>(R.id.alert_action_positive, params.positiveButton)
        positive.setOnClickListener { answer(ButtonType.POSITIVE) }
        bind<Button>(R.id.alert_action_negative, params.negativeButton)
            .setOnClickListener { answer(ButtonType.NEGATIVE) }
        // A null flag is treated like false, since only an explicit true requests focus.
        if (params.requestFocusOnFirstButton == true) positive.requestFocus()
    }

    /**
     * The enum goes into the result Bundle as a Serializable, and the requestCode lets a host that
     * shows several such dialogs tell the answers apart.
     */
    private fun answer(button: ButtonType) {
        setFragmentResult(REQUEST_KEY, bundleOf(RESULT_BUTTON to button, RESULT_REQUEST_CODE to params.requestCode))
        dismiss()
    }

    companion object {
        const val REQUEST_KEY = "ALERT_ACTION_DIALOG_REQUEST_KEY"
        const val RESULT_BUTTON = "button"
        const val RESULT_REQUEST_CODE = "requestCode"
        private const val ARG_PARAMS = "params"

        fun newInstance(params: Params): AlertActionDialogFragment =
            AlertActionDialogFragment().apply { arguments = bundleOf(ARG_PARAMS to params) }
    }
}
