/*
 * Holds an icon's name, optional height and description, and checks for a matching ic_-prefixed
 * drawable.
 */
package com.dravetec.components.icon.model

import android.content.Context
import java.io.Serializable

data class IconModel(
    val iconName: String,
    var maxHeight: Int? = null,
    val contentDescription: String? = null
) : Serializable {
    fun hasIconDrawable(context: Context): Boolean {
        val resourceName = "ic_$iconName"
        val resourceId = context.resources.getIdentifier(
            resourceName, "drawable", context.packageName
        )
        // getIdentifier returns 0 when no resource matches.
        return resourceId != 0
    }
}
