/*
 * Checks that the main screen's cast play bar stays hidden until a cast session starts a video.
 * Once shown, the bar must show the video's title and the device name, and its button must pause
 * playback. Ending the session must leave no video playing. The controller is a singleton reached
 * through getInstance, so its state is shared with any other test in the same process. The test
 * ends its session at the end.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.fragment.ChromecastPlayBarFragment;
import com.bellevik.amcapp.models.VideoData;
import com.google.android.gms.cast.framework.CastContext;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class, qualifiers = "w411dp-h731dp-xxhdpi")
public class ChromecastPlayBarTest {

    @Test
    public void aVideoCastToADeviceShowsInThePlayBarWhichPausesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is already attached by setup and starts hidden.
        ChromecastPlayBarFragment bar = (ChromecastPlayBarFragment) main.getSupportFragmentManager().findFragmentById(R.id.chromecastPlayBar);
        assertTrue(bar.isHidden());

        // the cast device stand-in: the user picks "Living Room" in the route chooser
        CastContext.getSharedInstance(main).getSessionManager().startSession(new Intent().putExtra("device_name", "Living Room"));
        assertTrue(ChromeCastController.getInstance().isConnected());
        // Gson maps the feed's JSON keys onto VideoData: one episode with a single thumbnail
        // served from the local server's port.
        VideoData video = new Gson().fromJson("{\"title\": \"The Gate\", \"guid\": \"guid201\", \"plmedia$pid\": \"pid201\", \"amc$show\": \"The Quiet Valley\","
                + " \"amc$season\": \"2\", \"amc$episode\": \"1\", \"description\": \"The valley closes its gate.\", \"amc$videoCategory\": \"TVE-Full Episode\","
                + " \"media$thumbnails\": [{\"plfile$url\": \"http://localhost:47321/images/show.png\", \"plfile$width\": 640, \"plfile$contentType\": \"image\"}]}", VideoData.class);
        // as the video screen does when a session is up
        ChromeCastController.getInstance().startVideo(video, null, 0, null, new HashMap<String, String>());
        // Runs the posted work that un-hides the bar before its visibility is checked.
        shadowOf(main.getMainLooper()).idle();

        assertFalse(bar.isHidden());
        // the bar is as tall as its content; the home keeps the rest of the window
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(main.findViewById(R.id.container).getHeight() > bar.getView().getHeight());
        assertEquals("The Gate", ((TextView) main.findViewById(R.id.titleView)).getText().toString());
        assertEquals("Casting to Living Room", ((TextView) main.findViewById(R.id.castingView)).getText().toString());
        // performClick runs the click listener at once, so isPaused is checked without idling the
        // looper.
        main.findViewById(R.id.playPauseButton).performClick();
        assertTrue(ChromeCastController.getInstance().isPaused());

        // the session ends, and with it the cast video, which the controller keeps for the whole run
        CastContext.getSharedInstance(main).getSessionManager().endCurrentSession(true);
        assertFalse(ChromeCastController.getInstance().isChromecastPlayingAnyVideo());
    }
}
