/*
 * Reduces a remote ContentCompilerRequest to a RequestModel that carries only its endpoint;
 * ContentCompilerPropertiesMapper uses it for the request field.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.RequestModel
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerRequest

class ContentCompilerRequestMapper : Converter<ContentCompilerRequest, RequestModel> {

    override fun ContentCompilerRequest.convertPrimary() =
        RequestModel(endpoint = endpoint)
}
