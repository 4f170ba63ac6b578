package com.dravetec.microapp.video_player.player.timeline

import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.AdInfo
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.ssai.ad.AdPod
import com.brightcove.ssai.ad.AdTimeline
import com.brightcove.ssai.timeline.Timeline

class TimelineHelper {
    private var eventEmitter: EventEmitter? = null
    private var timeline: Timeline? = null

    /**
     * With no timeline, every time field falls back to zero. Position is 1-based: an index of 2
     * gives position 3, while a null or unmatched pod gives indexOf -1, so position 0.
     */
    private fun convertToAdBreakInfo(adTimeline: AdTimeline?, adPod: AdPod?): AdBreakInfo {
        return AdBreakInfo(
            generalAdCount = adTimeline?.pods?.size ?: 0,
            adBreakAbsoluteStartTime = adTimeline?.startTime ?: 0,
            adBreakAbsoluteEndTime = adTimeline?.endTime ?: 0,
            adBreakRelativeStartTime = adTimeline?.duration ?: 0,
            adBreakDuration = (adTimeline?.endTime ?: 0L) - (adTimeline?.startTime ?: 0L),
            currentAd = AdInfo(
                adNumber = (adTimeline?.pods?.indexOf(adPod) ?: 0) + 1,
                adStartTime = adPod?.startTime ?: 0,
                adEndTime = adPod?.endTime ?: 0
            )
        )
    }

    private fun subscribeOnAdDataReadyEvent() {
        // once() keeps only the first adDataReady after setup; until it arrives, timeline is null
        // and every query below returns its fallback.
        eventEmitter?.once("adDataReady") { event ->
            timeline = event.getProperty("vmapTimeline", Timeline::class.java)
        }
    }

    fun setup(eventEmitter: EventEmitter?) {
        this.eventEmitter = eventEmitter
        subscribeOnAdDataReadyEvent()
    }

    fun getAdBreaksOrNull(): List<AdBreakInfo>? {
        return timeline?.ads?.map { adTimeLine -> convertToAdBreakInfo(adTimeLine, null) }
    }

    fun getAdInfoAt(previewProgress: Long): AdBreakInfo {
        val adTimeline = timeline?.getBlockAt(previewProgress)?.adPod
        return convertToAdBreakInfo(adTimeline, adTimeline?.findPodAt(previewProgress))
    }

    fun isAdPlaying(videoProgress: Long): Boolean {
        return timeline?.isAdAt(videoProgress) ?: false
    }

    fun getVideoProgress(videoProgress: Long): Long {
        // With no timeline yet, the raw progress is returned unchanged.
        return timeline?.toContentPosition(videoProgress) ?: videoProgress
    }

    fun getVideoLength(): Long? {
        return timeline?.contentLength
    }

    /**
     * Throws if either property is missing or not an Int. Example: duration 30000 and playhead
     * 12000 give 18000.
     */
    fun calculateAdBreakCountDown(event: Event): Long {
        val duration = event.properties["duration"] as Int
        val progressBarPlayheadPosition = event.properties["progressBarPlayheadPosition"] as Int
        return duration.toLong() - progressBarPlayheadPosition
    }
}
