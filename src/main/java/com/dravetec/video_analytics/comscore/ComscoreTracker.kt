/*
 * Reports video playback and ad breaks to comScore streaming analytics, and calls super first in
 * every override. initSdk registers the publisher with the comScore Analytics singleton, starts it
 * and records whether the device is a TV; that flag later decides which custom labels are sent. A
 * click event builds a BuilderData snapshot from the metadata model, opens a new playback session
 * and sends that snapshot as content metadata. Progress updates only fold airing dates into the
 * snapshot; ad starts and clearUser turn it back into ContentMetadata. Most other overrides each
 * forward to one StreamingAnalytics notification.
 */
package com.dravetec.video_analytics.comscore

import android.content.Context
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.analytics.model.AdBreakPosition.MidRoll
import com.dravetec.core.analytics.model.AdBreakPosition.PostRoll
import com.dravetec.core.analytics.model.AdBreakPosition.PreRoll
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.utils.AppLogger
import com.dravetec.video_analytics.di.KoinProvider
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import org.koin.core.component.get
import java.util.Calendar

class ComscoreTracker(
    analyticsWrapper: AnalyticsWrapper? = null,
) : AnalyticsWrapper(analyticsWrapper), KoinProvider {
    /**
     * Set only by initSdk. Until initSdk runs it stays false, so buildComscoreLabels sends just
     * the content-type label.
     */
    var isTvDevice = false

    /**
     * Snapshot of the current content, which is turned into ContentMetadata on demand. It is
     * replaced on each click event, has its TV airing date patched by progress updates, and is
     * cleared by onAppClose.
     */
    var sessionMetadata: BuilderData? = null

    /**
     * One StreamingAnalytics instance is shared by every callback, so play, pause, end and buffer
     * notifications all go to the session last opened in trackClickEvent.
     */
    val streamingAnalytics = StreamingAnalytics()

    /**
     * Plain holder for everything buildContentMetadata may set. Null fields are skipped there
     * instead of being sent, which lets a partial snapshot from updateDigitalAirDate carry only
     * the TV airing date.
     */
    data class BuilderData(
        val uniqueId: String? = null,
        val publisherName: String? = null,
        val length: Long? = null,
        val genreName: String? = null,
        val programTitle: String? = null,
        val episodeTitle: String? = null,
        val programId: String? = null,
        val episodeSeasonNumber: String? = null,
        val episodeNumber: String? = null,
        val carryTvAdvertisementLoad: Boolean? = null,
        val stationCode: String? = null,
        val classificationC3: String? = null,
        val classificationC4: String? = null,
        val classifyAsCompleteEpisode: Boolean? = null,
        val customLabels: Map<String, String?>? = null,
        val digitalAirYear: Int? = null,
        val digitalAirMonth: Int? = null,
        val digitalAirDay: Int? = null,
        val tvAirYear: Int? = null,
        val tvAirMonth: Int? = null,
        val tvAirDay: Int? = null,
        val classificationC6: String? = null,
    )

    fun initSdk(
        appContext: Context,
        publisherId: String,
        useOfflineCache: Boolean,
    ): AnalyticsWrapper {
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "initSDK()")
        // The publisher client must be added before Analytics.start so that the started SDK
        // reports for this publisher id.
        val partnerAppPublisherConfig =
            PublisherConfiguration
                .Builder()
                .publisherId(publisherId)
                .build()
        Analytics
            .getConfiguration()
            .addClient(partnerAppPublisherConfig)
        if (useOfflineCache) {
            Analytics.getConfiguration().setOfflineCacheMode(OFFLINE_CACHE_MODE)
        }
        Analytics.start(appContext)
        // Read after start. It only affects labels built from later click events.
        isTvDevice = appContext.packageManager.hasLeanbackFeature()
        return this
    }

    override fun trackClickEvent(metadata: AnalyticsMetadataModel) {
        super.trackClickEvent(metadata)
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "startPlaybackSessionEvent : $metadata")
        // The old snapshot is passed in so that a TV airing date gathered from earlier progress
        // updates survives the rebuild.
        sessionMetadata = updateSessionMetadata(sessionMetadata, metadata)
        // A new session is opened on every click event, before its metadata is set, so the
        // metadata belongs to the new session.
        streamingAnalytics.createPlaybackSession()
        streamingAnalytics.setMetadata(sessionMetadata?.let { buildContentMetadata(it) })
    }

    override fun clearUser() {
        super.clearUser()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onAdBreakComplete()")
        // Re-sends the stored content metadata, including any airing date added since the click
        // event. When no snapshot exists, nothing is sent.
        sessionMetadata?.let { streamingAnalytics.setMetadata(buildContentMetadata(it)) }
    }

    override fun trackPlaybackProgress(
        position: Long,
        duration: Long,
        rate: Float,
        isDRMLicensed: Boolean,
        digitalAirDate: Long?,
        isNativeContent: Boolean,
    ) {
        super.trackPlaybackProgress(position, duration, rate, isDRMLicensed, digitalAirDate, isNativeContent)
        // Only the stored snapshot changes here; nothing reaches streamingAnalytics until the
        // snapshot is next sent. A null date leaves the snapshot as it is.
        sessionMetadata = updateDigitalAirDate(sessionMetadata, digitalAirDate)
    }

    override fun setVideoDuration(videoPosition: Long) {
        super.setVideoDuration(videoPosition)
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onVideoPlay(videoPosition = $videoPosition)")
        // The start position is given before notifyPlay so that playback is reported from that
        // offset.
        streamingAnalytics.startFromPosition(videoPosition)
        streamingAnalytics.notifyPlay()
    }

    override fun trackPlaybackEvent(
        adType: AdBreakPosition,
        adDuration: Long,
        adId: String?,
    ) {
        super.trackPlaybackEvent(adType, adDuration, adId)
        AppLogger.debug(
            ComscoreTracker::class.java.simpleName,
            "onAdStart(adType = $adType, adDuration = $adDuration, assetId = $adId)",
        )
        // Mid- and post-roll breaks interrupt content that is already playing, so the content
        // segment is ended first. A pre-roll has no content running yet, so nothing is ended.
        if (adType == MidRoll || adType == PostRoll) {
            streamingAnalytics.notifyEnd()
        }
        // The ad's length is the ad duration passed in, not the content's.
        val adLength = adDuration
        val metaBuilder = AdvertisementMetadata.Builder()

        val content = sessionMetadata
        // Related content is attached only when a snapshot exists. After onAppClose, or before any
        // click event, the ad is sent without it.
        if (content != null) {
            metaBuilder.relatedContentMetadata(buildContentMetadata(content))
        }
        val adMetadata =
            metaBuilder
                .length(adLength)
                .mediaType(getAdPositionCode(adType))
                .customLabels(mapOf(getAdTypeLabel(adType).let { "ns_st_ct" to it }))
                .build()
        streamingAnalytics.setMetadata(adMetadata)
        streamingAnalytics.notifyPlay()
    }

    override fun onAppLaunch() {
        super.onAppLaunch()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onAdResume()")
        // Resumes the current segment, whether it is an ad or content.
        streamingAnalytics.notifyPlay()
    }

    override fun onAdPause() {
        super.onAdPause()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onAdPause()")
        streamingAnalytics.notifyPause()
    }

    override fun onPlaybackStarted() {
        super.onPlaybackStarted()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onAdError()")
        streamingAnalytics.notifyEnd()
    }

    override fun endSession() {
        super.endSession()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onAdComplete()")
        streamingAnalytics.notifyEnd()
    }

    override fun resetSession() {
        super.resetSession()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onVideoPause(")
        streamingAnalytics.notifyPause()
    }

    override fun onMediaSeekStarted() {
        super.onMediaSeekStarted()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onMediaSeekStarted()")
        streamingAnalytics.notifySeekStart()
    }

    override fun onVideoStart() {
        super.onVideoStart()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onBufferStop()")
        streamingAnalytics.notifyBufferStop()
    }

    override fun onBufferStart() {
        super.onBufferStart()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onBufferStart()")
        streamingAnalytics.notifyBufferStart()
    }

    override fun onVideoCompleted() {
        super.onVideoCompleted()
        AppLogger.debug(ComscoreTracker::class.java.simpleName, "onVideoCompleted()")
        streamingAnalytics.notifyEnd()
    }

    override fun onAppClose() {
        super.onAppClose()
        // Drops the snapshot, so a later clearUser sends nothing and ads go out without related
        // content until the next click event.
        sessionMetadata = null
    }

    /**
     * buildSessionMetadata always leaves the three TV airing fields null, so they are copied from
     * the existing snapshot. The model supplies every other field.
     */
    fun updateSessionMetadata(
        existing: BuilderData?,
        adMetaData: AnalyticsMetadataModel,
    ) = if (existing == null) {
        buildSessionMetadata(adMetaData)
    } else {
        buildSessionMetadata(adMetaData).copy(
            tvAirYear = existing.tvAirYear,
            tvAirMonth = existing.tvAirMonth,
            tvAirDay = existing.tvAirDay,
        )
    }

    /**
     * Three cases: a null date returns existing unchanged, even when it is null. A date with no
     * snapshot creates one that holds only the TV airing fields. Otherwise those fields are
     * overwritten on a copy.
     */
    fun updateDigitalAirDate(
        existing: BuilderData?,
        digitalAirDate: Long?,
    ) = if (digitalAirDate == null) {
        existing
    } else {
        if (existing == null) {
            BuilderData(
                tvAirYear = digitalAirDate.let { getYear(it) },
                tvAirMonth = digitalAirDate.let { getMonth(it) },
                tvAirDay = digitalAirDate.let { getDayOfMonth(it) },
            )
        } else {
            existing.copy(
                tvAirYear = digitalAirDate.let { getYear(it) },
                tvAirMonth = digitalAirDate.let { getMonth(it) },
                tvAirDay = digitalAirDate.let { getDayOfMonth(it) },
            )
        }
    }

    /**
     * Always sets length, carryTvAdvertisementLoad and classifyAsCompleteEpisode to non-null
     * values, so buildContentMetadata applies all three for snapshots made here.
     */
    fun buildSessionMetadata(model: AnalyticsMetadataModel) =
        BuilderData(
            uniqueId = model.videoId,
            publisherName = getProductName(),
            length = getLengthSeconds(model),
            genreName = getGenreNames(model),
            programTitle = getProgramTitle(model),
            episodeTitle = getEpisodeTitle(model),
            programId = getProgramId(model),
            episodeSeasonNumber = formatSeasonNumber(model),
            episodeNumber = formatEpisodeNumber(model),
            carryTvAdvertisementLoad = false,
            stationCode = getAppNameRaw(),
            classificationC3 = getAppNameWithoutSpaces(),
            classificationC4 = model.showName,
            classifyAsCompleteEpisode = (model.isFullVideo == true),
            customLabels = buildComscoreLabels(model),
            digitalAirYear = model.premiereDate?.let { getYear(it) },
            digitalAirMonth = model.premiereDate?.let { getMonth(it) },
            digitalAirDay = model.premiereDate?.let { getDayOfMonth(it) },
            tvAirYear = null,
            tvAirMonth = null,
            tvAirDay = null,
            classificationC6 = getAppName(),
        )

    /**
     * On a TV device the map also carries the video id and a fixed "1". Elsewhere it holds only
     * the content-type entry, whose value may be null.
     */
    fun buildComscoreLabels(model: AnalyticsMetadataModel) =
        if (isTvDevice) {
            mapOf(
                getContentTypeLabel(model),
                "ns_st_ti" to model.videoId,
                "ns_st_cn" to "1",
            )
        } else {
            mapOf(
                getContentTypeLabel(model),
            )
        }

    fun getContentTypeLabel(model: AnalyticsMetadataModel): Pair<String, String?> =
        "ns_st_ct" to model.comscore?.classificationType

    /**
     * Fields that are optional in the builder chain are applied inside apply blocks, so a null
     * value skips the setter and is never passed to it.
     */
    fun buildContentMetadata(session: BuilderData): ContentMetadata {
        val builder =
            ContentMetadata
                .Builder()
                .uniqueId(session.uniqueId)
                .publisherName(session.publisherName)
                .apply {
                    // A length of 0 from getLengthSeconds is still non-null and is therefore sent.
                    session.length?.let(::length)
                }.genreName(session.genreName)
                .programTitle(session.programTitle)
                .episodeTitle(session.episodeTitle)
                .programId(session.programId)
                .episodeSeasonNumber(session.episodeSeasonNumber)
                .episodeNumber(session.episodeNumber)
                .apply {
                    session.carryTvAdvertisementLoad?.let(::carryTvAdvertisementLoad)
                }.stationCode(session.stationCode)
                .dictionaryClassificationC3(session.classificationC3)
                .dictionaryClassificationC4(session.classificationC4)
                .apply {
                    session.classifyAsCompleteEpisode?.let(::classifyAsCompleteEpisode)
                }.customLabels(session.customLabels)
                .apply {
                    // A date is sent only when year, month and day are all present; a partial date
                    // is dropped entirely.
                    if (session.digitalAirYear != null &&
                        session.digitalAirMonth != null &&
                        session.digitalAirDay != null
                    ) {
                        dateOfDigitalAiring(
                            session.digitalAirYear,
                            session.digitalAirMonth,
                            session.digitalAirDay,
                        )
                    }
                    if (session.tvAirYear != null &&
                        session.tvAirMonth != null &&
                        session.tvAirDay != null
                    ) {
                        dateOfTvAiring(
                            session.tvAirYear,
                            session.tvAirMonth,
                            session.tvAirDay,
                        )
                    }
                }.dictionaryClassificationC6(session.classificationC6)
        return builder.build()
    }

    /**
     * Used for classification C3; for example, a network of "My Net" becomes "MyNet".
     */
    fun getAppNameWithoutSpaces() = get<LocalAppConfig>().network.replace(" ", "")

    /**
     * Returns network unchanged; it fills the station code, while getAppName fills classification
     * C6.
     */
    fun getAppNameRaw() = get<LocalAppConfig>().network

    fun getAppName() = get<LocalAppConfig>().network

    /**
     * Used as the publisher name in content metadata.
     */
    fun getProductName() = get<LocalAppConfig>().tenant

    /**
     * Pads to two digits: season 3 gives "03" and season 12 stays "12". A missing season gives the
     * literal "*null".
     */
    fun formatSeasonNumber(adMetaData: AnalyticsMetadataModel) = adMetaData.seasonNumber?.let { String.format("%02d", it.toInt()) } ?: "*null"

    fun formatEpisodeNumber(adMetaData: AnalyticsMetadataModel) = adMetaData.episodeNumber?.let { String.format("%02d", it.toInt()) } ?: "*null"

    /**
     * The duration is converted with toLong, so any fraction is dropped; a missing duration gives
     * 0.
     */
    fun getLengthSeconds(adMetaData: AnalyticsMetadataModel) = adMetaData.duration?.toLong() ?: 0L

    fun getProgramTitle(adMetaData: AnalyticsMetadataModel) = adMetaData.showName ?: "*null"

    fun getEpisodeTitle(adMetaData: AnalyticsMetadataModel) = adMetaData.title ?: "*null"

    fun getProgramId(adMetaData: AnalyticsMetadataModel) = adMetaData.nid.toString()

    /**
     * The when is exhaustive over the three AdBreakPosition values, so it needs no else branch.
     */
    fun getAdPositionCode(adType: AdBreakPosition) =
        when (adType) {
            PreRoll -> MEDIA_TYPE_ADVERTISEMENT_PRE_ROLL
            MidRoll -> MEDIA_TYPE_ADVERTISEMENT_MID_ROLL
            PostRoll -> MEDIA_TYPE_ADVERTISEMENT_POST_ROLL
        }

    fun getAdTypeLabel(adType: AdBreakPosition) =
        when (adType) {
            PreRoll -> "va11"
            MidRoll -> "va12"
            PostRoll -> "va13"
        }

    /**
     * Joins genres with commas and no spaces: ["Drama", "Comedy"] gives "Drama,Comedy". A null
     * list gives "*null", while an empty list gives an empty string.
     */
    fun getGenreNames(adMetaData: AnalyticsMetadataModel) = adMetaData.genres?.joinToString(",") ?: "*null"

    /**
     * Calendar.getInstance uses the device's default time zone, so the derived year, month and day
     * follow local time. Epoch 0 reads as January 1, 1970 in UTC but as December 31, 1969 in zones
     * west of UTC.
     */
    fun toCalendar(digitalAirDate: Long): Calendar = Calendar.getInstance().apply { timeInMillis = digitalAirDate }

    /**
     * Each getter builds its own Calendar from the same millisecond value, so all three parts
     * agree for one timestamp.
     */
    fun getYear(digitalAirDate: Long) = toCalendar(digitalAirDate).get(Calendar.YEAR)

    /**
     * Calendar.MONTH is zero-based, so one is added: January gives 1, as the airing dates take it.
     */
    fun getMonth(digitalAirDate: Long) = toCalendar(digitalAirDate).get(Calendar.MONTH) + 1

    /**
     * Gives the day of the month starting at 1, so unlike the month it needs no adjustment.
     */
    fun getDayOfMonth(digitalAirDate: Long) = toCalendar(digitalAirDate).get(Calendar.DAY_OF_MONTH)

    companion object {
        // comScore offline cache mode used when offline caching is requested
        private const val OFFLINE_CACHE_MODE = 20104
        // Media-type codes returned by getAdPositionCode, one for each break position.
        private const val MEDIA_TYPE_ADVERTISEMENT_PRE_ROLL = 211
        private const val MEDIA_TYPE_ADVERTISEMENT_MID_ROLL = 212
        private const val MEDIA_TYPE_ADVERTISEMENT_POST_ROLL = 213
    }
}
