/*
 * Drives the main screen under Robolectric to check the recently watched list. The list starts
 * empty with its message, then shows a movie added straight to the manager, and a row's resume
 * button starts the video activity. The manager's static instance is cleared first, and the drawer
 * is switched away and back after the add so that the list screen is built again from the
 * manager's current contents.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.Movie;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class RecentlyWatchedTest {

    @Test
    public void aWatchedMovieIsListedAndResumesInThePlayer() {
        // a new user's list: the manager that an earlier test of this run kept reads this test's empty files again
        ReflectionHelpers.setStaticField(RecentlyWatchedManager.class, "_instance", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldAppRun.drawer(main, "Recently Watched");
        // Before anything is added, the empty message is visible and its text is compared whole.
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyListMessage).getVisibility());
        assertEquals("No recently watched videos", ((TextView) main.findViewById(R.id.emptyListMessage)).getText().toString());

        // Gson maps the JSON keys onto Movie's fields. Both image URLs point at the local test
        // server, and the position lies before the length, so the item has progress to resume
        // from.
        Movie movie = new Gson().fromJson("{\"ID\": \"m1\", \"Title\": \"Night Harbor\", \"pid\": \"pidm1\", \"AvailableUntil\": \"4102444800\","
                + " \"position\": 600000, \"length\": 5400000, \"Images\": {\"PromoWide\": \"http://localhost:47321/images/show.png\","
                + " \"PromoSquare\": \"http://localhost:47321/images/show.png\"}}", Movie.class);
        RecentlyWatchedManager.getInstance().addContentItem(movie);
        // Switching to Shows and back builds the Recently Watched screen again, so it reads the
        // manager after the add.
        OldAppRun.drawer(main, "Shows");
        OldAppRun.drawer(main, "Recently Watched");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recentlyWatchedRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView creates row views only during a layout pass, so the list is laid out
        // before its first child is read.
        OldAppRun.layOut(list);
        View row = list.getChildAt(0);
        assertEquals("Night Harbor", ((TextView) row.findViewById(R.id.episodeTitleTextView)).getText().toString());

        // Robolectric records started activities instead of launching them, so the click is
        // checked through the next recorded intent.
        row.findViewById(R.id.resumeButton).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
    }
}
