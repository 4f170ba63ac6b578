/*
 * A LinearLayout that inflates the search-clear layout into itself and exposes the live input
 * text. It also carries a separate searchText value through instance-state save and restore,
 * wrapped in SearchComponent.SavedState.
 */
package com.dravetec.components.search

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.dravetec.components.databinding.SearchClearBinding
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class ClearSearchComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this component
     * during construction.
     */
    private val binding: SearchClearBinding = SearchClearBinding.inflate(LayoutInflater.from(context), this, true)

    private val stylingManager: StyleProvider by inject()
    private val amcnResources: AmcnResources by inject()

    private var searchText: String? = null

    /**
     * Read from the input field on every access, independent of searchText.
     */
    val text: String
        get() = binding.searchInput.text.toString()

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Only a SavedState is unwrapped, and super gets the superState it produced earlier. Any
        // other parcelable goes to super unchanged, and the input field's restore runs in both
        // cases.
        if (parcelable is SearchComponent.SavedState) {
            super.onRestoreInstanceState(parcelable.superState)
            searchText = parcelable.text
        } else {
            super.onRestoreInstanceState(parcelable)
        }
        binding.searchInput.restoreInputState()
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()

        // super.onSaveInstanceState must come first because its result is wrapped. The input
        // field's own save runs only after the outer state is built.
        return SearchComponent.SavedState(superState).apply {
            this.text = searchText
        }.also {
            binding.searchInput.saveInputState()
        }
    }
}
