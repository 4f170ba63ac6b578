/*
 * Converts nested lists of button DTOs into ButtonsRow models and gives each button a layout size.
 * fromDto maps every inner list through the shared ButtonDtoMapper and stores the result in a
 * field. The row and size helpers read that field, so they work only after fromDto has set it, and
 * one instance should not convert two lists at once. With singleRow, all buttons are merged into
 * one row.
 */
package com.dravetec.microapp.table_list.mapping

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonSize
import com.dravetec.components.button.model.ButtonsRow
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button2

class ButtonsRowListMapper(
    private val singleRow: Boolean, private val buttonMapper: ButtonDtoMapper
) : DtoMapper<List<List<Button2>>, List<ButtonsRow>>() {

    private lateinit var buttonsListOfList: List<List<ButtonModel>>

    override fun fromDto(dto: List<List<Button2>>): List<ButtonsRow> {
        buttonsListOfList = dto.filterNotNull().map { buttonList -> buttonMapper.convertList(buttonList) }
        return buildRows()
    }

    private fun buildRows(): List<ButtonsRow> = mutableListOf<ButtonsRow>().apply {
        if (singleRow) {
            add(ButtonsRow(toButtonModels(buttonsListOfList.flatten())))
        } else {
            buttonsListOfList.forEach { buttonModelList ->
                add(ButtonsRow(toButtonModels(buttonModelList)))
            }
        }
    }.toList()

    private fun toButtonModels(buttonModelList: List<ButtonModel>) = mutableListOf<ButtonModel>().apply {
        buttonModelList.forEach {
            // The size is worked out once from the parent button and reused for both states. For
            // example, [[A,B],[C]] without singleRow gives A MATCH_PARENT width and B and C zero
            // width, while [[A,B]] gives all WRAP_CONTENT.
            add(it.copy(size = buttonSizeFor(it), selected = it.selected?.copy(size = buttonSizeFor(it)),
                unselected = it.unselected?.copy(size = buttonSizeFor(it))))
        }
    }

    // With several rows the very first button spans the width and the others get zero width
    private fun buttonSizeFor(buttonModel: ButtonModel) = if (singleRow) ButtonSize(WRAP_CONTENT, WRAP_CONTENT)
    else if (hasMultipleRows()) if (isFirstRowButton(buttonModel)) ButtonSize(MATCH_PARENT, WRAP_CONTENT) else ButtonSize(0, WRAP_CONTENT)
    else ButtonSize(
        WRAP_CONTENT, WRAP_CONTENT
    )

    private fun hasMultipleRows() = buttonsListOfList.size > 1

    /**
     * The check uses ==, so any button equal to the first one is also treated as the first row
     * button.
     */
    private fun isFirstRowButton(buttonModel: ButtonModel) = buttonsListOfList.firstOrNull()?.firstOrNull() == buttonModel
}
