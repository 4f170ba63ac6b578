/*
 * Koin definition that builds a ModuleMapper turning ContentCompilerModule values into ContentItem
 * values, configured with the isTablet flag from KoinServiceLocator.configCopy.
 */
package com.dravetec.data

import com.dravetec.core.KoinServiceLocator
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.mappers.remote.ModuleMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The in and out variance lets any converter accepting ContentCompilerModule or a supertype and
 * yielding a ContentItem subtype satisfy this type.
 */
val ContentCompilerMapperDefinition: Function2<Scope, ParametersHolder, Converter<in ContentCompilerModule, out ContentItem>> =
    { scope, params ->
        ModuleMapper(KoinServiceLocator.configCopy.isTablet)
    }
