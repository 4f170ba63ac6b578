/*
 * Inflates a ConstraintLayout holding a SectionsBar and four text views, and fills them from a
 * SectionsBarModel. setupSectionBar hands the model to the bar, and setupTextFields writes the
 * model's title and three section names into the caption, header, subtitle and footer texts. The
 * StyleProvider is injected lazily through Koin.
 */
package com.dravetec.components.sections_bar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.databinding.SectionsBarBinding
import com.dravetec.components.sections_bar.model.SectionsBarModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class SectionsBarComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {
    private val stylingManager: StyleProvider by inject()

    /**
     * Setting attachToRoot to true adds the inflated views directly to this layout during
     * construction.
     */
    private val binding = SectionsBarBinding.inflate(LayoutInflater.from(context), this, true)

    private fun setupSectionBar(sectionsModel: SectionsBarModel) {
        // A null style makes SectionsBar use its fallback colors of yellow, blue and green.
        binding.sectionsBar.bindStyle(
            style = null,
            sectionsBarModel = sectionsModel
        )
    }

    private fun setupTextFields(sectionsModel: SectionsBarModel) {
        binding.captionText.text = sectionsModel.title
        binding.headerText.text = sectionsModel.section1?.name
        binding.subtitleText.text = sectionsModel.section2?.name
        binding.footerText.text = sectionsModel.section3?.name
    }
}
