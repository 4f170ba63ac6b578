/*
 * Extends UseCaseBase with type arguments String and Any, holding a content compiler data
 * repository and an environment alias use case as private dependencies.
 */
package com.dravetec.content_compiler.domain

import com.dravetec.core.base_domain.usecase.UseCaseBase
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerDataRepository

class ContentCompilerUseCase(
    private val endpointPathsRepository: ContentCompilerDataRepository,
    private val environmentNameUseCase: GetEnvironmentAlias
) : UseCaseBase<String, Any>() {}
