// Stand-in for Google's Programmatic Access Library (PAL, com.google.ads.interactivemedia.pal, not served by any registry): an ad service, not rebuilt; it makes the nonce from the request's own values and sends nothing.
package com.google.ads.interactivemedia.pal

class NonceRequest private constructor(val values: Map<String, Any?>) {
    override fun toString() = "NonceRequest$values"

    class Builder {
        private val values = linkedMapOf<String, Any?>()
        private fun put(key: String, value: Any?) = apply { values[key] = value }
        fun descriptionURL(v: String) = put("url", v)
        fun omidVersion(v: String) = put("omid_v", v)
        fun omidPartnerVersion(v: String) = put("omid_p_v", v)
        fun omidPartnerName(v: String) = put("omid_p", v)
        fun playerType(v: String) = put("pt", v)
        fun playerVersion(v: String) = put("pv", v)
        fun sessionId(v: String) = put("sid", v)
        fun supportedApiFrameworks(v: Set<Int>) = put("sdk_apis", v.sorted().joinToString(","))
        fun videoPlayerHeight(v: Int) = put("vph", v)
        fun videoPlayerWidth(v: Int) = put("vpw", v)
        fun build() = NonceRequest(values.toMap())
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
