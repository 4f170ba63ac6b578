// Stand-in for Google's Programmatic Access Library (PAL, com.google.ads.interactivemedia.pal, not served by any registry): an ad service, not rebuilt; it makes the nonce from the request's own values and sends nothing.
package com.google.ads.interactivemedia.pal

import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class NonceLoader(context: Context, private val consentSettings: ConsentSettings) {
    /** The nonce is the request's values, query-encoded, in URL-safe Base64. */
    fun loadNonceManager(request: NonceRequest): Task<NonceManager> {
        val query = request.values.entries.joinToString("&") { "${it.key}=${it.value}" }
        val nonce = Base64.encodeToString(query.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        return Tasks.forResult(NonceManager(nonce))
    }
}
