/*
 * Holds a nullable id along with a setting name and value as strings.
 */
package com.dravetec.libraries.content_compiler.data.models

data class Keys(
    val id: String?,
    val settingName: String?,
    val settingValue: String?
)
