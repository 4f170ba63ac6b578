/*
 * Drives Google Play billing for two flows: buying a subscription, and syncing existing receipts.
 * startPurchase and startSyncReceipts each set a pending flag and build a fresh BillingManager,
 * and the flag is consumed once that manager reports setup finished. Both flows fetch SKUs from
 * umModel and pick one with filterSkus, which stores it in purchaseSku. The listener later matches
 * purchases against purchaseSku. The purchase flow sends a single payload from onPurchasesUpdated,
 * while the sync flow queries purchases and hands them to buildPayloads, which ends by passing
 * syncCompletion to sendPayloads or running it directly.
 */
package com.dravetec.core.purchase

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.dravetec.core.AppClass
import com.dravetec.core.adobe.AdobeHelper
import com.dravetec.core.model.amcn.um.schema.GooglePayload
import com.dravetec.core.model.amcn.um.schema.Payload
import com.dravetec.core.model.amcn.um.schema.Sku
import com.dravetec.core.model.optimizely.Feature
import com.dravetec.core.model.optimizely.OptimizelyModelImpl
import com.dravetec.core.utils.Logger
import com.android.billingclient.api.Purchase
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class GooglePurchasePresenter(lifecycle: Lifecycle) : PurchasePresenter(lifecycle),
        LifecycleObserver {

    /**
     * Replaced on every start of either flow, with the previous instance destroyed first.
     */
    private var billingManager: BillingManager? = null
    /**
     * Written only by filterSkus; while null, no purchase matches in onPurchasesUpdated or
     * buildPayloads.
     */
    private var purchaseSku: String? = null
    private var purchaseUICallback: PurchaseUICallback? = null
    /**
     * purchasePending is checked before syncPending on setup, so if both are set only the purchase
     * runs, and syncPending stays set for a later setup.
     */
    private var purchasePending: Boolean = false
    private var syncPending: Boolean = false

    /**
     * Set by startSyncReceipts and run on every sync exit path that reaches runSyncCompletion; the
     * catch there also covers it still being null.
     */
    private var syncCompletion: Action? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun startPurchase(
        activity: Activity?, purchaseCompleteAction: Action,
        purchaseFailedAction: Action, purchaseUICallback: PurchaseUICallback
    ) {
        super.startPurchase(activity, purchaseCompleteAction, purchaseFailedAction,
            purchaseUICallback)
        Logger.d(TAG, "::startPurchase")
        this.purchaseUICallback = purchaseUICallback
        // The flag must be set before initBillingManager, because the setup callback is what reads
        // it.
        purchasePending = true
        initBillingManager(activity)
    }


    private fun initBillingManager(activity: Activity?) {
        Logger.d(TAG, "::initBillingManager")
        // The old manager is destroyed before a new one replaces it, so each start works with a
        // newly built client.
        if (billingManager != null) {
            Logger.d(
                TAG,
                "::initBillingManager:killing previous manager"
            )
            (billingManager as BillingManager).destroy()
            billingManager = null
        }
        billingManager = BillingManager(activity,
                object : BillingUpdatesListener {
                    override fun onBillingClientSetupFinished(activity: Activity?) {
                        Logger.d(
                            TAG,
                            "::onBillingClientSetupFinished: setup finished syncReceipts:" + syncPending + ", purchase SKU:" + purchaseSku
                        )
                        if (purchasePending) {
                            purchasePending = false
                            // When the callback supplies no activity the purchase is dropped, and
                            // because purchasePending was already cleared it is not retried.
                            if (activity != null) {
                                getSkusAndStartPurchase2(activity)
                            }
                        } else if (syncPending) {
                            syncPending = false
                            syncReceipts()
                        }
                    }

                    override fun onBillingClientSetupFailed() {
                        Logger.d(
                            TAG,
                            "::onBillingClientSetupFailed"
                        )
                        purchaseUICallback?.onBillingClientSetupFailed()
                        // A setup failure also ends a pending sync by running its completion.
                        runSyncCompletion()
                    }

                    override fun onPurchasesUpdated(purchases: List<Purchase>?) {
                        // Only a purchase whose SKU equals purchaseSku, ignoring case, becomes a
                        // payload, and if several match the last one wins; unlike buildPayloads,
                        // packageName gets no fallback here.
                        var payload: GooglePayload? = null
                        if (purchases?.isNotEmpty() == true) {
                            Logger.d(
                                TAG,
                                "::onPurchasesUpdated: purchase successfully finished in Google Play: $purchases"
                            )
                            for (purchase in purchases) {
                                if (purchaseSku != null && purchase.getSku().equals(purchaseSku, ignoreCase = true)) {
                                    payload = GooglePayload().apply {
                                        productCode = purchase.getSku()
                                        receiptId = purchase.getOrderId()
                                        token = purchase.getPurchaseToken()
                                        packageName = purchase.packageName
                                    }
                                }
                            }
                        }
                        if (payload != null) {
                            sendPayload(payload)
                        }
                    }

                    override fun onPurchasesCanceled() {
                        purchaseUICallback?.onSubscriptionPurchaseCanceled()
                    }

                    override fun onPurchasesUnknowsError() {
                        purchaseUICallback?.onPurchasesUnknownError()
                    }

                    override fun onQueryPurchasesFinished(purchasesList: List<Purchase>) {
                        // Query results from the sync flow end up in buildPayloads, which finishes
                        // the sync.
                        buildPayloads(purchasesList)
                    }

                    override fun onQueryPurchasesFailed() {
                        runSyncCompletion()
                    }
                }
            )
    }

    override fun onPurchaseSuccess(receiptId: String) {
        Logger.d(TAG, "::onPurchaseSuccess $receiptId")
    }

    override fun startSyncReceipts(syncCompletion: Action) {
        super.startSyncReceipts(syncCompletion)
        Logger.d(TAG, "::startSyncReceipts")
        this.syncCompletion = syncCompletion
        syncPending = true
        initBillingManager(null)
    }

    override fun onPurchaseFailed(
        receiptId: String, errorCause: String) {
        super.onPurchaseFailed(receiptId, errorCause)
        Logger.d(
            TAG,
            "::onPurchaseFailed with receiptId=$receiptId, errorCause=$errorCause"
        )
    }

    override fun getPayloadClass(): Class<GooglePayload> {
        return GooglePayload::class.java
    }

    private fun purchaseProduct(activity: Activity?, sku: String?, skuType: String?) {
        Logger.d(
            TAG,
            "::purchaseProduct with sku=" + sku + ", skuType=" + skuType
        )
        billingManager?.startPurchaseFlow(activity, sku, skuType)
    }

    /**
     * The SKU lookup runs on a new thread. An empty map disables purchases through AdobeHelper,
     * and neither that branch nor the error handler calls syncCompletion.
     */
    private fun syncReceipts() {
        umModel.skus
                .subscribeOn(Schedulers.newThread())
                .subscribe({ map: Map<String, List<Sku>> ->
                    if (map.isEmpty()) {
                        Logger.e(TAG, "syncReceipts() -> sku list is empty")
                        AdobeHelper.disablePurchases()
                    } else {
                        purchaseSku = filterSkus(map)
                        billingManager?.queryPurchases()
                    }
                }, { throwable: Throwable -> throwable.printStackTrace() })
    }

    /**
     * Example: purchases for SKUs a and B with purchaseSku b give one payload for B, which goes to
     * sendPayloads with syncCompletion; an empty result runs syncCompletion directly.
     */
    private fun buildPayloads(list: List<Purchase>?) {
        val payloadList: MutableList<Payload> = ArrayList()
        if (list?.isNotEmpty() == true) {
            for (purchase in list) {
                if (purchaseSku != null && purchase.getSku().equals(purchaseSku, ignoreCase = true)) {
                    val payload = GooglePayload().apply {
                        productCode = purchase.getSku()
                        receiptId = purchase.getOrderId()
                        token = purchase.getPurchaseToken()
                        // A missing package name falls back to the app's own package name.
                        packageName = purchase.packageName ?: AppClass.get().packageName
                    }
                    payloadList.add(payload)
                }
            }
        }
        if (payloadList.isNotEmpty()) {
            sendPayloads(payloadList, syncCompletion)
        } else {
            runSyncCompletion()
        }
    }

    /**
     * No scheduler is set here, unlike syncReceipts.
     */
    private fun getSkusAndStartPurchase2(activity: Activity) {
        umModel.skus
                .subscribe({ map: Map<String, List<Sku>> ->
                    if (map.isEmpty()) {
                        Logger.e(
                            TAG,
                            "getSkusAndStartPurchase() -> sku list is empty"
                        )
                        purchaseUICallback?.onGettingSkuFailed()
                        return@subscribe
                    }
                    val skuToPurchase = filterSkus(map)
                    if (skuToPurchase != null) {
                        // SKUs listed in premiumSkus or containing "premiere" are not bought, and
                        // the UI gets onGettingSkuFailed instead. With a null purchaseUICallback
                        // the let is skipped and control falls through to the no-sku log.
                        if (premiumSkus.contains(skuToPurchase) || skuToPurchase.contains("premiere")) {
                            purchaseUICallback?.let {
                                it.onGettingSkuFailed()
                                return@subscribe
                            }
                        } else {
                            // The purchase flow is always launched with the "subs" type.
                            purchaseProduct(activity, skuToPurchase, "subs")
                            return@subscribe
                        }
                    }
                    Logger.d(
                           TAG,
                        "::getSkusAndStartPurchase no sku to purchase"
                    )
                }) { ex ->
                    Logger.e(
                        TAG,
                        "::getSkusAndStartPurchase with error=" + ex.message,
                        ex
                    )
                    purchaseUICallback?.onGettingSkuFailed()
                }
    }

    /**
     * Only the first Sku of each map value is examined, so every list must be non-empty and its
     * first vendorProductName non-null, or this throws. The voyager branch needs both umModel
     * eligibility and the blocking feature check. Example: with lists [voyagerX] and [basicY], a
     * voyager user gets voyagerX, an AMC-eligible user gets basicY, and anyone else gets null. The
     * result is also stored in purchaseSku.
     */
    private fun filterSkus(map: Map<String, List<Sku>>): String? {
        Logger.d(TAG, "::filterSkus")
        if (umModel.isVoyagerEligible && OptimizelyModelImpl.isFeatureEnabledBlocking(Feature.VOYAGER_USER)) {
            purchaseSku  = map.values.firstOrNull { it[0].vendorProductName!!.contains("voyager") }?.get(0)?.vendorProductName
        } else if (umModel.isAmcEligible) {
            purchaseSku = map.values.firstOrNull { !it[0].vendorProductName!!.contains("voyager") }?.get(0)?.vendorProductName
        } else {
            purchaseSku = null
        }
        Logger.d(TAG, "::filterSkus=" + purchaseSku)
        return purchaseSku
    }

    /**
     * Exceptions from the completion are caught and printed, so they do not propagate out of the
     * billing listener callbacks.
     */
    private fun runSyncCompletion() {
        try {
            syncCompletion!!.run()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
