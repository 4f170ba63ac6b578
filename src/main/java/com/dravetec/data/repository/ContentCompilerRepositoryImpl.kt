/*
 * Implements ContentCompiler and holds a ContentCompilerSource and a BaseConfig that Koin's inject
 * delegate resolves lazily on first read.
 */
package com.dravetec.data.repository

import com.dravetec.data.remote.source.ContentCompilerSource
import com.dravetec.data.content_compiler.ContentCompiler
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.libraries.base.base.BaseConfig
import org.koin.core.component.inject

class ContentCompilerRepositoryImpl : ContentCompiler, DataKoinComponent {

    /**
     * Resolution happens on first access, so the Koin module only needs to provide this source
     * before that point, not at construction.
     */
    private val contentCompilerSource: ContentCompilerSource by inject()
    private val baseConfig: BaseConfig by inject()

    companion object Companion {

    }
}
