/*
 * Answers selected OkHttp requests with JSON read from the app's assets instead of the network.
 * intercept checks the registered rules in turn and hands the first match to loadMockResponse.
 * That method wraps the asset text in a 200 response, or lets the request proceed when the asset
 * can't be read. Requests that match no rule also proceed unchanged.
 */
package com.dravetec.data.remote.interceptors

import android.content.Context
import android.content.res.AssetManager
import com.dravetec.core.utils.AppLogger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MockAssetInterceptor : Interceptor, KoinComponent {
    /**
     * A subclass supplies matches. path must be assigned before the rule is used, or reading the
     * lateinit property throws.
     */
    abstract class MockRule {
        lateinit var path: String
        abstract fun matches(request: Request): Boolean
    }
    private val context: Context by inject()
    /**
     * mutableSetOf keeps insertion order, so rules added earlier are checked first.
     */
    private val rules = mutableSetOf<MockRule>()

    // Serves the rule's asset file as a JSON response; falls back to the real call if it can't be read.
    private fun loadMockResponse(
        rule: MockRule,
        chain: Interceptor.Chain,
    ): Response {
        var string: String? = null
        try {
            // The whole asset is read into one buffer sized by available(), then decoded as UTF-8.
            context.resources.assets.open(rule.path, AssetManager.ACCESS_BUFFER).use { stream ->
                val bytes = ByteArray(stream.available())
                stream.read(bytes)
                string = String(bytes, Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // Any failure leaves string null, which selects the pass-through branch below.
            e.printStackTrace()
        }

        return if (string != null) {
            Response.Builder()
                .code(200)
                .message(string)
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .body(
                    string.toResponseBody(
                        "application/json".toMediaTypeOrNull(),
                    ),
                )
                .addHeader("content-type", "application/json")
                .build()
        } else {
            chain.proceed(chain.request())
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        for (rule in rules) {
            if (rule.matches(chain.request())) {
                AppLogger.debug(
                    MockAssetInterceptor::class.java.simpleName,
                    ":: intercepted request - ${chain.request()}",
                )
                return loadMockResponse(rule, chain)
            }
        }
        return chain.proceed(chain.request())
    }
}
