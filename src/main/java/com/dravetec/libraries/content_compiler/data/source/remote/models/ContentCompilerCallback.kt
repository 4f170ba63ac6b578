/*
 * A content compiler callback: type, name, endpoint, endpoint key and content id.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerCallback(
    val type: String?,
    val name: String?,
    val endpoint: String?,
    val endpointKey: String?,
    val contentId: String?,
)
