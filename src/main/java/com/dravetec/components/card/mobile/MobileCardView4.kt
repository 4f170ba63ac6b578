/*
 * Binds an extended description card. The base bind fills the image, titles and availability, and
 * then this view loads its own ExtendedDescriptionCardStyle from stylingManager. It uses that
 * style for the info panel background, the device-specific container padding, the top-left badge
 * and its gradient, and the description text. bind must set styleModel before buildBackground and
 * bindCard, since both read it, and the background must exist before bindCard assigns it to the
 * info container. The click listener writes the route saved at bind time back into the model's
 * metadata before calling onCardClickListener.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.buildCornerRadii
import com.dravetec.base.extensions.createDrawable
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.base.extensions.toShapeType
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.ExtendedDescriptionCardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.ContentAvailabilityBinding2
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.utils.CoreUtils
import org.koin.core.component.get

internal class MobileCardView4(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseCardView(context, attrs, defStyle) {

    private var background: Drawable? = null
    private val binding = ContentAvailabilityBinding2.inflate(LayoutInflater.from(context), this, true)
    /**
     * Resolved through Koin when the view is constructed. Only isTablet is read from it, in
     * updatePadding.
     */
    private val config: LocalAppConfig = get()
    private var styleModel: ExtendedDescriptionCardStyle? = null
    private var styleEntity: SelectorStyle? = null
    private var navigationRoute: NavigationRouteModel? = null
    override val defTag: CardStyle.CardType = CardStyle.CardType.EXTENDED_DESCRIPTION_CARD
    override val cardPosterImage: Image get() = binding.image
    override val cardTitle1: Text get() = binding.info.title
    override val cardTitle2: Text get() = binding.info.subtitle
    override val contentAvailabilityFlag: ContentAvailability? get() = binding.availability

    override fun bind(
        tag: String?,
        cardModel: MobileCardModel,
        callbacks: CardClickCallbacks<MobileCardModel>,
    ) {
        super.bind(tag, cardModel, callbacks)
        // Saved before anything else so that the click handler can restore it later.
        navigationRoute = cardModel.metaData?.route
        styleModel = ExtendedDescriptionCardStyle.create(stylingManager)
        styleEntity = styleModel?.focusSelector
        background = buildBackground()
        bindCard(cardModel, styleModel)
        // If metaData is null at click time, the route is not restored, but the callback still
        // runs.
        setOnClickListener {
            cardModel.metaData?.route = navigationRoute
            callbacks.onCardClickListener(cardModel)
        }
    }

    /**
     * A null value means the default is kept. Otherwise the dp value goes through CoreUtils.dpToPx
     * and is truncated, so a result of 32.75 px becomes 32.
     */
    private fun resolveDimension(
        spaceValue: Int?,
        default: Int,
    ) = if (spaceValue != null) {
        CoreUtils.dpToPx(spaceValue.toFloat(), resources).toInt()
    } else {
        default
    }

    private fun buildBackground(): Drawable {
        val normalStyle = styleModel?.collectionCardInfo?.normal
        val cornerRadius = buildCornerRadii(
            normalStyle?.cornerRadius,
            normalStyle?.cornerLeftTop,
            normalStyle?.cornerRightTop,
            normalStyle?.cornerRightBottom,
            normalStyle?.cornerLeftBottom,
        )
        // Without a normal style the panel falls back to black with a zero-width stroke, and the
        // shape falls back to a rectangle.
        val backgroundColor = normalStyle?.background ?: Color.BLACK
        val strokeColor = normalStyle?.background ?: Color.TRANSPARENT
        val strokeWidth = normalStyle?.strokeWidth ?: 0f
        return createDrawable(
            backgroundColor,
            strokeWidth,
            strokeColor,
            (normalStyle?.shape ?: "rectangle").toShapeType(),
            cornerRadii = cornerRadius,
        )
    }

    /**
     * Padding and the badge use the style passed in, while setupTitle3 reads the styleModel field.
     * In bind these are the same object.
     */
    private fun bindCard(
        mobileCardModel: MobileCardModel,
        cardStyle: ExtendedDescriptionCardStyle?,
    ) {
        binding.info.infoContainer.background = background
        updatePadding(cardStyle?.cardDimenSpace)
        // When the style has no badge key, the name 'badge' is used.
        binding.info.topLeftBadge.bindWithModel(
            name = cardStyle?.extendedDescriptionBadgeKey ?: "badge",
            badgeModel = mobileCardModel.topLeftBadgeModel,
        )
        // Each missing gradient stop falls back to transparent, so with no badge style the
        // top-to-bottom gradient is fully transparent.
        binding.info.topLeftBadge.setThreeColorGradient(
            cardStyle?.extendedDescriptionBadge?.normal?.gradient?.start ?: Color.TRANSPARENT,
            cardStyle?.extendedDescriptionBadge?.normal?.gradient?.center ?: Color.TRANSPARENT,
            cardStyle?.extendedDescriptionBadge?.normal?.gradient?.end ?: Color.TRANSPARENT,
            GradientDrawable.Orientation.TOP_BOTTOM,
        )
        setupTitle3(mobileCardModel)
    }

    private fun updatePadding(dimensions: Dimensions?) {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The tabletLandscape branch is reached only on tablets in landscape; other devices
        // use mobile padding in either orientation.
        when {
            // Inside apply, paddingStart and the other padding values are the container's current
            // padding. Any side without a configured value therefore keeps what it already has,
            // including padding set by an earlier bind.
            config.isTablet && !isLandscape -> binding.container.apply {
                setPaddingRelative(
                    resolveDimension(dimensions?.tablet?.startSpace, paddingStart),
                    resolveDimension(dimensions?.tablet?.topSpace, paddingTop),
                    resolveDimension(dimensions?.tablet?.endSpace, paddingEnd),
                    resolveDimension(dimensions?.tablet?.bottomSpace, paddingBottom),
                )
            }
            config.isTablet && isLandscape -> binding.container.apply {
                setPaddingRelative(
                    resolveDimension(dimensions?.tabletLandscape?.startSpace, paddingStart),
                    resolveDimension(dimensions?.tabletLandscape?.topSpace, paddingTop),
                    resolveDimension(dimensions?.tabletLandscape?.endSpace, paddingEnd),
                    resolveDimension(dimensions?.tabletLandscape?.bottomSpace, paddingBottom),
                )
            }
            else -> binding.container.apply {
                setPaddingRelative(
                    resolveDimension(dimensions?.mobile?.startSpace, paddingStart),
                    resolveDimension(dimensions?.mobile?.topSpace, paddingTop),
                    resolveDimension(dimensions?.mobile?.endSpace, paddingEnd),
                    resolveDimension(dimensions?.mobile?.bottomSpace, paddingBottom),
                )
            }
        }
    }

    private fun setupTitle3(mobileCardModel: MobileCardModel) {
        binding.cardDescription.setTextOrHide(mobileCardModel.cardTitle3?.text)
        // Reads the styleModel field, which bind sets before bindCard calls this method.
        binding.cardDescription.applyTextStyle(styleModel?.descriptionStyle)
    }
}
