/*
 * Supplies the base view model's analytics tracker, injected through Koin rather than passed in.
 */
package com.dravetec.microapp.webview

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.microapp.webview.di.KoinScopeProvider
import org.koin.core.component.inject

class WebViewViewModel : BaseViewModel(), KoinScopeProvider {
    /**
     * Resolved lazily on first use.
     */
    override val analytics: AnalyticsTracker by inject()
}
