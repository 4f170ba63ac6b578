/*
 * Sends the advertising-choices screen view through an analytics tracker that is looked up in the
 * consent screen's Koin, which getKoin puts in place of the one BaseViewModel uses.
 */
package com.dravetec.ccpa

import com.dravetec.ccpa.di.CcpaKoinComponent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.vm.BaseViewModel
import org.koin.core.Koin

class CcpaViewModel : BaseViewModel(), CcpaKoinComponent {
    /**
     * Lazy, so the lookup goes through the overridden getKoin on first use.
     */
    override val analytics: AnalyticsTracker by lazy { getKoin().get() }

    /** Resolves through the consent screen's own Koin, not the global one that BaseViewModel reads. */
    override fun getKoin(): Koin = super<CcpaKoinComponent>.getKoin()

    /**
     * CcpaFragment calls this once the consent SDK has answered, before the preference center
     * opens.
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
