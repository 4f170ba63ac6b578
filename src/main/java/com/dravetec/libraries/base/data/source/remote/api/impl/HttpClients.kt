package com.dravetec.libraries.base.data.source.remote.api.impl

import com.dravetec.core.utils.AppLogger
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.http.ContentType
import io.ktor.serialization.kotlinx.KotlinxSerializationConverter
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder

/**
 * Creates a custom HttpClient based on Ktor engine [engineFactory].
 *
 * @param serializersModuleBuilder contextual serializer.
 * Example:
 * ```
 * serializersModuleBuilder {
 *   contextual(Dog::class) { DogSerializer() }
 *   contextual(Cat::class) { CatSerializer() }
 * }
 * ```
 * @param block configures the HTTPClient using a custom [HttpClientConfig] config block.
 *
 * @return The built HttpClient.
 *
 * @see io.ktor.client.engine.cio.CIO
 * @see io.ktor.client.engine.okhttp.OkHttp
 * @see io.ktor.client.HttpClient
 */
fun <T : HttpClientEngineConfig> createHttpClient(
    engineFactory: HttpClientEngineFactory<T>,
    serializersModuleBuilder: SerializersModuleBuilder.() -> Unit = { },
    block: HttpClientConfig<T>.() -> Unit = {}
) = HttpClient(engineFactory) {


    // Handling gzip encoded responses
    install(ContentEncoding) {
        // Adds gzip to Accept-Encoding and decompresses gzip responses.
        gzip()
    }

    // Serialize responses to the appropriate objects using the Json Content Converter
    install(ContentNegotiation) {
        // This handle the serialization to avoid errors on serialization if json includes additional objects
        register(
            ContentType.Application.Json,
            KotlinxSerializationConverter(
                Json {
                    // Accepts loosely formatted JSON such as unquoted strings.
                    isLenient = true
                    ignoreUnknownKeys = true
                    // Properties still holding their default value are written when encoding.
                    encodeDefaults = true
                    // Null properties are left out when encoding, and absent nullable fields
                    // decode as null.
                    explicitNulls = false
                    serializersModule = SerializersModule {
                        // The caller's contextual serializers apply only to this client's JSON
                        // body conversion.
                        serializersModuleBuilder()
                    }
                }
            )
        )
    }

    install(Logging) {
        logger = object : Logger {
            override fun log(message: String) {
                AppLogger.verbose("Logger Ktor =>", message)
            }
        }
        // At this level the logger above receives nothing; a higher level sends Ktor output to
        // AppLogger.verbose.
        level = LogLevel.NONE
    }

    install(ResponseObserver) {
        onResponse { _ -> }
    }

    // Runs after the defaults above, so the caller's settings are applied on top of them.
    block()
}.apply {
    // This is a [Curl] interceptor of the execution of the request.
    installCurlPlugin()
}
