// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the banner's texts, colours and switches that the banner parser reads.
package com.lansano.otpublishers.headless.UI.DataModels

import com.lansano.otpublishers.headless.UI.UIProperty.u
import com.lansano.otpublishers.headless.UI.UIProperty.v

data class a(
    val moreInfoText: String,
    val allowCookiesText: String?,
    val showRejectAllButton: Boolean,
    val rejectAllButtonText: String,
    val settingsButtonDisplayLink: Boolean,
    val mpButtonColor: String?,
    val mpButtonTextColor: String?,
    val textColor: String?,
    val buttonColor: String?,
    val buttonTextColor: String?,
    val backgroundColor: String?,
    val linksTextColor: String?,
    val showAcceptButton: Boolean,
    val showCookieSettings: Boolean,
    val additionalDescPlacement: String,
    val isIabEnabled: Boolean,
    val iabType: String?,
    val dpdTitle: String,
    val dpdDescription: String,
    val uiProperty: u,
    val property: v?,
)
