// Stand-in for Amazon's APS ad SDK for Fire TV (com.amazon.device.ads.aftv), which no registry serves: the ad-break pattern a bid request carries.
package com.amazon.device.ads.aftv

class AdBreakPattern private constructor(val id: String?, val jsonString: String?) {
    class Builder {
        private var id: String? = null
        private var jsonString: String? = null
        fun withId(id: String): Builder = apply { this.id = id }
        fun withJsonString(json: String): Builder = apply { jsonString = json }
        fun build(): AdBreakPattern = AdBreakPattern(id, jsonString)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
