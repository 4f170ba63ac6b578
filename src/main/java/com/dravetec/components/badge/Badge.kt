/*
 * Badge is a compound view that shows a badge as text with an icon, text only, an icon only, or a
 * remote image, all from one inflated layout. A caller passes a style name and a model to
 * bindWithModel or bindByName. Each builds a BadgeStyle from the injected StyleProvider in its own
 * way, and both hand off to applyModel. applyModel picks exactly one layout from what the model
 * holds, then styles the text and icon views. configureImage applies the scaling and height read
 * from XML attributes at construction to the icon or image view.
 */
package com.dravetec.components.badge

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import com.dravetec.base.extensions.applySize
import com.dravetec.base.extensions.hideOtherChildren
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentRes
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeStyle
import com.dravetec.components.databinding.IconImageTextBinding
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class Badge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), AppKoinComponent {

    /**
     * The properties are resolved once from the XML attributes and reused on every bind. A null
     * field leaves the matching ImageView setting as it is.
     */
    data class ImageProperties(
        val scaleType: ScaleType?,
        val adjustViewBounds: Boolean?,
        val imageHeight: Int?,
    ) {
        override fun toString() = "BadgeImageProperties(scaleType=$scaleType, adjustViewBounds=$adjustViewBounds, imageHeight=$imageHeight)"
    }

    private val binding = IconImageTextBinding.inflate(LayoutInflater.from(context), this)

    private val stylingManager by inject<StyleProvider>()

    var iconVisible = true
        private set

    /**
     * The scaleType attribute is read as an index into ScaleType.values(). A missing attribute
     * gives -1, which getOrNull turns into null. With no attrs, adjustViewBounds is null, and
     * imageHeight falls back to 0.
     */
    private val imageProperties = ImageProperties(
        ScaleType.values().getOrNull(attrs?.getAttributeIntValue(ANDROID_NS, "scaleType", -1) ?: -1),
        attrs?.getAttributeBooleanValue(ANDROID_NS, "adjustViewBounds", false),
        context.obtainStyledAttributes(attrs, ComponentRes.Badge)
            .getDimensionPixelSize(ComponentRes.Badge_imageHeight, 0),
    )

    /**
     * The style comes from createStyleFromMap. lsIconSize and lsIconColor are passed through to
     * the icon, so this is the only entry point that can resize the icon.
     */
    @JvmOverloads
    fun bindWithModel(
        name: String?,
        badgeModel: BadgeModel?,
        lsIconSize: Space? = null,
        lsIconColor: Boolean = false,
    ) {
        val badgeStyle = BadgeStyle.createStyleFromMap(name, stylingManager)
        applyModel(badgeStyle, badgeModel, lsIconSize, lsIconColor)
    }

    /**
     * The style comes from createStyle, and the icon keeps its default size and no resize.
     */
    fun bindByName(
        name: String?,
        badgeModel: BadgeModel?,
    ) {
        val badgeStyleModel = BadgeStyle.createStyle(name, stylingManager)
        applyModel(badgeStyleModel, badgeModel)
    }

    private fun applyModel(
        badgeStyle: BadgeStyle?,
        badgeModel: BadgeModel?,
        lsIconSize: Space? = null,
        lsIconColor: Boolean = false,
    ) {
        // The branches are checked in order, so text always wins over an icon alone or an image. A
        // model with text and an imageUrl but no iconName shows only the text. A null model
        // changes nothing.
        badgeModel?.run {
            when {
                hasText() && badgeModel.iconModel?.iconName != null -> {
                    val margin = resources.getDimensionPixelSize(ComponentDimens.badge_end_padding)
                    // The background and end margin are set only when the style carries a
                    // badgeStyle. Each missing text-spacing value counts as 0.
                    badgeStyle?.badgeStyle?.let {
                        binding.root.setSelectorBackground(it)
                        binding.root.setPadding(0, 0, margin, 0)
                    }

                    binding.text.run {
                        setStyle(badgeStyle?.badgeStyle)
                        setTextOrHide(badgeModel.textModel?.text)
                        val dimension = badgeStyle?.badgeDimens
                        setPadding(dimension?.tv?.startSpace ?: 0, dimension?.tv?.topSpace ?: 0, dimension?.tv?.endSpace ?: 0, dimension?.tv?.bottomSpace ?: 0)
                    }

                    binding.icon.run {
                        // The icon is made visible explicitly. lsIconColor is not passed here, so
                        // the icon is never resized by intrinsic size in this branch.
                        visibility = VISIBLE
                        configureIcon(badgeModel.iconModel, badgeStyle, lsIconSize)
                    }
                }

                hasText() -> configureText(badgeModel.textModel, badgeStyle)

                badgeModel.iconModel?.iconName != null -> {
                    binding.icon.run {
                        this@Badge.hideOtherChildren(this)
                        configureIcon(badgeModel.iconModel, badgeStyle, lsIconSize, lsIconColor)
                    }
                }

                badgeModel.imageModel?.imageUrl != null -> {
                    binding.image.run {
                        this@Badge.hideOtherChildren(this)
                        configureImage(this, false)
                        bindImageModel(badgeModel.imageModel)
                    }
                }
                else -> AppLogger.info(BadgeModel::class.java.simpleName, "applied not supported badge type")
            }
        }
    }

    private fun configureText(
        textModel: TextModel?,
        badgeStyle: BadgeStyle?,
    ) {
        binding.text.run {
            this@Badge.hideOtherChildren(this)
            setStyle(badgeStyle?.badgeStyle)
            setTextOrHide(textModel?.text)

            // only border and solid styles keep their start padding
            if (resolveStyle(badgeStyle?.badgeStyle)?.type !in setOf("border", "solid_with_border", "solid")) {
                binding.text.setPadding(0, binding.text.paddingTop, binding.text.paddingRight, binding.text.paddingBottom)
            }
        }
    }

    private fun configureIcon(
        iconModel: IconModel?,
        badgeStyle: BadgeStyle?,
        lsIconSize: Space? = null,
        lsIconColor: Boolean = false,
    ) {
        binding.icon.run {
            // A size is applied before the icon model is bound.
            lsIconSize?.let {
                applySize(it)
            }

            // If binding fails, iconVisible becomes false and the style colour is skipped. Nothing
            // here sets iconVisible back to true.
            if (!bindIconModel(iconModel)) {
                iconVisible = false
            } else {
                badgeStyle?.badgeStyle?.normal?.iconColor?.toInt()?.let { setIconColor(it) }
            }

            configureImage(this, lsIconColor)
        }
    }

    /**
     * imageHeight is never null, so the layout params are always replaced. They must be
     * LinearLayout.LayoutParams for the cast to succeed.
     */
    private fun configureImage(
        imageView: ImageView,
        needsResize: Boolean,
    ) {
        imageProperties.run {
            scaleType?.let { imageView.scaleType = it }
            adjustViewBounds?.let { imageView.adjustViewBounds = it }
            imageHeight?.let {
                imageView.layoutParams = (imageView.layoutParams as LinearLayout.LayoutParams).apply {
                    // A height of 0 (attribute unset) means WRAP_CONTENT.
                    height = if (it > 0) it else ViewGroup.LayoutParams.WRAP_CONTENT
                    // With needsResize, the drawable's intrinsic size is scaled by 2.8 and
                    // overrides that height. For example, a 10 by 20 drawable becomes 28 by 56
                    // pixels.
                    if (needsResize) {
                        width = (imageView.drawable.intrinsicWidth * 2.8).toInt()
                        height = (imageView.drawable.intrinsicHeight * 2.8).toInt()
                    }
                }
            }
        }
    }

    fun setIconColor(color: Int) {
        binding.icon.setIconColor(color)
    }

    /**
     * Width and height get the same value, so the icon area is square.
     */
    fun setIconSize(size: Int) {
        binding.icon.layoutParams = binding.icon.layoutParams.apply {
            width = size
            height = size
        }
    }

    fun setMaxTextWidth(width: Int) {
        binding.text.maxWidth = width
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
    }
}
