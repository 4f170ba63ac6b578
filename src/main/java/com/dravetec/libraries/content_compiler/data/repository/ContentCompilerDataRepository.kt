package com.dravetec.libraries.content_compiler.data.repository

/**
 * Resolves a manifest path from the content-paths templates of a content type; null when there is
 * no template for the key or a placeholder it holds is given no value.
 */
interface ContentCompilerDataRepository {
    fun resolveContentPath(
        contentType: String,
        endpointKey: String,
        callback: Boolean?,
        params: List<Pair<String, String>>,
    ): String?
}
