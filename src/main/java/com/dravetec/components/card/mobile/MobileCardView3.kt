/*
 * Renders a downloads-style mobile card with a poster, titles, an action icon, a download progress
 * control and a watch-progress indicator. bind runs its steps in a fixed order against a single
 * view binding: base binding, text styling, text, download control, click listeners, action
 * button, then progress. The visibility of the download progress bar is written by more than one
 * step, so the last one to run decides it. The remote config gates offline downloads and drives
 * the expiry check that hides the icon container. Download state changes come back through
 * DownloadMenuHandler and DownloadStateListener, which act on the same model and binding.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.R
import com.dravetec.components.card.model.CardAction
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.DownloadIconBinding
import com.dravetec.components.image.Image
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.text.Text
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject

class MobileCardView3 @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView(context, attributeSet, defStyleAttr) {

    /**
     * Inflated directly into this view, so the layout's views become this card's children.
     */
    private val binding: DownloadIconBinding =
        DownloadIconBinding.inflate(LayoutInflater.from(context), this, true)

    private val tag = CardStyle.CardType.DOWNLOADS_CARD

    /**
     * Both dependencies are resolved lazily through Koin on first access.
     */
    private val remoteAppConfig by inject<RemoteAppConfig>()
    private val amcnResources by inject<AmcnResources>()

    override val defTag get() = tag

    override val cardPosterImage: Image get() = binding.image

    override val cardTitle1: Text get() = binding.title

    override val cardTitle2: Text get() = binding.subtitle

    /**
     * This card type shows no content availability flag.
     */
    override val contentAvailabilityFlag: ContentAvailability? get() = null

    override fun bind(
        style: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>
    ) {
        // The base class receives DefaultCardCallbacks, while the caller's callbacks are wired
        // only into this view's own listeners and the download control.
        super.bind(style, cardModel, DefaultCardCallbacks())
        // Applies the text styles before setupTextFields sets the caption and subtitle text.
        applyCardStyle()
        setupTextFields(cardModel)
        updateDownloadVisibility(cardModel, callbacks)
        setupClickListeners(cardModel, callbacks)
        updateActionButton(cardModel)
        updateProgress(cardModel.progressBarModel, cardStyle?.progressStyleKey)
        cardModel.selected = true
        // Expiration seconds are converted to milliseconds, so 3600 becomes 3,600,000; a missing
        // analytics or expiration value is passed as null.
        if (CoreUtils.isWithinExpiryWindow(
                cardModel.analytics?.expirationSeconds?.toLong()?.let { TimeUnit.SECONDS.toMillis(it) },
                remoteAppConfig
            )
        ) {
            binding.iconContainer.visibility = View.GONE
        } else {
            binding.iconContainer.visibility = View.VISIBLE
        }
    }

    private fun setupTextFields(cardModel: MobileCardModel) {
        binding.caption.setTextOrHide(cardModel.cardTitle3?.text)
        binding.subtitle.setTextOrHide(cardModel.cardTitle4?.text)
    }

    fun updateDownloadVisibility(
        cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>
    ) {
        // A missing featureFlags object counts as disabled, and the progress bar is hidden.
        if (remoteAppConfig.featureFlags?.isOfflinePlaybackAllowed == true) {
            setupDownloadComponent(cardModel, callbacks)
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    fun setupClickListeners(
        cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>
    ) {
        binding.root.setOnClickListener {
            if (isClickable) {
                // A root click opens the menu only if the analytics say so; otherwise the action
                // is cleared, so an earlier action does not carry over.
                cardModel.action = if (cardModel.analytics?.opensMenu == true) {
                    CardAction.MENU
                } else {
                    null
                }
                callbacks.onCardClickListener(cardModel)
            }
        }

        binding.secondaryIcon.setOnClickListener {
            if (isClickable) {
                cardModel.action = CardAction.PLAY
                callbacks.onCardClickListener(cardModel)
            }
        }

        binding.primaryIcon.setOnClickListener {
            if (isClickable) {
                cardModel.action = null
                callbacks.onCardClickListener(cardModel)
            }
        }
    }

    fun applyCardStyle() {
        cardStyle?.let {
            binding.caption.applyTextStyle(it.cardTitle3Style)
            binding.subtitle.applyTextStyle(it.cardTitle4Style)
        } ?: run {
            AppLogger.error(
                MobileCardView3::class.java.simpleName, "base card style is null"
            )
        }
    }

    fun updateActionButton(cardModel: MobileCardModel) {
        // Play and menu cards show the secondary icon and the download control. All other cards
        // show the primary open-arrow icon instead.
        if (cardModel.cardMeta == CardAction.PLAY || cardModel.cardMeta == CardAction.MENU) {
            binding.primaryIcon.visibility = View.GONE
            // This runs after updateDownloadVisibility, so its visibility overrides the value set
            // there.
            binding.progressBar.visibility =
                if (remoteAppConfig.featureFlags?.isOfflinePlaybackAllowed == true) View.VISIBLE else View.GONE
            cardModel.actionIcon?.let { binding.secondaryIcon.bindIconModel(it) }
        } else {
            binding.primaryIcon.visibility = View.VISIBLE
            // Prefers the remotely supplied accessibility title and falls back to the bundled
            // string resource.
            binding.primaryIcon.contentDescription =
                amcnResources.getAccessibilityTitle("open_arrow_content_description")
                    ?: context.getString(R.string.open_arrow_content_description)
            binding.progressBar.visibility = View.GONE
            cardModel.actionIcon?.let { icon -> binding.primaryIcon.bindIconModel(icon) }
        }
    }

    fun setupDownloadComponent(
        cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>
    ) {
        // The progress bar is shown even when there is no downloadModel; in that case setup is
        // skipped.
        binding.progressBar.visibility = View.VISIBLE
        cardModel.downloadModel?.let {
            binding.progressBar.setup(
                cardStyle?.downloadStyleKey,
                it,
                DownloadMenuHandler(cardModel, callbacks),
                DownloadStateListener(cardModel, this)
            )
        }
    }

    fun updateProgress(progressModel: ProgressBarModel?, style: String?) {
        // A percentile of 0 or less, or no model, hides the indicator, so content that has not
        // been started shows no bar.
        if (progressModel != null && progressModel.percentile > 0) {
            binding.progressIndicator.visibility = View.VISIBLE
            binding.progressIndicator.bind(style, progressModel)
        } else {
            binding.progressIndicator.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Gives DownloadStateListener access to the private binding so it can change the secondary
         * icon.
         */
        fun getBinding(owner: MobileCardView3): DownloadIconBinding {
            return owner.binding
        }
    }
}
