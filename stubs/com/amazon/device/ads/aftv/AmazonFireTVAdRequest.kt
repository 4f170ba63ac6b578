// Stand-in for Amazon's APS ad SDK for Fire TV (com.amazon.device.ads.aftv), which no registry serves. An ad service is not
// rebuilt: a request gets no bid, and its callback is told so.
package com.amazon.device.ads.aftv

import android.content.Context

class AmazonFireTVAdRequest private constructor(private val callback: AmazonFireTVAdCallback?) {
    fun executeRequest() {
        callback?.onFailure(AmazonFireTVAdResponse("no bid", null))
    }

    class Builder {
        private var callback: AmazonFireTVAdCallback? = null
        fun withAppID(appId: String): Builder = this
        fun withContext(context: Context): Builder = this
        fun withAdBreakPattern(pattern: AdBreakPattern): Builder = this
        fun withTimeOut(timeoutMillis: Long): Builder = this
        fun withCallback(callback: AmazonFireTVAdCallback): Builder = apply { this.callback = callback }
        fun withTestFlag(testFlag: Boolean): Builder = this
        fun build(): AmazonFireTVAdRequest = AmazonFireTVAdRequest(callback)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
