/*
 * Starts a headless consent SDK once, holds callers in a queue until its start response arrives,
 * and turns consent changes made in the preference center into a stored CCPA value. initSdk,
 * handleResponse and reset share the sdkInitialized and sdkStarting flags and the pendingCallbacks
 * list. The inner listener logs each SDK UI event. Only a purpose consent change reaches
 * onCcpaStatusChanged, which writes "passData" or "doNotPassData" under "ccpa_consent" through the
 * preferences repository.
 */
package com.dravetec.ccpa

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dravetec.ccpa.di.CcpaKoinComponent
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse

/** Manages the initialization and event handling of the OneTrust SDK for CCPA consent. */
class CcpaConsentManager : CcpaKoinComponent {
    /**
     * The repository is looked up from Koin only on the first consent write, so creating the
     * manager needs no repository binding.
     */
    private val repositoryLazy = lazy { getKoin().get<PreferencesRepository>() }
    private val repository: PreferencesRepository by repositoryLazy

    /**
     * Set true once a start response has been handled, whether it succeeded or failed; after that,
     * initSdk runs its callback at once.
     */
    private var sdkInitialized = false

    /**
     * True while startSDK is in flight, so further initSdk calls only queue their callback and
     * never start a second SDK.
     */
    private var sdkStarting = false

    /**
     * Callbacks waiting for the start response, run in the order they were added.
     */
    private val pendingCallbacks = mutableListOf<() -> Unit>()

    /**
     * Replaced by a new instance on every start. It is null until the first initSdk, and
     * showPreferenceCenter does nothing in that case.
     */
    private var sdk: OTPublishersHeadlessSDK? = null

    /**
     * The flags and any queued callbacks are cleared; the SDK instance is kept.
     */
    fun reset() {
        sdkInitialized = false
        sdkStarting = false
        // Queued callbacks are dropped without being run, and since sdkStarting is false again,
        // the next initSdk starts a fresh SDK.
        pendingCallbacks.clear()
    }

    /**
     * Example: two calls made before the response give one startSDK and two queued callbacks, and
     * handleResponse runs both; a third call made after that runs its callback at once.
     */
    fun initSdk(
        context: Context,
        params: Params,
        onSdkInitialized: () -> Unit,
    ) {
        if (sdkInitialized) {
            onSdkInitialized()
            return
        }

        // The callback is queued before the starting check, so a caller that arrives mid-start is
        // still run when the response comes.
        pendingCallbacks += onSdkInitialized

        if (sdkStarting) {
            return
        }

        sdkStarting = true

        sdk = OTPublishersHeadlessSDK(context)
        // Success and failure both go to handleResponse, so waiting callers run even when the
        // start fails.
        sdk?.startSDK(
            params.storageId,
            params.appId,
            params.languageCode,
            null,
            object : OTCallback {
                override fun onSuccess(response: OTResponse) {
                    handleResponse(response, ResponseStatus.SUCCESS)
                }

                override fun onFailure(response: OTResponse) {
                    handleResponse(response, ResponseStatus.FAILURE)
                }
            },
        )
        // The listener is attached to the instance just created, so each new start gets its own
        // listener.
        sdk?.addEventListener(EventListener())
    }

    fun onConsentGiven() {
        AppLogger.debug(TAG, ":: ccpa consent given")
        // The same key is used for both outcomes; only the stored string differs.
        repository.setValue("ccpa_consent", "passData")
    }

    fun onConsentDenied() {
        AppLogger.debug(TAG, ":: ccpa consent not given")
        repository.setValue("ccpa_consent", "doNotPassData")
    }

    fun showPreferenceCenter(fragment: FragmentActivity) {
        sdk?.showPreferenceCenterUI(fragment)
    }

    @Suppress("MagicNumber")
    private fun onCcpaStatusChanged(status: Int) {
        AppLogger.debug(TAG, ":: ccpa status: $status")

        when (status) {
            1 -> onConsentGiven()
            0 -> onConsentDenied()
            else -> AppLogger.debug(TAG, ":: ccpa consent hasn't been collected")
        }
    }

