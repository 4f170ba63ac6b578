/*
 * Turns the encoded feature-flag string carried in auth state into typed flags and publishes them
 * as a shared stream. Each such string is Base64-decoded, parsed as JSON and mapped onto defaults.
 * Repeated equal results are dropped before they reach the StateFlow that observers read.
 */
package com.dravetec.libraries.feature_flags.data

import android.util.Base64
import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.remote.model.token.FeatureFlagsResponse
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.UnsupportedEncodingException

@Instrumented
class FeatureFlagRepositoryImpl(private val scope: CoroutineScope) : FeatureFlagsProvider, KoinComponent {
    private val authUseCase by inject<AuthStateUseCase>()
    /**
     * Lazy, so the auth-state flow is first collected when observeFlags is called. Eagerly then
     * keeps it collecting in scope with or without subscribers. Auth states with no flag string
     * are skipped, so the last decoded flags stay current.
     */
    private val featureFlagsFlow: StateFlow<AMCNFeatureFlags?> by lazy {
        authUseCase.getAuthState()
            .mapNotNull { authState -> authState.userStatus.featureFlags }
            .map { encodedFlags -> decodeFeatureFlags(encodedFlags) }
            .distinctUntilChanged()
            .stateIn(
                scope = scope,
                started = SharingStarted.Eagerly,
                initialValue = null,
            )
    }

    override fun observeFlags(): Flow<AMCNFeatureFlags> {
        // Drops the initial null, so collectors suspend until the first decoded flags arrive.
        return featureFlagsFlow.filterNotNull()
    }

    private fun decodeFeatureFlags(encodedFeatureFlags: String): AMCNFeatureFlags {
        val response = decodeResponse(encodedFeatureFlags)
        // Each field falls back to its DEFAULT value when decoding gave a null response or the
        // matching section or value is missing.
        val flags = AMCNFeatureFlags(
            adTier = response?.amcPlusAdTier?.adTierPurchase ?: AMCNFeatureFlags.DEFAULT.adTier,
            mvpd = response?.AmcPlusMvpd?.charterMvp ?: AMCNFeatureFlags.DEFAULT.mvpd,
            skipPromoAds = response?.amcPlusSkipPromoAds?.skipPromoAds ?: AMCNFeatureFlags.DEFAULT.skipPromoAds,
        )
        AppLogger.debug(FeatureFlagRepositoryImpl::class.java.simpleName, "received new feature flags - $flags")
        return flags
    }

    private fun decodeResponse(encodedFeatureFlags: String): FeatureFlagsResponse? {
        // Stays empty when the string is not valid Base64, so a bad payload still reaches the JSON
        // step.
        var json = ""
        try {
            json = String(
                bytes = Base64.decode(encodedFeatureFlags, Base64.DEFAULT),
                charset = Charsets.UTF_8,
            )
        } catch (e: UnsupportedEncodingException) {
            // falls back to an empty payload
        } catch (e: IllegalArgumentException) {
            // falls back to an empty payload
        }
        return try {
            // Gson returns null for empty input rather than throwing, and malformed JSON is caught
            // below. Both cases therefore yield null, which means all defaults.
            GsonInstrumentation.fromJson(Gson(), json, FeatureFlagsResponse::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
