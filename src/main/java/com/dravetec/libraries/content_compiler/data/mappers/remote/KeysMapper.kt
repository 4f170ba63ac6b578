/*
 * Copies a remote setting key's id, name and value field by field into the Keys model, with no
 * renaming or defaults applied.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.Keys
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerKeys

internal class KeysMapper : Converter<ContentCompilerKeys, Keys> {

    override fun ContentCompilerKeys.convertPrimary(): Keys = Keys(
        id = this.id,
        settingName = this.settingName,
        settingValue = this.settingValue
    )
}
