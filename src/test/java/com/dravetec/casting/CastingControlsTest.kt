/*
 * Opens a cast session on the device named Living Room and checks two casting controls. The mini
 * controls fragment must hide its play/pause button for a live stream. The tracks menu, built from
 * the receiver's tracks, must mark the default selections and record the caption the user picks.
 * Each test starts casting through the shared startCasting helper, opens a session on the Cast
 * framework's session manager and loads the sample video. It then drains the main looper, so the
 * session and load callbacks have run before any assertion. The After hook ends the session and
 * clears the device name.
 */
package com.dravetec.casting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.casting.components.menu.ChromecastMenuItemAdapter
import com.dravetec.casting.di.CastingModule
import com.dravetec.casting.model.Track
import com.dravetec.casting.tracks.ChromecastMenuBuilder
import com.dravetec.casting.tracks.TracksDataProvider
import com.google.android.gms.cast.framework.CastContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class CastingControlsTest {

    /**
     * Read on each access, since Robolectric creates a new application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun end() = endCastSession()

    /**
     * Initializes and resumes the manager before the session starts, then loads the sample video,
     * which is a live stream when isVOD is false. Idling the main looper runs the callbacks that
     * the session and the load queued before the manager is returned.
     */
    private fun castOnLivingRoom(isVOD: Boolean = true): CastingManager {
        val casting = startCasting("Living Room")
        casting.initialize(app)
        casting.onResume()
        CastContext.getSharedInstance(app).sessionManager.startSession(Intent())
        casting.refreshCasting(castVideo(isVOD = isVOD), object : MediaLoadingCallback {
            override fun onCastingMediaLoaded() {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return casting
    }

    /**
     * Gathers the text of every TextView under the view, depth first in child order; leaf views of
     * any other kind add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aLiveCastHidesTheMiniControlsButtons() {
        castOnLivingRoom(isVOD = false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controls = CastingMiniControlsFragment()
        // commitNow attaches the fragment synchronously, so its views exist for the button lookup
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, controls).commitNow()

        // Button 0 of the mini controls is read as play/pause; for a live cast it must be both
        // hidden and not clickable.
        val playPause = controls.getButtonImageViewAt(0)
        assertEquals(View.GONE, playPause.visibility)
        assertFalse(playPause.isClickable)
    }

    @Test
    fun theTracksMenuListsTheCastVideosTracksAndSelectsTheOneChosen() {
        castOnLivingRoom()
        // The tracks provider and the menu builder are taken from casting's own Koin container,
        // not from the app's global one.
        val koin = CastingModule.INSTANCE.get().koin
        val tracks = koin.get<TracksDataProvider>()
        val menu = koin.get<ChromecastMenuBuilder>()
        // the receiver's tracks of the cast video
        tracks.onAudioTracksReceived(listOf(Track("en", "English", "en"), Track("es", "Spanish", "es")))
        tracks.onTextTracksReceived(listOf(Track("en-cc", "English CC", "en")))

        val audio = menu.getAudioMenuItems()
        assertEquals(listOf("English", "Spanish"), audio.map { it.label })
        // With no earlier choice, the first audio track is selected; the caption list starts with
        // an off item, and that item is selected.
        assertEquals(listOf(true, false), audio.map { it.isSelected })
        val text = menu.getTextMenuItems()
        assertEquals(listOf("off", "en-cc"), text.map { it.id })
        assertEquals(listOf(true, false), text.map { it.isSelected })

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = ChromecastMenuItemAdapter(text, null) { menu.onTextMenuItemChosen(it) }
        activity.setContentView(list)
        // A RecyclerView creates its rows only after measure and layout. A full-screen 1080 by
        // 1920 space lets the caption row at adapter position 1 exist for the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertTrue("English CC" in texts(list))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Runs the click handling queued on the main thread, so the selection is in place before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("en-cc", tracks.selectedTextTrack?.id)
        // the preferences are written in the background
        for (i in 0 until 50) if (!tracks.isCaptionsEnabledInApp()) Thread.sleep(100)
        // The loop above gives the background write up to about five seconds, 50 waits of 100 ms,
        // before this check fails.
        assertTrue(tracks.isCaptionsEnabledInApp())
        assertEquals("en-cc", tracks.getUserPreferredTextTrack())

        // another video's audio tracks, their ids apart from their languages: the first is selected
        tracks.onAudioTracksReceived(listOf(Track("a1", "English", "en"), Track("a2", "Spanish", "es")))
        assertEquals(listOf(true, false), menu.getAudioMenuItems().map { it.isSelected })
    }
}
