/*
 * Turns a notification into a mobile card. The body and deeplink become the two card titles, and
 * the status picks the action icon. A separate navigation mapper supplies the route stored in the
 * card metadata, and the analytics metadata reuses the body and deeplink.
 */
package com.dravetec.components.notifications

import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.notifications.NotificationData

class NotificationCardMapper(
    private val notificationNavigationDataMapper: NotificationNavigationDataMapper
) : DtoMapper<NotificationData, MobileCardModel>() {
    override fun NotificationData.fromDto(): MobileCardModel {
        // Only DONE and FAILED map to a named icon resource; every other status falls to the else
        // branch.
        val iconRes = when (type) {
                NotificationData.NotificationStatus.DONE -> "success"
                NotificationData.NotificationStatus.FAILED -> "alert"
                else -> ""
            }

        // Delegates route building to the injected mapper, so the card's navigation follows
        // whatever that mapper returns for this notification.
        val metaDataModel = MobileMetaDataModel(notificationNavigationDataMapper.convert(this))
        // The body doubles as the analytics content id and the deeplink as the click URL, so both
        // identify the card in analytics.
        val analyticsMetadataModel = AnalyticsMetadataModel(contentId = this.body, clickUrl = this.deeplink)
        val body = TextModel(this.body)
        val deeplink = TextModel(this.deeplink)
        val icon = IconModel(iconRes)

        return MobileCardModel(
            cardTitle1 = body,
            cardTitle2 = deeplink,
            metaData = metaDataModel,
            serverMetadata = analyticsMetadataModel,
            actionIcon = icon
        )
    }
}
