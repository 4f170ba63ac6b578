/*
 * Shows a label and a button from the button_label layout. newInstance stores the text in the
 * arguments bundle under the "text" key, and onViewCreated reads it back into the label. The
 * button only shows a short "Test" toast.
 */
package com.dravetec.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dravetec.components.R
import com.dravetec.components.databinding.ButtonLabelBinding

/** Minimal fragment that renders a label and button pair. */
class TextFragment : Fragment(R.layout.button_label) {

    companion object {
        /**
         * Passing the text through arguments rather than a constructor lets it survive when the
         * system recreates the fragment.
         */
        fun newInstance(text: String): Fragment {
            val fragment = TextFragment()
            val args = Bundle()
            args.putString("text", text)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ButtonLabelBinding.bind(view)
        // If arguments are missing or lack the key, the label gets null text.
        binding.label.text = arguments?.getString("text")
        binding.cta.setOnClickListener {
            Toast.makeText(context, "Test", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
