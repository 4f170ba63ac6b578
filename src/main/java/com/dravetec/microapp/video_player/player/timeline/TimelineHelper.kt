package com.dravetec.microapp.video_player.player.timeline

import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.AdInfo
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.ssai.ad.b
import com.brightcove.ssai.ad.f
import com.brightcove.ssai.timeline.h

class TimelineHelper {
    private var eventEmitter: EventEmitter? = null
    private var timeline: h? = null

    /**
     * With no timeline, every time field falls back to zero. Position is 1-based: an index of 2
     * gives position 3, while a null or unmatched pod gives indexOf -1, so position 0.
     */
    private fun convertToAdBreakInfo(adTimeline: f?, adPod: b?): AdBreakInfo {
        return AdBreakInfo(
            adBreaksCount = adTimeline?.h()?.size ?: 0,
            startTime = adTimeline?.e() ?: 0,
            endTime = adTimeline?.d() ?: 0,
            duration = adTimeline?.j() ?: 0,
            breakDuration = (adTimeline?.d() ?: 0L) - (adTimeline?.e() ?: 0L),
            adInfo = AdInfo(
                position = (adTimeline?.h()?.indexOf(adPod) ?: 0) + 1,
                startTime = adPod?.e() ?: 0,
                endTime = adPod?.d() ?: 0
            )
        )
    }

    private fun subscribeOnAdDataReadyEvent() {
        // once() keeps only the first adDataReady after setup; until it arrives, timeline is null
        // and every query below returns its fallback.
        eventEmitter?.once("adDataReady") { event ->
            timeline = event.getProperty("vmapTimeline", h::class.java)
        }
    }

    fun setup(eventEmitter: EventEmitter?) {
        this.eventEmitter = eventEmitter
        subscribeOnAdDataReadyEvent()
    }

    fun getAdBreaksOrNull(): List<AdBreakInfo>? {
        return timeline?.c()?.map { adTimeLine -> convertToAdBreakInfo(adTimeLine, null) }
    }

    fun getAdInfoAt(previewProgress: Long): AdBreakInfo {
        val adTimeline = timeline?.b(previewProgress)?.c()
        return convertToAdBreakInfo(adTimeline, adTimeline?.g(previewProgress))
    }

    fun isAdPlaying(videoProgress: Long): Boolean {
        return timeline?.i(videoProgress) ?: false
    }

    fun getVideoProgress(videoProgress: Long): Long {
        // With no timeline yet, the raw progress is returned unchanged.
        return timeline?.g(videoProgress) ?: videoProgress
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
