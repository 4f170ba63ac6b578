package com.dravetec.helpers

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InactivityTimerTest {

    @Test
    fun firesOnTheEleventhTickWithinTenSecondsAndNotAfterTheWindowResets() {
        var fired = 0
        val timer = InactivityTimer { fired++ }

        repeat(10) { timer.tick() }
        assertEquals(0, fired)
        timer.tick()
        assertEquals(1, fired)

        // a fresh window: ten ticks, then the window's ten seconds pass and the count starts again
        repeat(10) { timer.tick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        timer.tick()
        assertEquals(1, fired)
    }
}
