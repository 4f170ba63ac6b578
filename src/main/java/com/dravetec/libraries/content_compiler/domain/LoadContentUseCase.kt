/*
 * Loads a content item only after a geolocation check succeeds. invoke runs the check first and
 * returns its failure unchanged. Otherwise loadManifest resolves an environment name on the
 * dispatcher and picks a repository call from the ContentParams variant. execute exposes the same
 * flow as an RxJava Single.
 */
package com.dravetec.libraries.content_compiler.domain

import com.dravetec.core.environment.Environment2
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.content_compiler.data.models.Callback
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerRepository
import io.reactivex.rxjava3.core.Single
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext

/**
 * Load content use case.
 */
class LoadContentUseCase(
    private val dispatcher: CoroutineContext,
    private val contentCompilerRepository: ContentCompilerRepository,
    private val getEnvironmentNameUseCase: GetEnvironmentAlias,
    private val checkGeoLocationUseCase: CheckGeoLocationUseCase,
) {

    /**
     * A failed Result is rethrown inside rxSingle, so the Single signals it as an error instead of
     * emitting a value.
     */
    fun execute(params: ContentParams): Single<ContentItem> = rxSingle(context = dispatcher) {
        invoke(params).getOrThrow()
    }

    /**
     * Only the check's exception is used; when the check fails, the repository is never called.
     */
    suspend operator fun invoke(params: ContentParams): Result<ContentItem> =
        checkGeoLocationUseCase(CheckGeoLocationUseCase.Params())
            .exceptionOrNull()
            ?.let { Result.failure(it) }
            ?: loadManifest(params)

    private suspend fun loadManifest(params: ContentParams): Result<ContentItem> = withContext(dispatcher) {
        // A present alias is lowercased; without one the production environment's name is used.
        val environment = getEnvironmentNameUseCase.getEnvironmentAlias()?.lowercase() ?: Environment2.Prod.name

        // The when covers the sealed variants with no else branch, so adding a variant requires a
        // new branch here.
        return@withContext when (params) {
            is ContentParams.ContentUrl -> {
                // A null screen name or content id reaches the repository as an empty string.
                contentCompilerRepository.getManifest(
                    contentType = environment,
                    defaultPath = params.contentUrl,
                    endpointKey = params.screenName.orEmpty(),
                    contentId = params.contentId.orEmpty()
                )
            }
            is ContentParams.CallbackWithPaginationParams -> {
                contentCompilerRepository.getManifestWithPagination(contentType = environment, params.callback, params.from, params.size)
            }
            is ContentParams.CallbackParams -> {
                // A null callback throws here; the exception escapes invoke instead of becoming a
                // failed Result.
                val callback = requireNotNull(params.callback) { "Callback must be non optional!" }
                contentCompilerRepository.getManifest(contentType = environment, callback)
            }
        }
    }

    sealed interface ContentParams {

        data class ContentUrl(
            val contentUrl: String,
            val contentId: String?,
            val screenName: String?,
        ) : ContentParams

        data class CallbackParams(val callback: Callback?) : ContentParams {

        }

        data class CallbackWithPaginationParams(val callback: Callback, val from: Int, val size: Int) : ContentParams

        companion object {

            /**
             * The id and screen name default to null, which loadManifest sends on as empty
             * strings.
             */
            fun ofContentUrl(contentUrl: String, contentId: String? = null, screenName: String? = null): ContentParams =
                ContentUrl(contentUrl, contentId, screenName)

            /**
             * Accepts a null callback, which is rejected only when the content is loaded.
             */
            fun ofCallback(callback: Callback?): ContentParams = CallbackParams(callback)
        }
    }
}
