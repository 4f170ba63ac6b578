/*
 * Extends the base card model with mobile-only fields: metadata, card type, analytics, click
 * action, list binding, a key and a selection flag that defaults to false.
 */
package com.dravetec.components.card.model

import com.dravetec.base.common.TTSModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel

/**
 * The parent constructor is called with no arguments, and cardStyle is not open, so cardStyle is
 * always null for mobile cards.
 */
abstract class BaseMobileCardModel(
    open val metaData: MobileMetaDataModel? = null,
    open val cardType: BaseListComponent.CardType? = null,
    open val analytics: AnalyticsMetadataModel? = null,
    open var clickAction: ClickAction? = null,
    open var listModel: ListModel? = null,
    open val cardKey: String? = null,
    open var selected: Boolean = false,
    open val mobileTtsModel: TTSModel? = null
) : BaseCardModel()