    private fun handleResponse(
        response: OTResponse,
        status: ResponseStatus,
    ) {
        AppLogger.debug("$TAG $status", response.responseCode.toString())
        AppLogger.debug("$TAG $status", response.responseType)
        AppLogger.debug("$TAG $status", response.responseMessage)
        AppLogger.debug("$TAG $status", response.responseData.toString())

        val codeMsg = "status = ${response.responseCode} msg = ${response.responseMessage}"
        AppLogger.debug(TAG, ":: download complete status. $codeMsg")

        // The queue is cleared only after every callback has run. The flags change last, and from
        // then on initSdk calls skip the queue.
        pendingCallbacks.forEach { it() }
        pendingCallbacks.clear()

        sdkStarting = false
        sdkInitialized = true
    }

    private enum class ResponseStatus { SUCCESS, FAILURE }

    /**
     * Each override only logs, except the purpose consent change, which also updates the stored
     * CCPA value. Vendor consent changes are logged only.
     */
    private inner class EventListener : OTEventListener() {
        override fun onPreferenceCenterRejectAll() {
            AppLogger.debug(TAG, ":: ccpa onPreferenceCenterRejectAll")
        }

        override fun onPreferenceCenterConfirmChoices() {
            AppLogger.debug(TAG, ":: ccpa onPreferenceCenterConfirmChoices")
        }

        override fun onPreferenceCenterAcceptAll() {
            AppLogger.debug(TAG, ":: ccpa onPreferenceCenterAcceptAll")
        }

        override fun onVendorConfirmChoices() {
            AppLogger.debug(TAG, ":: ccpa vendor choices confirmed")
        }

        override fun allSDKViewsDismissed(p0: String?) {
            AppLogger.debug(TAG, ":: ccpa all sdk views dismissed")
        }

        override fun onShowPreferenceCenter() {
            AppLogger.debug(TAG, ":: ccpa onShowPreferenceCenter")
        }

        override fun onHidePreferenceCenter() {
            AppLogger.debug(TAG, ":: ccpa onHidePreferenceCenter")
        }

        override fun onShowVendorList() {
            AppLogger.debug(TAG, ":: ccpa onShowVendorList")
        }

        override fun onHideVendorList() {
            AppLogger.debug(TAG, ":: ccpa onHideVendorList")
        }

        override fun onShowBanner() {
            AppLogger.debug(TAG, ":: ccpa onShowBanner")
        }

        override fun onHideBanner() {
            AppLogger.debug(TAG, ":: ccpa onHideBanner")
        }

        override fun onBannerClickedRejectAll() {
            AppLogger.debug(TAG, ":: ccpa onBannerClickedRejectAll")
        }

        override fun onBannerClickedAcceptAll() {
            AppLogger.debug(TAG, ":: ccpa onBannerClickedAcceptAll")
        }

        override fun onPreferenceCenterPurposeLegitimateInterestChanged(
            p0: String?,
            p1: Int,
        ) {
            AppLogger.debug(TAG, ":: ccpa onPreferenceCenterPurposeLegitimateInterestChanged")
        }

        override fun onPreferenceCenterPurposeConsentChanged(
            p0: String?,
            p1: Int,
        ) {
            AppLogger.debug(TAG, ":: ccpa onPreferenceCenterPurposeConsentChanged: $p0 $p1")

            // p1 is passed on as the status, and p0 is only logged.
            onCcpaStatusChanged(p1)
        }

        override fun onVendorListVendorLegitimateInterestChanged(
            p0: String?,
            p1: Int,
        ) {
            AppLogger.debug(TAG, ":: ccpa onVendorListVendorLegitimateInterestChanged")
        }

        override fun onVendorListVendorConsentChanged(
            p0: String?,
            p1: Int,
        ) {
            AppLogger.debug(TAG, ":: ccpa onVendorListVendorConsentChanged: p0: $p0, p1: $p1")
        }
    }

    /**
     * storageId has a default, so CcpaFragment passes only appId and languageCode.
     */
    data class Params(
        val storageId: String = CCPA_STORAGE_ID,
        val appId: String,
        val languageCode: String,
    )

    companion object {
        private const val TAG = "CCpaConsentManager"
        private const val CCPA_STORAGE_ID = "cdn.cookielaw.org"
    }
}
