package com.dravetec.microapp.category.model

import com.dravetec.components.list.model.ListModel

/** The list of a category, as ListModuleMapper builds it. */
data class ListModuleModel(val data: ListModel)
