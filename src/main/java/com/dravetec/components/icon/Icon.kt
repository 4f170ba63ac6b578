package com.dravetec.components.icon

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.utils.StateStyleResolver

/**
 * Shows the drawable named "ic_" plus the model's icon name, as IconModel.hasIconDrawable looks it
 * up.
 */
class Icon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Returns false, and leaves the view as it was, when no drawable has the model's name. */
    fun bindIconModel(iconModel: IconModel?): Boolean {
        if (iconModel == null || !iconModel.hasIconDrawable(context)) return false
        setImageResource(getIconResId(iconModel.iconName, resources, context))
        iconModel.maxHeight?.let {
            adjustViewBounds = true
            maxHeight = it
        }
        contentDescription = iconModel.contentDescription
        return true
    }

    fun setIconModel(iconModel: IconModel) {
        bindIconModel(iconModel)
    }

    fun setIcon(iconModel: IconModel) {
        bindIconModel(iconModel)
    }

    fun bindIcon(iconModel: IconModel) {
        bindIconModel(iconModel)
    }

    fun setIconColor(color: Int) {
        setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    fun applyColor(color: Int) {
        setIconColor(color)
    }

    /** Tints the icon with the icon colour of the selector's state that matches the view's state. */
    fun applyStyle(style: SelectorStyle?) {
        StateStyleResolver.resolveStyle(this, style)?.iconColor?.let { setIconColor(it) }
    }

    fun loadIcon(iconModel: IconModel) {
        bindIconModel(iconModel)
    }

    companion object {
        fun getIconResId(iconName: String, resources: Resources, context: Context): Int =
            resources.getIdentifier("ic_$iconName", "drawable", context.packageName)
    }
}
