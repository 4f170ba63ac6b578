/*
 * Treats a list model as empty when it is null or has no cards.
 */
package com.dravetec.microapp.category

import com.dravetec.components.list.model.ListModel

internal object ListModelEmptyCheck : (ListModel?) -> Boolean {
    override fun invoke(listModel: ListModel?): Boolean {
        return listModel?.cardModels.isNullOrEmpty()
    }
}
