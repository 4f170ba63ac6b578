/*
 * Shows a TV channel's currently airing program on a mobile card. It fetches the program and the
 * channel logo from the EPG repository off the main thread, then fills the title, description,
 * time range, subheadings, image and a progress bar. bind clears the previous state and starts a
 * coroutine load; when that finishes, bindProgram fills the views and starts a one-second
 * CountDownTimer that moves the progress bar toward the program's end. When the timer finishes,
 * the program airing at that end time is fetched and the card is refilled behind a fade. The timer
 * is cancelled on detach and rebuilt from currentProgram on attach.
 */
package com.dravetec.components.card.mobile

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.dravetec.base.common.viewScope
import com.dravetec.base.extensions.lowercaseWords
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.databinding.BadgeTextBinding
import com.dravetec.components.image.Image
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.progress_view.model.ProgressBarModel
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.model.TextModelFactory
import com.dravetec.core.epg.EpgProgram
import com.dravetec.core.epg.EpgRepository
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.DateFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class LiveChannelMobileCard(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView(context) {
    /**
     * Timer to handle updating the progress bar when schedule changes.
     */
    private var timer: CountDownTimer? = null

    /**
     * Running program load of the current binding.
     */
    private var loadJob: Job? = null

    /**
     * Current live program.
     */
    private var currentProgram: EpgProgram? = null

    /**
     * Used to get the current schedule.
     */
    private var channelId: String? = null

    /**
     * channelLogo used to display channel logo in bottomRightBadge.
     */
    private var channelLogo: String? = null

    /**
     * Binding.
     */
    private val binding = BadgeTextBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Inject epg manager.
     */
    private val epgDataManager by inject<EpgRepository>()

    override val defTag = CardStyle.CardType.LIVE_EPG_CARD

    /**
     * Placeholder image shown when the program content is hidden.
     */
    private var placeholderImage = ""

    /**
     * Binds the card model to the views.
     */
    override fun bind(cardKey: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        super.bind(cardKey, cardModel, callbacks)
        // resetState must run before setPlaceholderImage because it clears placeholderImage to "";
        // in the other order a recycled card would lose its new placeholder.
        resetState()
        setPlaceholderImage(cardModel.imageModel?.imageUrl)
        // The load runs in a coroutine, so the program views are filled later by bindProgram;
        // until then the card image set on the next line is shown.
        loadProgramInfo(cardModel)
        setupImage(cardModel.imageModel?.imageUrl)
        setupBadge(binding.secondBadge, cardModel.topLeftBadgeModel, cardStyle?.topLeftBadgeStyleKey)
    }

    /**
     * Keeps the given image as placeholder unless it is null.
     */
    private fun setPlaceholderImage(placeholder: String?) {
        // A null URL keeps the current value, which after resetState is "".
        if (placeholder != null) {
            placeholderImage = placeholder
        }
    }

    /**
     * For resetting all the data.
     */
    private fun resetState() {
        // Cancelling first stops a timer from a previously bound program from writing progress
        // into this card.
        cancelTimer()
        channelLogo = null
        currentProgram = null
        channelId = null
        placeholderImage = ""
    }

    /**
     * Setting up program timer.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebuilds the timer from the stored program and recomputes elapsed time from the clock,
        // so progress is right after time spent detached; if the program ended meanwhile,
        // setupTimer goes straight to onVideoFinished.
        setupTimer(currentProgram)
    }

    /**
     * Cancels the timer when the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this, the timer would keep updating views of a card that is off screen.
        cancelTimer()
    }

    /**
     * Hides the program details unless a program with known times is currently live.
     */
    private fun hideContent() {
        val startTime = currentProgram?.startTime
        val endTime = currentProgram?.endTime
        // A program counts as live only when both times exist and its start is not in the future;
        // the end time is not checked here. For example, startTime 1,700,000,000 s becomes
        // 1,700,000,000,000 ms and is compared with the current clock.
        if (startTime != null && endTime != null) {
            val startTimeMillis = TimeUnit.SECONDS.toMillis(startTime)
            val isLiveStream = startTimeMillis <= System.currentTimeMillis()
            if (isLiveStream) {
                return
            }
        }
        // Reached when there is no program, a time is missing or the program has not started; all
        // program text and the progress bar are hidden and the image falls back to the
        // placeholder.
        binding.text.visibility = GONE
        binding.subheadings.visibility = GONE
        binding.text1.visibility = GONE
        binding.text2.visibility = GONE
        binding.progressBar.visibility = GONE
        setupImage(placeholderImage)
    }

    /**
     * This is to load the program information
     */
    private fun loadProgramInfo(cardModel: MobileCardModel) {
        // Cancelling the earlier job keeps a slow load for a previous binding from overwriting
        // this card's program.
        loadJob?.cancel()
        loadJob = viewScope.launch {
            // The channel id is read from the fourth title's text; when it is null no fetch
            // happens, currentProgram stays null and bindProgram then hides the content.
            channelId = cardModel.cardTitle4?.text
            channelId?.let { channelId ->
                val (logo, program) = withContext(Dispatchers.IO) {
                    val channelSchedule = epgDataManager.getSchedule(channelId)
                    // Both lookups run on the IO dispatcher and return as a pair: the schedule's
                    // subtitle becomes the channel logo URL, the second value is the airing
                    // program.
                    channelSchedule?.subtitle to epgDataManager.getCurrentProgram(channelId)
                }
                channelLogo = logo
                currentProgram = program
            }
            bindProgram()
        }
    }

    /**
     * Binding program to the views
     */
    private fun bindProgram() {
        // bindProgram is shared by the first load and onVideoFinished; hideContent runs last so it
        // can override the visibility the setup steps just chose.
        setupProgress(currentProgram)
        setupImage(currentProgram?.imageUrl)
        setupVideoTime(currentProgram)
        setupTimer(currentProgram)
        setupTitle(currentProgram)
        setupDescription(currentProgram)
        setupSubheadings(currentProgram)
        setupBadge(
            binding.badge,
            BadgeModel(imageModel = ImageModel(channelLogo), badgeType = BadgeType.ICON),
            cardStyle?.bottomRightBadgeStyleKey,
        )
        // To show or hide the content
        hideContent()
    }

    /**
     * Video progress.
     */
    private fun setupProgress(currentProgram: EpgProgram?) {
        val video = ProgressBarModel(0.0)
        // The bar starts at 0.0 here; only the timer's ticks or onVideoFinished move it.
        binding.progressBar.visibility = if (currentProgram?.startTime != null && currentProgram.endTime != null) VISIBLE else GONE
        binding.progressBar.bind(binding.progressBar.tag.toString(), video)
    }

    /**
     * Video title 1.
     */
    private fun setupTitle(currentProgram: EpgProgram?) {
        // Falls back to the subtitle when the title is null; with neither, the view is hidden.
        val text = TextModel(currentProgram?.title ?: currentProgram?.subtitle)
        binding.text.apply {
            isVisible = text.text != null
            setText(text.text)
            applyTextStyle(cardStyle?.cardTitle1Style)
        }
    }

    /**
     * Episode name.
     */
    private fun setupDescription(currentProgram: EpgProgram?) {
        var title = ""
        if (currentProgram != null) {
            // Builds "category: subtitle"; category "News" with subtitle "Evening Edition" gives
            // "News: Evening Edition", and a category alone gives "News: ".
            if (!currentProgram.category.isNullOrBlank()) title += "${currentProgram.category}: "
            if (!currentProgram.subtitle.isNullOrBlank()) title += currentProgram.subtitle
        }
        val text = TextModelFactory.createTextModel(title)
        binding.text1.apply {
            isVisible = text?.text != null
            setText(text?.text)
            applyTextStyle(cardStyle?.cardTitle2Style)
        }
    }

    /**
     * Video card image binding.
     */
    private fun setupImage(currentVideoImage: String?) {
        // A null URL, such as a program without an image, shows the placeholder instead.
        val imageModel = ImageModel(currentVideoImage ?: placeholderImage)
        binding.image.bindImageModel(imageModel)
        binding.image.setCornerRadius(0f)
    }

    /**
     * Visibility setup for the subheadings.
     */
    private fun setupSubheadings(currentProgram: EpgProgram?) {
        val items = mutableListOf<BadgeModel>()

        val genres = currentProgram?.genres
        val badges = currentProgram?.badge
        // The program badge comes first, then at most one genre.
        if (!badges.isNullOrEmpty()) {
            items.add(BadgeModel(TextModel(text = badges), badgeType = BadgeType.BADGE))
        }
        if (!genres.isNullOrBlank()) {
            // Only the first segment is kept: "Drama/Comedy" and "Drama, Comedy" both yield
            // "Drama", which is then passed to lowercaseWords.
            val generesList = genres.split("/", ",", ".")
            items.add(BadgeModel(TextModel(generesList[0].lowercaseWords()), badgeType = BadgeType.TEXT))
        }
        // The view is still bound when hidden, so an empty list also clears earlier items.
        binding.subheadings.isVisible = items.isNotEmpty()

        binding.subheadings.bind(
            SubheadingsModel(items),
            cardStyle?.subheadingsBadgeStyleKey,
            cardStyle?.subheadingsTextStyleKey,
        )
    }

    /**
     * Setup countdown timer for determining schedule changes.
     */
    private fun setupTimer(currentProgram: EpgProgram?) {
        // TODO: Should we hide the content when it is over?
        val startTimeSec = currentProgram?.startTime
        val endTimeSec = currentProgram?.endTime

        // Without both times no timer is started, so the progress bar stays where it was.
        if (endTimeSec == null || startTimeSec == null) {
            // We can't support timers with missing schedule times
            return
        }

        val startTimeMillis = TimeUnit.SECONDS.toMillis(startTimeSec)
        val endTimeMillis = TimeUnit.SECONDS.toMillis(endTimeSec)
        val progress = ProgressBarModel(0.0)

        val currentTime = System.currentTimeMillis()
        // If the schedule has already expired...
        if (endTimeMillis <= currentTime) {
            // onVideoFinished fills the bar and loads whatever airs from this end time on.
            onVideoFinished(progress, endTimeSec)
            return
        }

        // Example: a program from 0 s to 3,600 s with the clock at 1,800,000 ms gives duration
        // 3,600,000, timeToStart (time left until the end, not the start) 1,800,000 and elapsed
        // 1,800,000, which is 50%.
        val duration = endTimeMillis - startTimeMillis
        val timeToStart = endTimeMillis - currentTime
        var progressIntervalElapsed = duration - timeToStart
        // Ticks once per second.
        cancelTimer()
        // Any old timer was cancelled just above, so at most one timer runs per card.
        timer = object : CountDownTimer(timeToStart, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Add the tick to show that a second has elapsed.
                progressIntervalElapsed += 1000L
                // Each tick adds one second to elapsed and recomputes its share of duration; the
                // timer lasts exactly the remaining time, so it finishes at the program's end.
                val percentage = CoreUtils.calculatePercentage(duration, progressIntervalElapsed)
                progress.percentile = percentage
                binding.progressBar.setProgress(progress)
            }

            override fun onFinish() {
                // The end time passed on is in seconds and is used to look up the next program.
                onVideoFinished(progress, endTimeSec)
            }
        }.start()
        // Set only when a timer was started; missing or expired times leave the description
        // unchanged.
        binding.image.contentDescription = currentProgram?.contentDescription
    }

    /**
     * Start-Time, End-Time
     */
    private fun setupVideoTime(currentProgram: EpgProgram?) {
        val startTimeSec = currentProgram?.startTime
        val endTimeSec = currentProgram?.endTime

        if (startTimeSec == null || endTimeSec == null) {
            // We can't support video times with missing schedule times
            binding.text2.visibility = GONE
            return
        }

        val startTimeMillis = TimeUnit.SECONDS.toMillis(startTimeSec)
        val endTimeMillis = TimeUnit.SECONDS.toMillis(endTimeSec)

        val locale = Locale.getDefault()
        val dateFormatter = DateFormatter

        val startTimeAmPm = dateFormatter.formatTime(startTimeMillis, "a", locale)
        val endTimeAmPm = dateFormatter.formatTime(endTimeMillis, "a", locale)

        // The AM/PM marker appears on the start only when it differs from the end: 10:00 AM to
        // 11:30 AM gives "10:00 - 11:30 am", while 11:30 AM to 12:30 PM gives "11:30 am - 12:30
        // pm".
        val startTimeFormat = if (startTimeAmPm == endTimeAmPm) "hh:mm" else "hh:mm a"
        // Lowercasing with Locale.ROOT keeps the result free of the device locale's case rules.
        val startTime = dateFormatter.formatTime(startTimeMillis, startTimeFormat, locale).lowercase(Locale.ROOT)
        val endTime = dateFormatter.formatTime(endTimeMillis, "hh:mm a", locale).lowercase(Locale.ROOT)

        val timeDescriptor = "$startTime - $endTime"

        binding.text2.apply {
            visibility = VISIBLE
            setText(timeDescriptor)
            applyTextStyle(cardStyle?.cardTitle3Style)
        }
    }

    /**
     * For managing badge in view
     */
    private fun setupBadge(originBadge: Badge, model: BadgeModel?, style: String?) {
        // INVISIBLE rather than GONE keeps the badge's space in the layout. The bottom-right badge
        // always gets a model, so it stays visible even when the logo is null.
        originBadge.visibility = if (model != null) VISIBLE else INVISIBLE
        model?.let {
            if (!it.textModel?.text.isNullOrEmpty()) {
                // Only text badges are resized to wrap their content; icon badges keep their
                // layout size.
                originBadge.layoutParams = originBadge.layoutParams.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            // "badge" is the style key used when the card style gives none.
            originBadge.bindWithModel(style ?: "badge", it)
        }
    }

    /**
     * Called when a scheduled video is finished.
     */
    private fun onVideoFinished(videoProgress: ProgressBarModel, scheduleEndTime: Long) {
        // Update the progress bar and cancel the timer.
        videoProgress.percentile = 100.0
        // Pins the bar at 100% before the next program is loaded.
        binding.progressBar.setProgress(videoProgress)
        cancelTimer()

        // Get the new schedule.
        // TODO: Should we consider that EPG is out of date if it returns the same schedule?
        loadJob = viewScope.launch {
            // Looks up the program airing at the old program's end time; with a null channel id,
            // currentProgram is left unchanged.
            channelId?.let { channelId ->
                currentProgram = withContext(Dispatchers.IO) {
                    epgDataManager.getProgramAt(channelId, scheduleEndTime)
                }
            }
            // Apply the animation to update the card.
            animate()
                .alpha(0f)
                .setDuration(FADE_ANIM_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        animate()
                            .alpha(1f)
                            .setDuration(FADE_ANIM_DURATION)
                            .start()
                    }
                })
                .start()
            // bindProgram runs right after the fade-out starts, not after it ends, so the new
            // content is in place while the card is faded; the listener then fades back in, 300 ms
            // each way.
            bindProgram()
        }
    }

    /**
     * Cancel the timer
     */
    private fun cancelTimer() {
        timer?.cancel()
        // With no timer set, the cancel call above does nothing.
        timer = null
    }

    /**
     * Poster image of the card.
     */
    override val cardPosterImage: Image
        get() = binding.image

    /**
     * These overrides give BaseCardView no title views and no availability flag; this card sets
     * its own texts directly through the binding.
     */
    override val cardTitle1: Text?
        get() = null

    override val cardTitle2: Text?
        get() = null

    override val contentAvailabilityFlag: ContentAvailability?
        get() = null

    companion object {
        /**
         * Fade animation duration.
         */
        private const val FADE_ANIM_DURATION = 300L
    }
}
