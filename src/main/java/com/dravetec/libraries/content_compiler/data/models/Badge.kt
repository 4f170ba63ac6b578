/*
 * Badge data for a module: its type, title, icon and url.
 */
package com.dravetec.libraries.content_compiler.data.models

data class Badge(
    val type: String?,
    val title: String?,
    val icon: String?,
    val url: String?,
)
