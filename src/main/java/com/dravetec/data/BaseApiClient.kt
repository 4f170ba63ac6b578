/*
 * Builds a Retrofit service of type T once, during construction, from a base URL and an OkHttp
 * client assembled from the constructor flags. Subclasses supply the service interface and the
 * body converter. The cache, logging, header interceptors and authenticator are added only when
 * requested. Every request gets a User-Agent header from the injected ConfigProvider, and calls
 * can return RxJava 3 types.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.remote.interceptors.ErrorMappingInterceptor
import com.dravetec.data.remote.interceptors.OfflineCacheInterceptor
import com.dravetec.data.remote.listeners.EventLogger
import com.moczul.ok2curl.CurlInterceptor
import com.moczul.ok2curl.logger.Logger
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

abstract class BaseApiClient<T> @JvmOverloads constructor(
    private val baseUrl: String,
    private val headersInterceptors: List<Interceptor>? = null,
    private val authenticator: Authenticator? = null,
    private val allowLoggingRequests: Boolean = false,
    private val isCacheEnabled: Boolean = false,
    private val context: Context? = null,
) : KoinComponent {
    /**
     * Resolved lazily by Koin on first access, which happens inside the User-Agent interceptor on
     * a request, not at construction.
     */
    private val buildAppConfig: ConfigProvider by inject()

    abstract fun getApiClass(): Class<T>

    abstract fun createConverterFactory(): Converter.Factory

    /**
     * Both timeouts are declared above apiModel so they are set when the client is built; declared
     * below it, they would still be 0.
     */
    private val readTimeout = 30

    private val connectTimeout = 15

    /**
     * Built in the initializer, so the abstract and open factory methods run inside the base
     * constructor, and overrides cannot rely on subclass properties yet.
     */
    val apiModel: T = createApiModel()

    private fun createApiModel(): T = createRetrofit().create(getApiClass())

    private fun createCacheInterceptor(): Interceptor {
        return OfflineCacheInterceptor()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Connection failures are not retried by OkHttp and reach the caller as errors.
        val okHttpBuilder = OkHttpClient().newBuilder().retryOnConnectionFailure(false).apply {
            readTimeout(readTimeout.toLong(), TimeUnit.SECONDS)
            connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
            // Idle connections are evicted almost immediately, so connections are not reused
            connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
            eventListener(EventLogger())
            if (isCacheEnabled) {
                cache(createCache())
                addInterceptor(createCacheInterceptor())
            }
            if (allowLoggingRequests) {
                // This is a network interceptor added before ErrorMappingInterceptor, so it logs
                // responses after that interceptor has handled them.
                addNetworkInterceptor(createOkHttpLoggingInterceptor())
            }
            headersInterceptors?.forEach { addInterceptor(it) }
            authenticator?.let { authenticator(it) }
            // header() replaces any User-Agent set by earlier header interceptors, and the value
            // is read again for each request.
            addInterceptor(
                Interceptor { chain ->
                    val userAgent = buildAppConfig.userAgent

                    chain.proceed(
                        chain.request().newBuilder().header(USER_AGENT, userAgent).build(),
                    )
                },
            )
            if (allowLoggingRequests) {
                // Added last among the application interceptors, so the cURL output includes the
                // User-Agent header.
                addInterceptor(CurlInterceptor(NetworkLogger()))
            }
            addNetworkInterceptor(ErrorMappingInterceptor())
        }
        return okHttpBuilder.build()
    }

    private fun createOkHttpLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().setLevel(getLogLevel())

    private fun createRetrofit(): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl).client(createOkHttpClient()).addConverterFactory(createConverterFactory())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    /**
     * Returns null when construction throws, and cache(null) leaves the client without an HTTP
     * cache. With a null context, the cache path is the relative name "responses".
     */
    open fun createCache(): Cache? {
        var cache: Cache? = null
        try {
            cache =
                Cache(
                    File(
                        context?.cacheDir,
                        CACHE_FILE_NAME,
                    ),
                    // 1000 MiB
                    1048576000L,
                )
        } catch (e: Exception) {
            AppLogger.errorWithThrowable(BaseApiClient::class.java.simpleName, "Failed creating cache", e)
        }
        return cache
    }

    private class NetworkLogger : Logger {
        override fun log(message: String) {
            AppLogger.verbose(NetworkLogger::class.java.simpleName, message)
        }
    }

    /**
     * Consulted only when allowLoggingRequests is true, so the default always yields BODY.
     */
    open fun getLogLevel(): HttpLoggingInterceptor.Level = if (allowLoggingRequests) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

    companion object {
        private const val USER_AGENT = "User-Agent"

        private const val CACHE_FILE_NAME = "responses"
    }
}
