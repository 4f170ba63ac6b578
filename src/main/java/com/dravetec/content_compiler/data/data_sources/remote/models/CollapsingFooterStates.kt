/*
 * Gson model of string-keyed button maps, read from the JSON keys "collapsed" and "expanded" into
 * the renamed properties.
 */
package com.dravetec.content_compiler.data.data_sources.remote.models

import com.google.gson.annotations.SerializedName

data class CollapsingFooterStates(
    @SerializedName("collapsed")
    val collapsedState: Map<String, ContentCompilerButton>?,
    @SerializedName("expanded")
    val expandedState: Map<String, ContentCompilerButton>?
)
