/*
 * Plays episodes in the video activity against the local feed server. A system property points the
 * stream library's requests at that same server. The recently watched singleton is cleared before
 * each test so that a position saved by one test does not reach another. The tests check three
 * things: a started episode gets a SurfaceView, visible controls and the ad label during its
 * break. An episode saved inside its break resumes past it without the label. Leaving before the
 * stream answers leaves the player container empty.
 */
package com.bellevik.amcapp;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.Episode;
import com.google.android.libraries.mediaframework.videoplayer.MDialogPlayer;
import com.google.gson.Gson;
import com.rentario.android.OnStreamLoadedListener;
import com.rentario.android.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicBoolean;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class, qualifiers = "w411dp-h731dp-xxhdpi")
public class VideoPlayerTest {

    private static LocalFeedServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = OldAppRun.serve("feed");
        // the stream service stand-in sends the stream requests to the local server
        System.setProperty("rentario.server", "http://localhost:47321/rentario");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void forgetRecentlyWatched() {
        // The field is private and static, so reflection clears it, and getInstance then no longer
        // returns a manager left by an earlier test.
        ReflectionHelpers.setStaticField(RecentlyWatchedManager.class, "_instance", null);
    }

    @Test
    public void anEpisodePlaysItsStreamWithControlsAndShowsItsAdBreak() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as an episode's play button does
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, VideoActivity.newIntent(main, "pid201")).setup();
        VideoActivity video = screen.get();
        ViewGroup player = (ViewGroup) video.findViewById(R.id.videoPlayer);
        // The player's SurfaceView appears in the container only once the player is set up, so the
        // child count is polled.
        assertTrue(OldAppRun.waitUntil(() -> player.getChildCount() > 0));
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
        assertEquals(View.VISIBLE, video.findViewById(R.id.mediaPlayerControl).getVisibility());

        // the ad break runs from second 1 to 5 of the stream
        assertTrue(OldAppRun.waitUntil(() -> video.findViewById(R.id.adText).getVisibility() == View.VISIBLE));
        assertEquals("Advertisement", ((TextView) video.findViewById(R.id.adText)).getText().toString());

        // Home while it plays: the player pauses once
        screen.pause();
        // After pause, the SurfaceView is still the container's first child, so pausing keeps the
        // player view rather than removing it.
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
    }

    @Test
    public void anEpisodeLeftInItsAdBreakResumesWithoutTheAd() {
        // the episode was left at 3 s, inside its ad break
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved episode has position 3000 and length 2595000. Its FullEpisode pid is the same
        // pid201 that the intent below carries.
        RecentlyWatchedManager.getInstance().addContentItem(new Gson().fromJson("{\"Id\": \"e201\", \"Title\": \"The Gate\","
                + " \"AvailableUntil\": \"4102444800\", \"position\": 3000, \"length\": 2595000, \"FullEpisode\": {\"Pid\": \"pid201\"}}", Episode.class));

        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, VideoActivity.newIntent(main, "pid201")).setup().get();
        View adText = video.findViewById(R.id.adText);
        // The wait ends either when the ad label shows or when playback passes 6000, beyond the
        // break's end at 5 s. The assertion after it fails if the label is what ended the wait.
        assertTrue(OldAppRun.waitUntil(() -> {
            // mVideoPlayer is private and may still be null, or lack its control, while the stream
            // loads; hence the chain of null checks.
            MDialogPlayer player = ReflectionHelpers.getField(video, "mVideoPlayer");
            return adText.getVisibility() == View.VISIBLE
                    || (player != null && player.getMediaPlayerControl() != null && player.getMediaPlayerControl().getCurrentPosition() > 6000);
        }));
        assertEquals(View.GONE, adText.getVisibility());
    }

    @Test
    public void anEpisodeLeftBeforeItsStreamHasLoadedStartsNoPlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, VideoActivity.newIntent(main, "pid201")).setup();
        VideoActivity video = screen.get();
        // back as soon as the player waits for its stream
        assertTrue(OldAppRun.waitUntilTaskByTask(() -> ReflectionHelpers.getField(video, "mVideoPlayer") != null));
        ViewGroup player = (ViewGroup) video.findViewById(R.id.videoPlayer);
        // The listener goes on the activity's own Stream, so the test learns when the answer has
        // come, whether the load succeeded or failed. Expiry is ignored.
        Stream stream = ReflectionHelpers.getField(video, "mStream");
        AtomicBoolean answered = new AtomicBoolean();
        stream.addOnStreamLoadedListener(new OnStreamLoadedListener() {
            public void streamLoaded() {
                answered.set(true);
            }

            public void streamFailed(String message) {
                answered.set(true);
            }

            public void streamExpired(String message) {
            }
        });
        // onBackPressed only asks the activity to finish. The controller then drives pause, stop
        // and destroy, which Robolectric does not run on its own.
        video.onBackPressed();
        // the finished screen leaves as the system ends it (and with it the app's event bus)
        screen.pause().stop().destroy();

        // the stream's answer, which the released player no longer takes
        assertTrue(OldAppRun.waitUntil(answered::get));
        // Idling the main looper runs whatever the answer queued on the main thread. A player that
        // still took the answer would have added its view by now.
        shadowOf(Looper.getMainLooper()).idle();
        // Zero children means no player view was attached after the screen was destroyed.
        assertEquals(0, player.getChildCount());
    }
}
