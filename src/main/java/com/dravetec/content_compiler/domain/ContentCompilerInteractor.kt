package com.dravetec.content_compiler.domain

/** The name that the data layer's definitions give the content compiler use case. */
typealias ContentCompilerInteractor = ContentCompilerUseCase
