/*
 * Declares a holder for a coroutine context and a content-loading use case, with an empty
 * companion object.
 */
package com.dravetec.libraries.content_compiler.domain

import kotlin.coroutines.CoroutineContext

/**
 * Content loader helper.
 */
class ContentLoader(
    private val dispatcher: CoroutineContext,
    private val loadContentUseCase: LoadContentUseCase,
) {

    companion object
}
