/*
 * Supplies a Gson-based Retrofit converter to BaseApiClient, so subclasses only name the service
 * interface. createGsonBuilder is the hook for custom adapters or naming policies. It runs during
 * the base constructor, before any subclass properties are initialized.
 */
package com.dravetec.data

import android.content.Context
import com.google.gson.GsonBuilder
import okhttp3.Authenticator
import okhttp3.Interceptor
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

abstract class GsonApiClient<T> @JvmOverloads constructor(
    baseUrl: String,
    headersInterceptors: List<Interceptor>? = null,
    authenticator: Authenticator? = null,
    allowLoggingRequests: Boolean = false,
    isCacheEnabled: Boolean = false,
    context: Context? = null,
) : BaseApiClient<T>(baseUrl, headersInterceptors, authenticator, allowLoggingRequests, isCacheEnabled, context) {
    override fun createConverterFactory(): Converter.Factory = GsonConverterFactory.create(createGsonBuilder().create())

    open fun createGsonBuilder(): GsonBuilder = GsonBuilder()
}
