/*
 * Defines an abstract parcelable card model with optional identity, tracking, selection, style,
 * progress and speech fields, all null by default; subclasses supply the actual parcel writing and
 * reading.
 */
package com.dravetec.components.card.model

import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.header.filter.FilterProvider
import com.dravetec.components.progress_view.model.ProgressBarModel

abstract class BaseCardModel(
        open val cardId: String? = null,
        open val trackingParams: Map<String, String>? = null,
        open val selectionState: CardSelectionState? = null,
        val cardStyle: CardActionType? = null,
        open val cardMeta: CardAction? = null,
        open val featured: Boolean? = null,
        open var progressBar: ProgressBarModel? = null,
        open val ttsModel: TTSModel? = null,
) : Parcelable, FilterProvider {
    /**
     * Returns the tracking map itself as the filter parameters, so a card with no tracking map
     * yields null.
     */
    override fun getFilterParams() = trackingParams
}
