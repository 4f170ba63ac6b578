/*
 * Shows the program now airing on one channel, loaded from the EPG repository off the main thread,
 * and keeps a progress bar moving until that program ends. bind resets the card, loads styles,
 * then starts an async fetch whose result is applied only if programId still matches the id it
 * asked for. updateViews either hides the program details and shows the placeholder, or fills
 * every text view and starts a ProgressCountDownTimer. When the timer finishes, videoFinished
 * loads the program at the old end time, fades the card out and redraws it, and a listener fades
 * it back in. Detaching cancels the timer and attaching restarts it from currentProgram.
 */
package com.dravetec.components.card.ott

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.accessibility.AccessibilityNodeInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.lowercaseWords
import com.dravetec.base.extensions.scaleInAnimation
import com.dravetec.base.extensions.scaleOutAnimation
import com.dravetec.base.extensions.setOutlinedBackground
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.card.model.CardSizeListener
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.LiveChannelOttStyle
import com.dravetec.components.card.model.OttImageCardModel
import com.dravetec.components.databinding.CardContentBinding
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.model.TextModelFactory
import com.dravetec.core.epg.EpgProgram
import com.dravetec.core.epg.EpgRepository
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.styling.model.entity.State
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class LiveChannelOttCard(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseOttCardView<OttImageCardModel>(context, attrs), CardSizeListener {

    override val cardType: CardStyle.CardType = CardStyle.CardType.LIVE_EPG_CARD

    /**
     * The content layout is inflated with this card as its parent, and every view the card updates
     * is reached through this binding, including from the nested timer class.
     */
    private val binding = CardContentBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    /**
     * Resolved lazily through Koin on first use, which is the first fetch.
     */
    private val epgDataManager: EpgRepository by inject()

    /**
     * Channel id (model.network) of the latest fetch. Async work compares against it after
     * returning so that results for an earlier bind are dropped.
     */
    private var programId: String? = null
    private var channelLogo: String? = null
    /**
     * Fallback image URL used whenever no program image is given. clearState resets it, and
     * setPlaceholderImage keeps the reset value when the model has no placeholder.
     */
    private var placeholderImage: String = ""
    /**
     * Kept so onAttachedToWindow can rebuild the timer after a detach without refetching.
     */
    private var currentProgram: EpgProgram? = null

    /**
     * At most one timer runs at a time, because every path that creates one calls cancelTimer
     * first.
     */
    private var progressTimer: CountDownTimer? = null
    /**
     * Length of each half of the fade-out and fade-in done when a program ends.
     */
    private val fadeDurationMs: Long = 300L

    private var cardStyle: LiveChannelOttStyle? = null
    private var focusStyle: SelectorStyle? = null
    private var route: NavigationRouteModel? = null
    private var ttsModel: TTSModel? = null

    /**
     * Main.immediate runs a launched block at once when already on the main thread. SupervisorJob
     * keeps one failed fetch from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    /**
     * When currentProgram is null this only cancels, so an unbound card starts no timer.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupTimer(currentProgram)
    }

    /**
     * Stops the once-a-second ticks while the card is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimer()
    }

    /**
     * Styles load first because later steps read cardStyle and focusStyle. clearState runs before
     * the fetch so no timer or program from a previous bind survives.
     */
    override fun bind(
        placeholderImage: String?,
        ottCardModel: OttImageCardModel,
        onItemClickListener: (item: OttImageCardModel) -> Unit,
        onItemFocusChangeListener: (item: OttImageCardModel, hasFocus: Boolean) -> Unit,
        onOptionsClickListener: (item: OttImageCardModel) -> Unit,
        shouldChangeButtonState: (item: OttImageCardModel) -> Boolean,
    ) {
        loadCardStyles(placeholderImage, ottCardModel)
        clearState()
        setPlaceholderImage(ottCardModel.image?.placeHolderUrl)
        fetchProgramInfo(ottCardModel)
        setupImage(ottCardModel.image?.placeHolderUrl)
        setupBadge(binding.secondaryBadge, ottCardModel.topLeftBadge, cardStyle?.topLeftLiveBadge)
        setClickListener(ottCardModel, onItemClickListener)
        setFocusListener(ottCardModel, onItemFocusChangeListener)
        setupContentDescription(ottCardModel.ttsModel)
        this.ttsModel = ottCardModel.ttsModel
        // Accessibility focus landing on the card itself is forwarded to the container, which
        // carries the description and the click and focus listeners.
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?,
                ): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                        binding.containerView.sendAccessibilityFocus()
                    }
                    // The default handling still runs after the forward, so the card also reports
                    // the action as usual.
                    return super.performAccessibilityAction(host, action, args)
                }
            },
        )
    }

    /**
     * Height 0 with a ratio lets ConstraintLayout derive the height from the width. For example,
     * 16 and 9 give "16:9", so a 320 px wide container becomes 180 px tall.
     */
    override fun onSizeChanged(width: Int, height: Int) {
        with(binding.containerView) {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = "$width:$height"
            params.height = 0
            layoutParams = params
        }
    }

    /**
     * Cancelling first matters because a live timer would otherwise call videoFinished for the old
     * channel.
     */
    private fun clearState() {
        cancelTimer()
        channelLogo = null
        currentProgram = null
        programId = null
        placeholderImage = ""
    }

    /**
     * programId is set inside the coroutine. When bind runs on the main thread, this happens at
     * once thanks to Main.immediate, before the IO switch.
     */
    private fun fetchProgramInfo(model: OttImageCardModel) {
        launchCoroutine {
            programId = model.network
            val requestedId = programId
            var logo: String? = null
            var program: EpgProgram? = null
            // With no network, both logo and program stay null, and updateViews then hides the
            // program details.
            requestedId?.let {
                withContext(Dispatchers.IO) {
                    logo = epgDataManager.getSchedule(it)?.subtitle
                    program = epgDataManager.getCurrentProgram(it)
                }
            }
            // A rebind while the IO work was pending changes programId, so the stale logo and
            // program are discarded.
            if (programId != requestedId) return@launchCoroutine
            channelLogo = logo
            currentProgram = program
            updateViews()
        }
    }

    /**
     * The channel logo badge is drawn first, so it appears even when no program is shown.
     */
    private fun updateViews() {
        setupBadge(
            binding.badge,
            BadgeModel(imageModel = ImageModel(imageUrl = channelLogo), badgeType = BadgeType.ICON),
            cardStyle?.bottomRightChannelBadge,
        )
        val startTime = currentProgram?.startTime
        val endTime = currentProgram?.endTime
        // No program times, or the program has not started yet: hide the program details
        if (startTime == null || endTime == null || TimeUnit.SECONDS.toMillis(startTime) > System.currentTimeMillis()) {
            with(binding) {
                title.isVisible = false
                subheadings.isVisible = false
                subtitle.isVisible = false
                caption.isVisible = false
                progressBar.isVisible = false
            }
            // Only the placeholder image is shown until a started program is available.
            setupImage(placeholderImage)
            return
        }
        // Reached only with both times set and a started program, so the progress bar, caption and
        // timer all get valid times.
        setupProgress(currentProgram)
        setupImage(currentProgram?.imageUrl)
        setupVideoTime(currentProgram)
        setupTimer(currentProgram)
        setupTitle(currentProgram)
        setupDescription(currentProgram)
        setupSubheadings(currentProgram)
        setupTTS(currentProgram)
    }

    /**
     * A null URL keeps the value clearState left.
     */
    private fun setPlaceholderImage(imageUrl: String?) {
        if (imageUrl != null) {
            this.placeholderImage = imageUrl
        }
    }

    private fun setClickListener(
        model: OttImageCardModel,
        onItemClickListener: (item: OttImageCardModel) -> Unit,
    ) {
        // The click passes a copy of the model whose metaData is the ottMetaData copy with
        // navigationRoute replaced by route. If ottMetaData is null, metaData is null.
        binding.containerView.setOnClickListener {
            onItemClickListener.invoke(
                model.copy(
                    metaData = model.ottMetaData?.copy(
                        navigationRoute = route,
                    ),
                ),
            )
        }
    }

    private fun setFocusListener(
        model: OttImageCardModel,
        onItemFocusChangeListener: (item: OttImageCardModel, hasFocus: Boolean) -> Unit,
    ) {
        // The outer listener hears about the focus change before the scale animation starts and
        // the style is applied.
        binding.containerView.setOnFocusChangeListener { _, hasFocus ->
            onItemFocusChangeListener.invoke(model, hasFocus)
            var state: State? = null
            when (hasFocus) {
                true -> {
                    // The animation runs on the whole card, and FocusInAnimationListener lifts it
                    // in z as soon as it starts.
                    startAnimation(
                        scaleInAnimation(
                            1.05f,
                            0.5f,
                            true,
                        ).apply {
                            setAnimationListener(
                                FocusInAnimationListener(),
                            )
                        },
                    )
                    state = focusStyle?.focused
                }

                false -> {
                    startAnimation(
                        scaleOutAnimation(
                            1.05f,
                            0.5f,
                            true,
                        ).apply {
                            setAnimationListener(
                                FocusOutAnimationListener(),
                            )
                        },
                    )
                    state = focusStyle?.normal
                }
            }
            // A null focusStyle gives a null state, which applyFocusStyle only logs.
            applyFocusStyle(state)
        }
    }

    /**
     * "none" removes the background. "border" draws an outline only when the state has a stroke.
     * Any other type, including a null state, is logged and leaves the background unchanged.
     */
    private fun applyFocusStyle(state: State?) {
        when (state?.type) {
            "none" -> {
                binding.containerView.background = null
            }

            "border" -> {
                if (state?.hasStroke() == true) {
                    binding.containerView.setOutlinedBackground(
                        strokeWidth = state.strokeWidth,
                        strokeColor = state.strokeColor,
                        cornerRadius = state.cornerRadius,
                        cornerLeftTop = true,
                        cornerRightTop = true,
                        cornerLeftBottom = true,
                        cornerRightBottom = true,
                        gradient = state.gradient,
                    )
                }
            }
            else -> {
                AppLogger.info(
                    LiveChannelOttCard::class.java.simpleName,
                    "::applied not supported selector type ${state?.type}",
                )
            }
        }
    }

    /**
     * With category "News", subtitle "Evening" and title "Headlines", the title view shows
     * "Evening" and this shows "News: Headlines". With a blank subtitle, the title goes to the
     * title view instead and is not repeated here.
     */
    private fun setupDescription(currentData: EpgProgram?) {
        var epgText = ""
        if (!currentData?.category.isNullOrBlank()) {
            epgText = currentData?.category + ": "
        }
        if (!currentData?.subtitle.isNullOrBlank()) {
            epgText += currentData?.title
        }
        val descriptionModel = TextModelFactory.createTextModel(epgText)
        binding.subtitle.apply {
            isVisible = descriptionModel?.text != null
            setText(descriptionModel?.text)
            applyTextStyle(cardStyle?.description)
        }
    }

    /**
     * Any null URL falls back to placeholderImage.
     */
    private fun setupImage(imageUrl: String?) {
        binding.image.bindImageModel(ImageModel(imageUrl = imageUrl ?: placeholderImage))
    }

    /**
     * Formatted start and end times are shown as "start - end", and the caption is hidden when
     * either raw time is missing.
     */
    private fun setupVideoTime(currentData: EpgProgram?) {
        val currentTimeStartTime = currentData?.startTime
        val currentTimeEndTime = currentData?.endTime
        if (currentTimeStartTime != null && currentTimeEndTime != null) {
            val timeText = "${currentData?.formattedStartTime} - ${currentData?.formattedEndTime}"
            binding.caption.apply {
                visibility = View.VISIBLE
                setText(timeText)
                applyTextStyle(cardStyle?.progressTime)
            }
        } else {
            binding.caption.isVisible = false
        }
    }

    /**
     * The bar is bound at 0 percent here, and the timer's ticks then set the real value.
     */
    private fun setupProgress(currentData: EpgProgram?) {
        binding.progressBar.apply {
            val progressBarCustomViewModel =
                ProgressBarModel(
                    percentile = 0.0,
                )
            isVisible = currentData?.startTime != null && currentData.endTime != null
            bind(tag.toString(), progressBarCustomViewModel)
        }
    }

    private fun setupTitle(currentData: EpgProgram?) {
        // The subtitle takes the title slot when present, and setupDescription then moves the
        // title into the description.
        val title = TextModel(currentData?.subtitle ?: currentData?.title)
        binding.title.apply {
            isVisible = title.text != null
            setText(title.text)
            applyTextStyle(cardStyle?.title)
        }
    }

    /**
     * The content rating badge always comes before the genre text, and the row is hidden when
     * neither exists.
     */
    private fun setupSubheadings(currentData: EpgProgram?) {
        val subheadings = mutableListOf<BadgeModel>()
        val subHeadingData = currentData?.genres
        val contentRating = currentData?.badge

        if (!contentRating.isNullOrEmpty()) {
            subheadings.add(
                BadgeModel(
                    textModel = TextModel(contentRating),
                    badgeType = BadgeType.BADGE,
                ),
            )
        }

        if (!subHeadingData.isNullOrBlank()) {
            // Only the genre part before the first "/", "," or "." is kept. For example,
            // "Drama/Comedy" keeps "Drama" before lowercaseWords is applied.
            val modifiedText =
                subHeadingData.split(
                    "/",
                    ",",
                    ".",
                )[0].lowercaseWords()
            subheadings.add(
                BadgeModel(
                    textModel = TextModel(modifiedText),
                    badgeType = BadgeType.TEXT,
                ),
            )
        }

        binding.subheadings.apply {
            visibility = if (subheadings.isEmpty()) View.GONE else View.VISIBLE
            bind(
                model = SubheadingsModel(subheadings = subheadings),
                styleKey = cardStyle?.textSubheadKey,
                badgeStyleKey = cardStyle?.badgeSubheadKey,
                iconSize = cardStyle?.badgeSubheadColor,
            )
        }
    }

    /**
     * Times arrive in seconds and are converted to ms. For example, start 1000 s, end 4600 s and
     * now 2800 s give 1800000 ms left, 1800000 ms elapsed and a 3600000 ms total.
     */
    private fun setupTimer(currentData: EpgProgram?) {
        cancelTimer()
        val startTime = currentData?.startTime
        val endTime = currentData?.endTime
        if (endTime != null && startTime != null) {
            val startUTC = TimeUnit.SECONDS.toMillis(startTime)
            val endUTC = TimeUnit.SECONDS.toMillis(endTime)
            val progressCustomViewModel =
                ProgressBarModel(
                    percentile = 0.0,
                )
            val currentTime = System.currentTimeMillis()

            // A program that has already ended skips the timer and goes straight to loading the
            // next one.
            if (endUTC <= currentTime) {
                videoFinished(
                    progressBarViewModel = progressCustomViewModel,
                    endEpochTime = endTime,
                )
                return
            }
            progressTimer = ProgressCountDownTimer(
                millisUntilFinished = endUTC - currentTime,
                millisIncrement = endUTC - startUTC - (endUTC - currentTime),
                progressBarViewModel = progressCustomViewModel,
                totalDuration = endUTC - startUTC,
                liveChannelOttCard = this,
                endEpochTime = endTime,
            ).apply {
                start()
            }
        }
    }

    /**
     * Safe to call repeatedly. Nulling the field also lets setupTimer tell that no timer is
     * active.
     */
    private fun cancelTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Fills the bar, then asks the repository for the program airing at the old end time, which is
     * in seconds, and redraws with it. updateViews may then start a fresh timer for that program.
     */
    private fun videoFinished(
        progressBarViewModel: ProgressBarModel,
        endEpochTime: Long,
    ) {
        progressBarViewModel.percentile = 100.0
        binding.progressBar.setProgress(progressBarViewModel)
        cancelTimer()
        launchCoroutine {
            programId?.let {
                val program = withContext(Dispatchers.IO) {
                    epgDataManager.getProgramAt(it, endEpochTime)
                }
                // A rebind during the lookup changes programId, so the fade and redraw are skipped
                // for the stale channel.
                if (programId != it) return@launchCoroutine
                currentProgram = program
            }
            // ViewPropertyAnimator starts on its own without start().
            // VideoFinishedAnimationListener fades the card back in after fadeDurationMs.
            animate()
                .alpha(0f)
                .setDuration(fadeDurationMs)
                .setListener(VideoFinishedAnimationListener(this@LiveChannelOttCard))
            updateViews()
        }
    }

    /**
     * Every launched block runs on the card's main-thread scope, so state fields are only written
     * on the main thread.
     */
    private fun launchCoroutine(block: suspend () -> Unit) {
        scope.launch {
            block()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout when there is no model. A
     * null style key falls back to "badge".
     */
    private fun setupBadge(
        badge: Badge,
        model: BadgeModel?,
        key: String?,
    ) {
        badge.apply {
            visibility = if (model == null) View.INVISIBLE else View.VISIBLE
            model?.let { bindWithModel(name = key ?: "badge", badgeModel = it) }
        }
    }

    private fun loadCardStyles(
        placeholderImage: String?,
        model: OttImageCardModel,
    ) {
        // The let runs even for a null route, so route is always overwritten on bind.
        model.ottMetaData?.navigationRoute.let { routeModel ->
            route =
                routeModel
        }
        // stylingManager comes from the base class. The style is rebuilt on every bind.
        cardStyle = LiveChannelOttStyle.create(placeholderImage, stylingManager)
        focusStyle = cardStyle?.cardSelectorStyle
    }

    private fun setupContentDescription(ttsModel: TTSModel?) {
        binding.containerView.setTtsDescription(ttsModel)
    }

    /**
     * Replaces the description from the model's TTS data with the program's own description once a
     * started program is shown.
     */
    private fun setupTTS(currentProgram: EpgProgram?) {
        binding.containerView.contentDescription = currentProgram?.contentDescription
    }

    /**
     * Raises the card above its neighbours while it changes scale on focus.
     */
    private inner class FocusInAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            // Raised at the start, so the growing card draws above its neighbours for the whole
            // scale-up.
            translationZ = 1f
        }

        override fun onAnimationEnd(animation: Animation) {}

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Puts the card back level with its neighbours once the focus-out animation ends.
     */
    private inner class FocusOutAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // Lowered only at the end, so the card stays on top while it shrinks back.
            translationZ = 0f
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Moves the progress bar on once a second, from the time elapsed, and hands over to
     * videoFinished when the program ends.
     */
    private class ProgressCountDownTimer(
        millisUntilFinished: Long,
        private var millisIncrement: Long,
        private val progressBarViewModel: ProgressBarModel,
        private val totalDuration: Long,
        private val liveChannelOttCard: LiveChannelOttCard,
        private val endEpochTime: Long,
    ) : CountDownTimer(millisUntilFinished, TimeUnit.SECONDS.toMillis(1)) {
        /**
         * Elapsed time is the total minus what is left. For example, a total of 3600000 with
         * 900000 left gives 2700000 elapsed, which goes to calculatePercentage.
         */
        override fun onTick(millisUntilFinished: Long) {
            millisIncrement = totalDuration - millisUntilFinished
            progressBarViewModel.percentile = CoreUtils.calculatePercentage(totalDuration, millisIncrement)
            liveChannelOttCard.binding.progressBar.setProgress(progressBarViewModel)
        }

        override fun onFinish() {
            // Hands over to the card, which cancels this timer and loads the next program.
            liveChannelOttCard.videoFinished(progressBarViewModel, endEpochTime)
        }
    }

    /**
     * Fades the card back in once it has faded out for the next program.
     */
    private class VideoFinishedAnimationListener(private val card: LiveChannelOttCard) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Clearing the listener matters because the view's animator is shared, and a leftover
            // listener would fade the card in again after any later animation.
            card.animate().alpha(1f).setDuration(card.fadeDurationMs).setListener(null).start()
        }
    }

    companion object {
    }
}
