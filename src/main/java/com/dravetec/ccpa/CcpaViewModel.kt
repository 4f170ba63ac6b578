package com.dravetec.ccpa

import com.dravetec.ccpa.di.CcpaKoinComponent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.vm.BaseViewModel

class CcpaViewModel : BaseViewModel(), CcpaKoinComponent {
    override val analytics: AnalyticsTracker by lazy { getKoin().get() }

    /**
     * Sends a screen view named "YourAdvertisingChoices". The fragment calls it once the consent
     * SDK has responded.
     */
    fun trackAdvertisingChoicesView() {
        analytics.screenViewEvent(
            analyticsMetadata =
                AnalyticsMetadataModel(
                    pageName = "YourAdvertisingChoices",
                ),
        )
    }

    companion object
}
