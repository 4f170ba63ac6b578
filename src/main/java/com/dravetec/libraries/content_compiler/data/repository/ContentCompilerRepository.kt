package com.dravetec.libraries.content_compiler.data.repository

import com.dravetec.libraries.content_compiler.data.models.Callback
import com.dravetec.libraries.content_compiler.data.models.ContentItem

/**
 * Loads content manifests; the content type names the content-paths file whose templates give the
 * manifest paths.
 */
interface ContentCompilerRepository {
    suspend fun getManifest(contentType: String, defaultPath: String, endpointKey: String, contentId: String): Result<ContentItem>

    suspend fun getManifest(contentType: String, entry: Callback): Result<ContentItem>

    suspend fun getManifestWithPagination(contentType: String, entry: Callback, from: Int, size: Int): Result<ContentItem>
}
