/*
 * Gives a nullable column count for each of four layouts.
 */
package com.dravetec.libraries.content_compiler.data.models

data class ListColumns(
    val mobilePortrait: Int?,
    val tabletPortrait: Int?,
    val tabletLandscape: Int?,
    val ott: Int?
)
