/*
 * Pairs a list's display model with the analytics metadata its base type requires; toString prints
 * both fields under the name Collection.
 */
package com.dravetec.microapp.collection.model

import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

data class CollectionModel(
    val listModel: ListModel,
    override val metadata: AnalyticsMetadataModel
) : BaseAnalyticsModel() {

    override fun toString(): String = "Collection(listModel=$listModel, metadata=$metadata)"
}
