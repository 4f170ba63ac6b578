/*
 * Checks the main screen's movies section on the local feed server. Choosing it in the drawer must
 * feature the first movie and list the rest, and each listed item must open its movie page. The
 * movies must also still load when the screen is recreated, or left and reopened, before the feed
 * has answered. Each test first turns movies on through AMCConstants.saveMovies, as the splash
 * screen would. The server is shared by all three tests, started once and stopped once.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.MovieActivity;
import com.bellevik.amcapp.dataaccess.MoviesDataFactory;
import com.bellevik.amcapp.fragment.MoviesFragment;
import com.bellevik.amcapp.utils.AMCConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class MoviesTest {

    /**
     * Class-wide: set in serve and stopped in stop.
     */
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
    public void theMoviesRowFeaturesTheFirstMovieAndListsTheRestEachOpeningItsPage() {
        // the splash screen turns movies on when the feed holds some
        AMCConstants.saveMovies(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // drawer clicks the row whose title matches exactly, then idles the looper. It throws
        // AssertionError if no row bears the title.
        OldAppRun.drawer(main, "Movies");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MoviesFragment);
        // The feed answers asynchronously, so the title is polled for up to 15 s while the looper
        // runs.
        assertTrue(OldAppRun.waitUntil(() -> "Night Harbor".equals(((TextView) main.findViewById(R.id.feature_movie_title)).getText().toString())));
        RecyclerView movies = (RecyclerView) main.findViewById(R.id.moviesRecyclerView);
        // At least two items are needed so that position 1 exists for the tap below.
        assertTrue(OldAppRun.waitUntil(() -> movies.getAdapter().getItemCount() > 1));

        // tap lays the list out at 1080 by 4000 px so that findViewByPosition returns a view. It
        // then sends a down and an up at that view's centre, 50 ms apart. Position 1 is the second
        // item, "Harbor Lights", not the featured "Night Harbor".
        OldAppRun.tap(movies, 1);
        Intent movieIntent = OldAppRun.nextStarted(main);
        assertEquals(MovieActivity.class.getName(), movieIntent.getComponent().getClassName());
        // Built from the intent the tap started, so the page gets the extras the list item put in.
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, movieIntent).setup().get();
        assertEquals("Harbor Lights", ((TextView) movie.findViewById(R.id.movieTitleTextView)).getText().toString());
        assertEquals("The lighthouse keeper's last winter.", ((TextView) movie.findViewById(R.id.movieDescriptionTextView)).getText().toString());
        // a movie of no sign-in category
        assertEquals(View.VISIBLE, movie.findViewById(R.id.loginRequired).getVisibility());
        assertEquals("No Login Required", ((TextView) movie.findViewById(R.id.loginRequired)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void theMoviesLoadAgainWhenTheScreenIsRecreatedBeforeTheFirstLoadHasEnded() {
        AMCConstants.saveMovies(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // the drawer's choice, and the screen turned before the feed's answer has come
        controller.get().onNavigationDrawerItemSelected(MainActivity.DRAWER_MENU_ITEM_MOVIES, null);
        // recreate destroys and rebuilds the activity. The restored fragment must still be a
        // MoviesFragment, and its load must still complete.
        MainActivity main = controller.recreate().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MoviesFragment);
        assertTrue(OldAppRun.waitUntil(() -> "Night Harbor".equals(((TextView) main.findViewById(R.id.feature_movie_title)).getText().toString())));
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void theMoviesLoadWhenTheUserComesBackToTheAppLeftWhileTheyLoaded() {
        AMCConstants.saveMovies(RuntimeEnvironment.getApplication(), true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Stops the request queue as soon as the first request tagged MoviesDataFactory.TAG is
        // queued, so no answer arrives until answer runs.
        Runnable answer = OldAppRun.holdRequests(MoviesDataFactory.TAG);
        OldAppRun.drawer(controller.get(), "Movies");
        // Home before the feed's answer has come, then back to the app
        controller.pause().stop();
        // The queue restarts while the activity is stopped, so the feed's answer arrives with the
        // screen not shown.
        answer.run();
        controller.restart().resume();
        // restart and resume act on the same instance, so main is the activity the drawer choice
        // was made on.
        MainActivity main = controller.get();
        assertTrue(OldAppRun.waitUntil(() -> "Night Harbor".equals(((TextView) main.findViewById(R.id.feature_movie_title)).getText().toString())));
        View progress = main.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.progress_bar);
        // After the late answer the loading indicator must be gone, not left spinning over the
        // loaded movies.
        assertEquals(View.GONE, progress.getVisibility());
    }
}
