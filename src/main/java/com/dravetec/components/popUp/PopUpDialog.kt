/*
 * newInstance puts the PopUpModel into the fragment's arguments, and onCreateView reads it back
 * and builds a ListComponent styled with the "pop_up" key, with a click callback on each card.
 * showPopUp is the step that shows the dialog, and it first stores the selection callback. That
 * callback is a plain field, not part of the arguments, so a dialog that the FragmentManager
 * rebuilds keeps only the field's starting value.
 */
package com.dravetec.components.popUp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.popUp.model.PopUpModel

/**
 * The pop-up of a card's options: a dialog that lists the option cards of its [PopUpModel]. A
 * tapped card closes the dialog and is handed to the caller of [showPopUp].
 */
class PopUpDialog : DialogFragment() {

    /**
     * Stays NoOpCardAction until showPopUp replaces it, so a tap before then only dismisses the
     * dialog.
     */
    private var onCardSelected: (BaseMobileCardModel) -> Unit = NoOpCardAction

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when the fragment has no arguments at all; newInstance always
        // sets them.
        val model = requireArguments().getParcelable<PopUpModel>(POP_UP_MODEL_KEY)
        return ListComponent(requireContext()).apply {
            // With no model the ListComponent is returned without setup, so the dialog shows an
            // empty list.
            model?.let {
                setup(STYLE_KEY, it.list, callbacks = object : CardClickCallbacks<BaseMobileCardModel>() {
                    override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                        // Closes the dialog before the caller sees the card, so the caller can
                        // open other screens without the pop-up on top.
                        dismiss()
                        onCardSelected(cardModel)
                    }
                })
            }
        }
    }

    /**
     * Call this instead of show: it sets the callback first and uses the class's simple name as
     * the fragment tag.
     */
    fun showPopUp(fragmentManager: FragmentManager, onCardSelected: (BaseMobileCardModel) -> Unit) {
        this.onCardSelected = onCardSelected
        show(fragmentManager, PopUpDialog::class.java.simpleName)
    }

    companion object {
        private const val POP_UP_MODEL_KEY = "pop_up_model"
        private const val STYLE_KEY = "pop_up"

        fun newInstance(popUpModel: PopUpModel): PopUpDialog =
            PopUpDialog().apply { arguments = bundleOf(POP_UP_MODEL_KEY to popUpModel) }
    }
}
