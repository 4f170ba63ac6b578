/*
 * Declares a use case over a content compiler with untyped input and output.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.data.content_compiler.ContentCompiler

class ContentCompilerUseCase(
    private val contentCompilerRepository: ContentCompiler
) : UseCaseBase<Any, Any>()
