/*
 * Checks that a video screen for episode pid201 starts the auto-advance screen, which shows the
 * related episode's title and then starts a video screen for pid202. It also checks that an
 * auto-advance screen paused right after setup starts nothing. The local feed server is shared by
 * the class, started once before the test and stopped once after it.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bellevik.amcapp.activity.AutoAdvanceActivity;
import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.VideoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class, qualifiers = "w411dp-h731dp-xxhdpi")
public class AutoAdvanceTest {

    /**
     * Set in serve and stopped in stop, so every test in the class uses the same server.
     */
    private static LocalFeedServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // serve retries the bind every 500 ms, for up to two minutes, while another run holds the
        // port.
        server = OldAppRun.serve("feed");
        // The port matches OldAppRun.PORT, so stream requests reach the same local server under
        // its /rentario path. Nothing here clears the property.
        System.setProperty("rentario.server", "http://localhost:47321/rentario");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void anEpisodeThatEndsCountsDownToTheRelatedEpisodeAndPlaysIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, VideoActivity.newIntent(main, "pid201")).setup().get();
        // the stream's playlist lasts 12 s
        Intent next = OldAppRun.nextStarted(video);
        assertEquals(AutoAdvanceActivity.class.getName(), next.getComponent().getClassName());

        AutoAdvanceActivity autoAdvance = Robolectric.buildActivity(AutoAdvanceActivity.class, next).setup().get();
        assertEquals("After The Gate", ((TextView) autoAdvance.findViewById(R.id.video_title)).getText().toString());
        Intent play = OldAppRun.nextStarted(autoAdvance);
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pid202", play.getStringExtra("pid"));

        // left before the countdown starts: nothing plays while the screen is away
        AutoAdvanceActivity left = Robolectric.buildActivity(AutoAdvanceActivity.class, next).setup().pause().get();
        // Moves the main looper's clock seven seconds on without real waiting, so any countdown
        // posted there gets the chance to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        // getNextStartedActivity is read from this paused instance only, so starts by the earlier
        // screen don't count.
        assertNull(shadowOf(left).getNextStartedActivity());
    }
}
