// Stand-in for Google's Programmatic Access Library (PAL, com.google.ads.interactivemedia.pal, not served by any registry): an ad service, not rebuilt; it makes the nonce from the request's own values and sends nothing.
package com.google.ads.interactivemedia.pal

class ConsentSettings private constructor(val allowStorage: Boolean) {
    class Builder {
        private var allowStorage = false
        fun allowStorage(allow: Boolean) = apply { allowStorage = allow }
        fun build() = ConsentSettings(allowStorage)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
