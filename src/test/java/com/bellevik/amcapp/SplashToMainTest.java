/*
 * Checks the launch path against the local feed server. The splash activity, once set up, starts
 * the main activity and leaves the movies flag on. The main screen built from that intent shows
 * the main fragment with exactly one show in its home list. The list is then measured and laid out
 * by hand so its first row exists and its promo text can be read.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.SplashScreenActivity;
import com.bellevik.amcapp.fragment.MainFragment;
import com.bellevik.amcapp.utils.AMCConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class SplashToMainTest {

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
    public void splashLoadsTheMoviesThenTheMainScreenListsTheVisibleShows() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = OldAppRun.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The flag is read through the splash activity's context right after splash hands over to
        // the main screen.
        assertTrue(AMCConstants.isMoviesOn(splash));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        RecyclerView shows = (RecyclerView) main.findViewById(R.id.homeRecyclerView);
        assertTrue(OldAppRun.waitUntil(() -> shows.getAdapter().getItemCount() > 0));
        // Once the wait sees any item, the exact count is checked: the feed fixtures yield one
        // visible show.
        assertEquals(1, shows.getAdapter().getItemCount());
        // A measure spec of 0 is unspecified with no size. Laying out at 1080 by 1920 pixels then
        // gives the list room to create its first child.
        shows.measure(0, 0);
        shows.layout(0, 0, 1080, 1920);
        assertEquals("New Sundays 9/8c", ((TextView) shows.getChildAt(0).findViewById(R.id.promoTextView)).getText().toString());
    }
}
