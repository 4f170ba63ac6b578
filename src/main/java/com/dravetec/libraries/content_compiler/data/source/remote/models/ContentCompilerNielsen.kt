/*
 * A module's summary type code, ad load type and type.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerNielsen(
    val nielsenSummaryTypeCode: String?,
    val adloadtype: String?,
    val type: String?,
)
