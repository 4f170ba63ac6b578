/*
 * Turns a remote ContentCompilerInput into a TextInput, copying the secure flag unchanged and
 * handing its text fields to ContentCompilerTextFieldsMapper for flattening.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.TextInput
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerInput

class ContentCompilerInputMapper : Converter<ContentCompilerInput, TextInput> {

    override fun ContentCompilerInput.convertPrimary() = TextInput(
        secure = secure,
        textFields = ContentCompilerTextFieldsMapper().convertSecondary(textFields)
    )
}
