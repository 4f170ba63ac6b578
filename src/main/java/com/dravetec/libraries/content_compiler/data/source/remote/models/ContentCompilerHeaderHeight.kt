/*
 * Gson model holding nullable header heights for mobile and ott.
 */
package com.dravetec.libraries.content_compiler.data.source.remote.models

import com.google.gson.annotations.SerializedName

data class ContentCompilerHeaderHeight(
    @SerializedName("mobile")
    val mobile: Int?,
    @SerializedName("ott")
    val ott: Int?,
) {
    /**
     * Visible only inside the module; holds landscape and portrait heights as nullable integers.
     */
    internal data class ContentCompilerTabletHeaderHeight(
        @SerializedName("landscape")
        val landscape: Int?,
        @SerializedName("portrait")
        val portrait: Int?,
    )
}
