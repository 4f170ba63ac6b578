/*
 * Lays out two rows of badges, primary and secondary, each arranged by a ConstraintLayout Flow
 * from the inflated flow layout. A call to bind can replace the style from a key and applies its
 * per-row margins. It then rebuilds each Flow from the model's lists, creating one Badge per entry
 * and adding it both to this layout and to the Flow. After layout, a posted task caps a text
 * badge's width against the badge before it. An icon height cap read from XML attributes applies
 * to icons in both rows.
 */
package com.dravetec.components.subheadings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.applyMargins
import com.dravetec.base.extensions.removeReferencedViews
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentRes
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.databinding.FlowLayoutBinding
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.subheadings.model.SubheadingsStyle
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class Subheadings
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : ConstraintLayout(context, attrs, defStyleAttr),
        AppKoinComponent {
        private val binding = FlowLayoutBinding.inflate(LayoutInflater.from(context), this)
        private val stylingManager by inject<StyleProvider>()
        var style: SubheadingsStyle? = null
        // Pixel size read from the attributes, or -1 when unset; only a positive value is used, as
        // the maximum height of each badge icon.
        var badgeSpacing: Int? = null

        init {
            readAttributes(context, attrs)
        }

        private fun readAttributes(
            context: Context,
            attrs: AttributeSet?,
        ) {
            val typedArray = context.obtainStyledAttributes(attrs, ComponentRes.Subheadings)
            badgeSpacing = typedArray.getDimensionPixelSize(ComponentRes.Subheadings_iconMaxHeight, -1)
            typedArray.recycle()
        }

        fun bind(
            model: SubheadingsModel?,
            badgeStyleKey: String?,
            styleKey: String?,
            iconSize: Int? = null,
        ) {
            // Without a key the previous style is kept and applied again, so a later bind can
            // leave the key out.
            if (styleKey != null) {
                this.style = SubheadingsStyle.create(styleKey, stylingManager)
            }

            applyStyle(style)

            populateFlow(
                binding.firstFlow,
                model?.subheadings,
                badgeStyleKey,
                styleKey,
                iconSize,
            )
            populateFlow(
                binding.secondFlow,
                model?.secondarySubheadings,
                badgeStyleKey,
                styleKey,
                iconSize,
            )
        }

        private fun populateFlow(
            flow: Flow,
            badges: List<BadgeModel>?,
            badgeStyleKey: String?,
            styleKey: String?,
            iconSize: Int?,
        ) {
            flow.removeReferencedViews()

            // A null list hides the row, while an empty list keeps it visible with no badges; a
            // null model therefore hides both rows.
            if (badges == null) {
                flow.visibility = View.GONE
            } else {
                flow.visibility = View.VISIBLE
            }

            val badgesFlow = mutableListOf<View>()
            badges?.forEachIndexed { index, element ->
                val context = context
                val isBadge: Boolean
                val badge = Badge(context)
                element.iconModel?.let {
                    // Badges whose icon cannot be drawn are skipped entirely.
                    if (!it.hasIconDrawable(context)) {
                        return@forEachIndexed
                    }

                    // An explicit icon size is applied only to entries that have an icon.
                    iconSize?.let { iconSize ->
                        badge.setIconSize(iconSize)
                    }
                }

                // Once laid out, keep the text from overflowing the space left by the previous badge.
                val position = badgesFlow.size
                // The position counts only badges actually added, not the list index, so skipped
                // icon entries leave no gap. needsSeparator requires a position above zero, so
                // badgesFlow[position - 1] exists when the task runs.
                post {
                    if (needsSeparator(element, position)) {
                        val badgeWidth = badgesFlow[position - 1].width
                        val separatorWidth =
                            (
                                resources.getDimensionPixelSize(
                                    ComponentDimens.subheadings_separator_width,
                                )
                            )
                        // Example: a 300 px wide layout, a 100 px previous badge and an 8 px
                        // separator leave 192 px for this badge's text.
                        badge.setMaxTextWidth(width - badgeWidth - separatorWidth)
                    }
                }

                isBadge = element.badgeType == BadgeType.BADGE
                // BADGE entries use the badge style key, and every other type uses the subheadings
                // key.
                val tempStyleKey = if (isBadge) badgeStyleKey else styleKey
                badgeSpacing?.let { spacing ->
                    if (spacing > 0) {
                        element.iconModel?.let {
                            // This writes into the entry's own icon model, so the cap stays on the
                            // model after bind returns.
                            it.maxHeight = spacing
                        }
                    }
                }

                // BADGE and TEXT entries bind from the model's content, and any other type binds
                // by name.
                if (element.badgeType == BadgeType.BADGE ||
                    element.badgeType == BadgeType.TEXT
                ) {
                    badge.bindWithModel(tempStyleKey, element)
                } else {
                    badge.bindByName(tempStyleKey, element)
                }

                // A Flow refers to its views by id, so each new badge needs a unique one before it
                // is referenced.
                badge.id = View.generateViewId()
                addView(badge, index)
                flow.addView(badge)
                badgesFlow.add(badge)
            }
        }

        private fun applyStyle(subheadingsStyle: SubheadingsStyle?) {
            subheadingsStyle?.primarySubheadingsMargins?.let {
                binding.firstFlow.applyMargins(it.selectStyle(context))
            }
            subheadingsStyle?.secondarySubheadingsMargins?.let {
                binding.secondFlow.applyMargins(it.selectStyle(context))
            }
        }

        // True for any entry with text after the first added badge, so the first badge never gets
        // a width cap.
        private fun needsSeparator(
            element: BadgeModel,
            index: Int,
        ) = element.hasText() && index > 0
    }
