/*
 * Binds an InfoDetailsCardModel into an inflated layout with a badge, a description, a
 * watch-progress bar and caption, subheadings, a primary play button, secondary buttons placed in
 * a flow, and an optional download button. bind resolves the card style first because every setup
 * step reads cardStyle. It then runs the setup steps and stores the callbacks and model that the
 * click handlers read later. A click writes a clickAction or a route into the stored model and
 * reports it through onCardClickListener. After each click the play button and secondary buttons
 * rebind themselves to show their toggled state.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dravetec.base.extensions.removeReferencedViews
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.button.Button
import com.dravetec.components.button.ButtonComponent
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.InfoDetailCardStyle
import com.dravetec.components.card.model.InfoDetailsCardModel
import com.dravetec.components.databinding.ButtonFlowBinding
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.routing.NavigationRouteModel
import org.koin.core.component.inject

class InfoDetailsCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BaseCardView2<InfoDetailsCardModel>(context, attrs, defStyle) {
    private val binding = ButtonFlowBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The play-button state shown the next time setupPlayButton runs. It alternates between
     * playButton's selected and unselected models.
     */
    var primaryButtonModel: ButtonModel? = null
    var callbacks: CardClickCallbacks<InfoDetailsCardModel>? = null
    var cardModel: InfoDetailsCardModel? = null
    var cardStyle: InfoDetailCardStyle? = null

    private val remoteAppConfig: RemoteAppConfig by inject()

    /**
     * Sets the route and clears any clickAction left by an earlier watchlist or description click,
     * so the reported model carries only the route. Does nothing until bind has stored a model.
     */
    private fun setOnPlayClick(routeModel: NavigationRouteModel?) {
        cardModel?.let { model ->
            model.metaData?.route = routeModel
            model.clickAction = null
            callbacks?.onCardClickListener(model)
        }
    }

    /**
     * Flips the toggle and reports the server action of the state being left. For example, if the
     * button was selected, the selected state's action is used and the button becomes unselected.
     */
    private fun setOnWatchListClick(buttonModel: ButtonModel) {
        if (buttonModel.selected?.currentState == true) {
            buttonModel.selected?.currentState = false
            cardModel?.clickAction =
                ClickAction.fromKey(buttonModel.selected?.serverMetadata?.action)
        } else {
            buttonModel.selected?.currentState = true
            cardModel?.clickAction =
                ClickAction.fromKey(buttonModel.unselected?.serverMetadata?.action)
        }

        cardModel?.let {
            callbacks?.onCardClickListener(it)
        }
    }

    /**
     * Each secondary button is a fixed 80x48 dp. It needs a generated id because the flow tracks
     * its views by id. The view is added to bodyLayout before the flow references it.
     */
    private fun setupAsSecondaryButton(view: View) {
        val width = LayoutHelper.dpToPx(80, view.context)
        val height = LayoutHelper.dpToPx(48, view.context)
        view.layoutParams = ConstraintLayout.LayoutParams(width, height)
        view.id = View.generateViewId()
        binding.bodyLayout.addView(view)
        binding.tagFlow.addView(view)
    }

    private fun setupBadge(badgeModel: BadgeModel?) {
        with(binding.badge) {
            if (badgeModel != null) {
                this.isVisible = true
                bindWithModel(cardStyle?.badge, badgeModel)
            } else {
                this.isGone = true
            }
        }
    }

    /**
     * References are cleared first so that a rebind starts from an empty flow instead of appending
     * to the old buttons. This runs before setupDownloadButton, so the download button lands after
     * these.
     */
    private fun setupButtons(buttons: List<ButtonModel>?) {
        binding.tagFlow.removeReferencedViews()
        buttons?.forEach { buttonModel ->
            val view = Button(context)
            bindButton(view, buttonModel)
            cardStyle?.secondaryButtons?.let { view.setStyle(it) }
            view.layoutIconGravity(
                Button.Gravity.TOP,
                0,
                0,
                0,
                LayoutHelper.dpToPx(4, context)
            )
            setupAsSecondaryButton(view)
        }
    }

    /**
     * Only a model with a downloadComponent gets a view; otherwise nothing is added.
     */
    private fun setupDownloadButton(buttonModel: ButtonModel?) {
        if (buttonModel?.downloadComponent != null) {
            val view = ButtonComponent(context)
            view.bind(cardStyle?.downloadButtonKey, buttonModel)
            setupAsSecondaryButton(view)
        }
    }

    /**
     * The button shows primaryButtonModel when it is set, else the given model. Its click reports
     * the route and then calls this method again, which shows the other state. For example, with
     * no progress, bind sets unselected. The first pass shows unselected and stores selected, and
     * a click then shows selected and stores unselected.
     */
    private fun setupPlayButton(buttonModel: ButtonModel?) {
        with(binding.actionButton) {
            if (buttonModel != null) {
                this.isVisible = true
                setup(cardStyle?.primaryButton, primaryButtonModel ?: buttonModel, {
                    setOnPlayClick(it)
                    setupPlayButton(buttonModel)
                })
                // The next bind shows the other state of the play button
                primaryButtonModel = if (primaryButtonModel == buttonModel.unselected) {
                    buttonModel.selected
                } else {
                    buttonModel.unselected
                }
            } else {
                this.isGone = true
            }
        }
    }

    /**
     * A null model or a percentile of 0 or less hides both the bar and the caption. Otherwise the
     * caption reads the watched minutes plus "m", so 12 becomes "12m".
     */
    private fun setupProgressBar(progressBarModel: ProgressBarModel?) {
        if (progressBarModel != null && progressBarModel.percentile > 0.0) {
            with(binding.loadingBar) {
                this.isVisible = true
                binding.captionText.visibility = View.VISIBLE
                bind(this.tag.toString(), progressBarModel)
                binding.captionText.applyTextStyle(cardStyle?.progressText)
                binding.captionText.text = "${progressBarModel.watchedMinutes}m"
            }
        } else {
            binding.loadingBar.isGone = true
            binding.captionText.isGone = true
        }
    }

    private fun setupRating(subheadingsModel: SubheadingsModel?) {
        with(binding.subheadings) {
            bind(
                subheadingsModel,
                cardStyle?.badgeSubhead,
                cardStyle?.textSubhead,
                cardStyle?.badgeSubheadColor
            )
        }
    }

    /**
     * The lambda passed to bindText marks the model with ShowMoreDescription and reports it to the
     * callbacks.
     */
    private fun setupTitle(textModel: TextModel?) {
        binding.ellipsizedText.bindText(
            cardStyle?.title,
            textModel
        ) {
            cardModel?.clickAction = ClickAction.ShowMoreDescription

            cardModel?.let {
                callbacks?.onCardClickListener(it)
            }
        }
    }

    /**
     * Shows the selected state model when currentState is true, else the unselected one, and falls
     * back to buttonModel when that state is null. A click with no route toggles the watchlist and
     * a click with a route is treated as play. Either way the same button is then rebound to show
     * the new state.
     */
    fun bindButton(button: Button, buttonModel: ButtonModel) {
        val model = if (buttonModel.selected?.currentState == true) {
            buttonModel.selected
        } else {
            buttonModel.unselected
        }
        button.setup(null, model ?: buttonModel, { routeModel ->
            if (routeModel == null) {
                setOnWatchListClick(buttonModel = buttonModel)
            } else {
                setOnPlayClick(routeModel)
            }
            bindButton(button, buttonModel)
        })
    }

    override fun bind(
        styleKey: String?,
        cardModel: InfoDetailsCardModel,
        callbacks: CardClickCallbacks<InfoDetailsCardModel>,
    ) {
        // The style must be set before the setup calls below, because each of them reads
        // cardStyle.
        cardStyle = InfoDetailCardStyle.create(styleKey, stylingManager)
        // With watch progress the play button starts in its selected state
        primaryButtonModel = if (cardModel.progressBarModel == null) {
            cardModel.playButton?.unselected
        } else {
            cardModel.playButton?.selected
        }
        setupBadge(badgeModel = cardModel.badge)
        setupTitle(textModel = cardModel.description)
        setupProgressBar(progressBarModel = cardModel.progressBarModel)
        setupRating(subheadingsModel = cardModel.subheadings)
        setupPlayButton(buttonModel = cardModel.playButton)
        setupButtons(buttons = cardModel.buttons)
        // The download button appears only when the flag is explicitly true; null flags skip it.
        if (remoteAppConfig.featureFlags?.isOfflinePlaybackAllowed == true) {
            setupDownloadButton(buttonModel = cardModel.downloadButton)
        }

        // These fields are assigned after setup, but the click handlers read them only when a
        // click happens.
        this.callbacks = callbacks
        this.cardModel = cardModel
        setTtsDescription(cardModel.ttsModel)
        // Posted so that focus is requested on a later UI-thread pass rather than during bind.
        post {
            if (isAccessibilityServiceEnabled(context)) {
                this.sendAccessibilityFocus()
            }
        }
    }
}
