package com.dravetec.content_compiler.data.source.remote

import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerResponse
import io.reactivex.rxjava3.core.Single

/**
 * Fetches one content compiler manifest by its path below the tenant and network.
 */
interface ContentCompilerApi {
    fun fetchContent(url: String): Single<ContentCompilerResponse>
}
