/*
 * Binds an ImageCardDetailsModel into an inflated layout holding a title, caption, air date,
 * subheadings and a download indicator. setup stores the model and an EpisodeOttStyle built from
 * the id, then fills the texts, decides download visibility and applies styles. setupSubheadings,
 * applyStyling and setupDownloadIndicator read that stored state, so setup must run first.
 * updateDownloadVisibility can be called again later to re-check the remote offline flag.
 */
package com.dravetec.components.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.dravetec.base.extensions.increaseHitArea
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.R as componentsR
import com.dravetec.components.card.model.EpisodeOttStyle
import com.dravetec.components.card.model.ImageCardDetailsModel
import com.dravetec.components.databinding.DownloadSubheadingsBinding
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import org.koin.core.component.inject

class CardDetails @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseDetailsView<ImageCardDetailsModel>(context, attrs, defStyleAttr) {

    private val remoteConfigLazy: Lazy<RemoteAppConfig> = inject()

    val binding: DownloadSubheadingsBinding

    private val remoteAppConfig: RemoteAppConfig get() = remoteConfigLazy.value

    private var cardDetailsState: EpisodeOttStyle? = null

    private var cardModel: ImageCardDetailsModel? = null

    init {
        // Passing this as the parent attaches the inflated views directly to this layout.
        binding = DownloadSubheadingsBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun setupSubheadings(model: SubheadingsModel?) {
        binding.subheadings.bind(
            model = model,
            badgeStyleKey = cardDetailsState?.badgeSubhead,
            styleKey = cardDetailsState?.textSubhead,
            iconSize = cardDetailsState?.badgeSubheadColor
        )
    }

    private fun applyStyling(styleState: EpisodeOttStyle) {
        binding.apply {
            description.applyTextStyle(styleState.title)
            tagText.applyTextStyle(styleState.airDate)
        }
    }

    fun updateDownloadVisibility() {
        // Only an explicit true shows the indicator; a null featureFlags or a null flag hides it.
        if (remoteAppConfig.featureFlags?.isOfflinePlaybackAllowed == true) {
            setupDownloadIndicator()
        } else {
            binding.download.visibility = View.GONE
        }
    }

    override fun setup(id: String?, model: ImageCardDetailsModel?, onMoreClickListener: (titleLink: String?) -> Unit) {
        // A null model leaves every view and the stored state as they were.
        if (model != null) {
            tag = id

            cardDetailsState = EpisodeOttStyle.create(id, stylingManager)
            cardModel = model
            binding.description.setTextOrHide(model.title?.text)

            // A caption tap passes the subtitle text, not the title, to onMoreClickListener.
            binding.captionText.bindText(cardDetailsState?.subtitle, model.subtitle) {
                onMoreClickListener(model.subtitle?.text)
            }
            binding.tagText.setTextOrHide(model.originalAirDate?.text)
            updateDownloadVisibility()
            setupSubheadings(model.subheadings)
            // Styles are applied after the texts are set; a null state skips styling.
            cardDetailsState?.let { applyStyling(it) }
        }
    }

    fun setupDownloadIndicator() {
        val downloadModel = cardModel?.downloadComponentModel
        downloadModel?.let {
            val statefulDownloadIndicatorStyle = cardDetailsState?.progressStyleKey
            binding.download.setup(statefulDownloadIndicatorStyle, it)
        }
        // The indicator is hidden when there is no download model, even if the offline flag is on.
        binding.download.isVisible = downloadModel != null
        binding.download.increaseHitArea(binding.download.resources.getDimension(componentsR.dimen.downloadHitArea))
    }
}
