package com.bellevik.amcapp;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.VideoActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void anEpisodePlaysItsStreamWithControlsAndShowsItsAdBreak() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as an episode's play button does
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class, VideoActivity.newIntent(main, "pid201")).setup();
        VideoActivity video = screen.get();
        ViewGroup player = (ViewGroup) video.findViewById(R.id.videoPlayer);
        assertTrue(OldAppRun.waitUntil(() -> player.getChildCount() > 0));
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
        assertEquals(View.VISIBLE, video.findViewById(R.id.mediaPlayerControl).getVisibility());

        // the ad break runs from second 1 to 16 of the stream
        assertTrue(OldAppRun.waitUntil(() -> video.findViewById(R.id.adText).getVisibility() == View.VISIBLE));
        assertEquals("Advertisement", ((TextView) video.findViewById(R.id.adText)).getText().toString());

        // Home while it plays: the player pauses once
        screen.pause();
        assertTrue(player.getChildAt(0) instanceof SurfaceView);
    }
}
