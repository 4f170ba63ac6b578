/*
 * Holds five nullable string fields that describe a callback.
 */
package com.dravetec.libraries.content_compiler.data.models

data class Callback2(
    val type: String?,
    val name: String?,
    val endpoint: String?,
    val endpointKey: String?,
    val contentId: String?
) {
    /**
     * The label reads Callback, not Callback2, and the fields print in declaration order.
     */
    override fun toString(): String =
        "Callback(type=$type, name=$name, endpoint=$endpoint, endpointKey=$endpointKey, contentId=$contentId)"
}
