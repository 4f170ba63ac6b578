/*
 * Fetches content manifests by resolving the endpoint path from the injected path source, calling
 * the remote source and mapping the response to a ContentItem. Plain requests fill only the
 * content id and fall back to a default path given by the caller. Callback requests use the
 * "-callback" keys, pick a base URL from the entry type and may add pagination. Every public call
 * wraps its work in runCatching, so lookup, network and mapping failures come back as a failed
 * Result rather than being thrown.
 */
package com.dravetec.libraries.content_compiler.data.repository

import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Callback
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.content_compiler.data.data_sources.remote.ContentCompilerDatasource
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.content_compiler.di.ContentCompilerComponent
import org.koin.core.component.inject

/**
 * Repository responsible for fetching content manifests from the remote source.
 */
internal class ContentCompilerRepositoryImpl : ContentCompilerRepository, ContentCompilerComponent {
    /**
     * Koin supplies these dependencies lazily on first use, so the component must be registered
     * before any method runs.
     */
    private val contentPathsSource: ContentCompilerDataRepository by inject()
    private val remoteDataSource: ContentCompilerDatasource by inject()
    private val responseMapper: Converter<ContentCompilerModule, ContentItem> by inject()
    private val config: RemoteAppConfig by inject()

    override suspend fun getManifest(
        contentType: String,
        defaultPath: String,
        endpointKey: String,
        contentId: String,
    ): Result<ContentItem> =
        runCatching {
            val path = contentPathsSource.resolveContentPath(
                contentType = contentType,
                endpointKey = endpointKey,
                callback = false,
                params = listOf(
                    CONTENT_ID_PLACEHOLDER to contentId,
                ),
            )
            // An empty contentId nulls the path when the entry holds {content_id}, so the request
            // goes to defaultPath instead.
            val response = remoteDataSource.getManifest(path ?: defaultPath)
            // A null mapping result is turned into an exception so that it surfaces as a failed
            // Result.
            responseMapper.convertNullable(response.getOrThrow().data)
                ?: throw Exception()
        }

    override suspend fun getManifest(
        contentType: String,
        entry: Callback,
    ): Result<ContentItem> {
        // A missing content id is passed as empty, which makes any path holding the placeholder
        // unresolvable.
        val params: List<Pair<String, String>> = listOf(CONTENT_ID_PLACEHOLDER to entry.contentId.orEmpty())
        return getManifestWithCallback(contentType, entry, params)
    }

    override suspend fun getManifestWithPagination(
        contentType: String,
        entry: Callback,
        from: Int,
        size: Int,
    ): Result<ContentItem> {
        // With from 0 and size 20, the pagination placeholder becomes "?from=0&size=20". Paths
        // without the placeholder are left as they are.
        val params: List<Pair<String, String>> =
            listOf(
                CONTENT_ID_PLACEHOLDER to entry.contentId.orEmpty(),
                PAGINATION_PLACEHOLDER to "?from=$from&size=$size",
            )
        return getManifestWithCallback(contentType, entry, params)
    }

    private suspend fun getManifestWithCallback(
        contentType: String,
        entry: Callback,
        params: List<Pair<String, String>>,
    ): Result<ContentItem> =
        runCatching {
            val path = contentPathsSource.resolveContentPath(
                contentType = contentType,
                endpointKey = entry.endpointKey.orEmpty(),
                callback = true,
                params = params,
            )
            // If no callback path resolves, the entry's own endpoint is used, and if that is null,
            // an empty path.
            val response = remoteDataSource.getManifest(getBaseUrl(entry), path ?: entry.endpoint ?: "")
            responseMapper.convertNullable(response.getOrThrow().data)
                ?: throw Exception()
        }

    // Falls back to the default manifest endpoint when the type-specific one is missing.
    private fun getBaseUrl(entry: Callback): String =
        when (entry.type) {
            "manifest" -> config.endpoints.manifestUrl
            "user-manifest" -> config.endpoints.userManifestUrl
            else -> config.endpoints.compilerUrl
        } ?: config.endpoints.compilerUrl.orEmpty()

    companion object {
        private const val CONTENT_ID_PLACEHOLDER = "{content_id}"
        private const val PAGINATION_PLACEHOLDER = "{pagination}"
    }
}
