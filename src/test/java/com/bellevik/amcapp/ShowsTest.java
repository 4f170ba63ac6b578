/*
 * Exercises the show and episode screens against the local feed server, which is started once per
 * class. The first test follows taps from the home list to a show, then from the show's second
 * episode row to an episode screen. Each screen is built from the intent the previous one
 * recorded, and the test checks texts supplied by the feed fixtures. The second test holds back
 * one kind of feed request while the show screen loads. It stops the screen, releases the answer
 * and brings the screen back, then expects the list to be filled and the progress bar hidden.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevik.amcapp.activity.EpisodeActivity;
import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.ShowActivity;
import com.bellevik.amcapp.fragment.ShowFragment;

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
@Config(application = AMCApplication.class)
public class ShowsTest {

    private static LocalFeedServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = OldAppRun.serve("feed");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void aShowFromTheListOpensWithItsEpisodesAndAnEpisodeWithItsDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shows = (RecyclerView) main.findViewById(R.id.homeRecyclerView);
        // The home list fills from the feed asynchronously, so its count is polled before the
        // first row is tapped.
        assertTrue(OldAppRun.waitUntil(() -> shows.getAdapter().getItemCount() > 0));
        OldAppRun.tap(shows, 0);
        Intent showIntent = OldAppRun.nextStarted(main);
        assertEquals(ShowActivity.class.getName(), showIntent.getComponent().getClassName());

        ShowActivity show = Robolectric.buildActivity(ShowActivity.class, showIntent).setup().get();
        // The episodes list and its adapter may not exist yet when the screen is built, hence the
        // null checks. More than 1 item is required because row 1 is tapped next.
        assertTrue(OldAppRun.waitUntil(() -> show.findViewById(R.id.episodesRecyclerView) != null
                && ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getAdapter() != null
                && ((RecyclerView) show.findViewById(R.id.episodesRecyclerView)).getAdapter().getItemCount() > 1));
        assertEquals("Neighbours keep a secret.", ((TextView) show.findViewById(R.id.showDescription)).getText().toString());
        OldAppRun.tap((RecyclerView) show.findViewById(R.id.episodesRecyclerView), 1);
        Intent episodeIntent = OldAppRun.nextStarted(show);
        assertEquals(EpisodeActivity.class.getName(), episodeIntent.getComponent().getClassName());

        EpisodeActivity episode = Robolectric.buildActivity(EpisodeActivity.class, episodeIntent).setup().get();
        assertTrue(OldAppRun.waitUntil(() -> episode.findViewById(R.id.infoBox) != null));
        View header = episode.findViewById(R.id.infoBox);
        // The title and description are read from inside infoBox, and they must be the tapped
        // episode's fixture texts.
        assertEquals("The Gate", ((TextView) header.findViewById(R.id.episodeTitleTextView)).getText().toString());
        assertEquals("The valley closes its gate, and the town is cut off.",
                ((TextView) header.findViewById(R.id.episodeDescriptionTextView)).getText().toString());
    }

    @Test
    public void aShowLeftWhileItsVideosLoadedListsThemWhenTheUserComesBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the show's trailer is looked up on the platform feed; its answer comes after Home
        Runnable answer = OldAppRun.holdRequests("SHOW_REQUEST_EPISODE");
        // holdRequests hands back a Runnable that the test runs later to let the held answer
        // through, so the test decides when that answer arrives. newIntent builds the intent for
        // show id "102" directly instead of tapping the home list.
        ActivityController<ShowActivity> controller = Robolectric.buildActivity(ShowActivity.class, ShowActivity.newIntent(main, "102")).setup();
        ShowActivity show = controller.get();
        // The fragment must be in the container before the screen is stopped, so the stop hits a
        // screen that is already waiting on its data.
        assertTrue(OldAppRun.waitUntil(() -> show.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShowFragment));
        // pause and then stop follow the order of leaving with Home. The answer is released while
        // the screen is stopped, and restart and resume bring it back. The list therefore has to
        // be filled from an answer that came while the screen was not shown.
        controller.pause().stop();
        answer.run();
        controller.restart().resume();
        RecyclerView episodes = (RecyclerView) show.findViewById(R.id.episodesRecyclerView);
        // the trailer and the episode below the header
        assertTrue(OldAppRun.waitUntil(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3));
        // The progress bar is found inside the fragment's own view. Its being GONE shows that
        // loading ended once the list filled.
        View progress = show.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.progress_bar);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
