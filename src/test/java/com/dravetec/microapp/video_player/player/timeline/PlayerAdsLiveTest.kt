package com.dravetec.microapp.video_player.player.timeline

import com.brightcove.player.view.BaseVideoView
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.meltanix.mobile.MobileAppClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.AppHost

/**
 * A live stream with server-side ads through the player, as the route "video-player" opens it: the
 * payload's source (src/test/resources/adslive) is an SSAI live manifest with no duration. Its
 * ADTS segments, written here, carry ID3 tags whose TXXX frame holds a VMAP of one 10 s pod
 * (src/test/resources/ssai/live-frame.xml): at 2.048 s and at 18.432 s of the stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileAppClass::class, qualifiers = "w411dp-h731dp-xxhdpi")
class PlayerAdsLiveTest {
    companion object {
        private const val FRAMES = 32 // a segment: 32 empty AAC frames of 128 ms (8 kHz mono)

        @BeforeClass
        @JvmStatic
        fun serve() {
            AppHost.serve("adslive")
            val frame = PlayerAdsLiveTest::class.java.getResource("/ssai/live-frame.xml")!!.readText()
                .replace("http://127.0.0.1:9", AppHost.baseUrl.trimEnd('/'))
            val adts = byteArrayOf(-1, 0xF1.toByte(), 0x6C, 0x40, 1, 0xFF.toByte(), 0xFC.toByte()) + ByteArray(8)
            val stream = AppHost.data.resolve("stream").apply { mkdirs() }
            val playlist = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:5\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-START:TIME-OFFSET=0\n")
            for (segment in 0 until 8) {
                // the pods' tags, half way through the first and the fifth segment
                val pod = mapOf(0 to 1, 4 to 2)[segment]?.let { id3(frame.replace("{n}", "$it")) }
                stream.resolve("live$segment.aac").writeBytes((0 until FRAMES).map { if (it == FRAMES / 2 && pod != null) pod + adts else adts }.reduce(ByteArray::plus))
                playlist.append("#EXTINF:4.096,\nlive$segment.aac\n")
            }
            stream.resolve("live_ssai1.m3u8").writeText(playlist.toString())
        }

        /** An ID3v2.3 tag of one TXXX frame (no description) holding [value]. */
        private fun id3(value: String): ByteArray {
            val body = byteArrayOf(0, 0) + value.toByteArray(Charsets.ISO_8859_1)
            val size = body.size
            val frame = "TXXX".toByteArray() + byteArrayOf((size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte(), 0, 0) + body
            val tag = frame.size
            return "ID3".toByteArray() + byteArrayOf(3, 0, 0, (tag shr 21 and 0x7F).toByte(), (tag shr 14 and 0x7F).toByte(), (tag shr 7 and 0x7F).toByte(), (tag and 0x7F).toByte()) + frame
        }
    }

    @Test
    fun theLiveTimelineTakesTheAdPodsAsTheyComeAndTheAdTimerCountsEachDown() = with(AdsPlayer) {
        val root = AppHost.open(AppHost.launch(), "video-player", "video/live-ads").requireView()
        val videoView = find(root, BaseVideoView::class.java)!!
        val timer = Regex("\\d:\\d\\d")
        // the ad controls' timer, every 100 ms of the stream (its first tick may read the pod's whole 0:10)
        val shown = mutableListOf<Pair<Long, String?>>()
        val end = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < end && (shown.lastOrNull()?.first ?: 0) < 31_000) {
            step()
            val adControls = find(root, AdControls::class.java) ?: continue
            shown += videoView.currentPositionLong to AppHost.texts(adControls).singleOrNull(timer::matches)
        }
        fun countDown(range: LongRange) = shown.filter { it.first in range }.map { it.second }.filter { it != "0:10" }.fold(listOf<String?>()) { seen, text -> if (seen.isNotEmpty() && seen.last() == text) seen else seen + text }
        val pod = (9 downTo 0).map { "0:0$it" }
        // no ad before the first tag; then the first pod's 10 s counted down, and nothing counted in the content after it
        assertEquals(listOf(null), countDown(0L..2000L))
        assertEquals(shown.toString(), pod, countDown(2700L..18300L))
        // the second pod, taken as its tag came at 18.4 s
        assertEquals(shown.toString(), listOf("0:00") + pod, countDown(18300L..31000L))
    }
}
