/*
 * Defines an abstract parcelable model for OTT cards, holding its own metadata, card type,
 * analytics, tracking map, position index, text style, click action, enabled flag, progress bar
 * and speech model, all null by default. It does not extend the base card model.
 */
package com.dravetec.components.card.model

import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.header.filter.FilterProvider
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.swimlane.OttCardType
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

abstract class BaseOttCardModel(
        open val ottMetaData: OttMetaDataModel? = null,
        open val ottCardType: OttCardType? = null,
        open val analytics: AnalyticsMetadataModel? = null,
        open val trackingParams: Map<String, String>? = null,
        open val cardIndex: Int? = null,
        open val textStyle: TextModel? = null,
        open val clickAction: ClickAction? = null,
        open val isEnabled: Boolean? = null,
        open var progressBar: ProgressBarModel? = null,
        open val ottTtsModel: TTSModel? = null
) : Parcelable, FilterProvider {
    /**
     * As in the base card model, the tracking map is returned as the filter parameters, null when
     * absent.
     */
    override fun getFilterParams() = trackingParams
}
