/*
 * Looks up an endpoint path for a content type in a bundled JSON asset and fills in its
 * placeholders. resolveContentPath reads the map and picks the key. It then folds each parameter
 * through replaceIfNotEmpty and finally strips any placeholders left unfilled. A null at any step
 * makes the whole result null.
 */
package com.dravetec.libraries.content_compiler.data.repository

import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class AssetContentPathsRepository(
    private val assetsDataSource: AssetsDataSource,
) : ContentCompilerDataRepository {
    override fun resolveContentPath(
        contentType: String,
        endpointKey: String,
        callback: Boolean?,
        params: List<Pair<String, String>>,
    ): String? {
        val contentPaths =
            Gson().fromJson<Map<String, String?>?>(
                assetsDataSource.loadJson("content_paths/$contentType-content-paths.json"),
                Map::class.java,
            )
        // With callback true, key "home" becomes "home-callback". For path
        // "items/{content_id}{pagination}" and content_id to "42", the fold gives
        // "items/42{pagination}" and the removal gives "items/42". An empty id makes the fold null
        // instead.
        return contentPaths?.get(if (callback == true) "$endpointKey-callback" else endpointKey)?.let { path ->
            params.fold<Pair<String, String>, String?>(path) { currentPath, (key, value) ->
                replaceIfNotEmpty(
                    currentPath,
                    key,
                    value,
                )
            }?.removePlaceholders()
        }
    }

    // Yields null when the path holds the placeholder but no value is given for it.
    private fun replaceIfNotEmpty(
        path: String?,
        key: String,
        value: String,
    ) = path?.let {
        if (value.isNotEmpty() && path.contains(key)) {
            path.replace(key, value)
        } else if (path.isNotEmpty() && path.contains(key)) {
            null
        } else {
            path
        }
    }

    private fun String.removePlaceholders(): String =
        replace(
            "{content_id}",
            "",
        ).replace(
            "{pagination}",
            "",
        )
}
