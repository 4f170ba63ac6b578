/*
 * One setting, given as an id with its name and value.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerKeys(
    val id: String?,
    val settingName: String?,
    val settingValue: String?,
)
