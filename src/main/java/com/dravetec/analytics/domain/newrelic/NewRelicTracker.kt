/*
 * Extends the wrapped AnalyticsWrapper so that handled errors are also recorded in New Relic and a
 * session start also starts the New Relic agent. configure must be called first, because
 * startNewRelic reads the lateinit application and key.
 */
package com.dravetec.analytics.domain.newrelic

import android.app.Application
import com.dravetec.core.di.KoinAware
import com.dravetec.core.analytics.AnalyticsWrapper
import com.newrelic.agent.android.NewRelic

class NewRelicTracker(analytics: AnalyticsWrapper) : AnalyticsWrapper(analytics), KoinAware {
    override fun trackError(throwable: Throwable, msg: String) {
        super.trackError(throwable, msg)
        NewRelic.recordHandledException(throwable, mapOf("message" to msg))
    }

    override fun startSession() {
        super.startSession()
        startNewRelic()
    }

    fun startNewRelic() {
        // Returning early keeps repeated session starts from starting the agent a second time.
        if (NewRelic.isStarted()) return
        with(NewRelic.withApplicationToken(key)) {
            start(application)
        }
    }

    private lateinit var application: Application
    private lateinit var key: String
    fun configure(application: Application, key: String): NewRelicTracker {
        this.application = application
        this.key = key
        return this
    }

    companion object {

    }
}
