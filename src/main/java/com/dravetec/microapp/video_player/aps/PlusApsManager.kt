/*
 * Variant that uses the dedicated live slot instead of the content-derived slot for live playback.
 */
package com.dravetec.microapp.video_player.aps

class PlusApsManager(apsKeys: APSKeys) : BaseApsManagerImpl(apsKeys) {
    override fun initLiveApsSlotId(forLive: Boolean, builderId: String, liveApsSlot: String): String {
        return if (forLive) liveApsSlot else builderId
    }
}
