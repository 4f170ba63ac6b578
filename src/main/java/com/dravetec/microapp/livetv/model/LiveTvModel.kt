/*
 * Holds a live TV screen's optional call-to-action and list models with the analytics metadata
 * required by its BaseAnalyticsModel parent, and gives them value semantics by hand.
 */
package com.dravetec.microapp.livetv.model

import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

internal class LiveTvModel(
    val cta: CtaModel?,
    val list: ListModel?,
    override val metadata: AnalyticsMetadataModel
) : BaseAnalyticsModel() {

    /**
     * Two instances are equal only when cta, list and metadata are each equal, so hashCode below
     * combines exactly these three.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveTvModel) return false

        if (cta != other.cta) return false
        if (list != other.list) return false
        if (metadata != other.metadata) return false

        return true
    }

    /**
     * A null cta or list contributes 0 to the hash.
     */
    override fun hashCode(): Int {
        var result = cta?.hashCode() ?: 0
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + metadata.hashCode()
        return result
    }

    override fun toString(): String {
        return "LiveTV(" +
            "ctaLiveModel=$cta, " +
            "schedulerListModel=$list, " +
            "metadata=$metadata" +
            ")"
    }
}
