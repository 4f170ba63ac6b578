/*
 * Runs the search flow against a local feed server that is started once for the class from the
 * feed fixtures and stopped after all its tests. A search typed in the drawer's field replaces the
 * container with the results fragment. The test waits for the adapter to hold three items, then
 * toggles the extras and episodes filters to see which items stay. A later search that finds
 * nothing shows the retry view, and a search from the results screen's own bar then fills a new
 * adapter with one result.
 */
package com.bellevik.amcapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.adapters.SearchResultsCollectionAdapter;
import com.bellevik.amcapp.fragment.SearchResultsFragment;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class SearchTest {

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
    public void theDrawersSearchListsThePlatformsVideosAndItsFilterKeepsEpisodesOrExtras() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText field = (EditText) main.findViewById(R.id.navigation_drawer).findViewById(R.id.searchEditText);
        field.setText("Gate");
        // IME_ACTION_SEARCH stands for the keyboard's search key. The main looper is idled
        // afterwards so that work queued on the main thread, such as the fragment change, runs
        // before the container is checked.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(main.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SearchResultsFragment);

        RecyclerView results = (RecyclerView) main.findViewById(R.id.search_results_recyclerView);
        SearchResultsCollectionAdapter adapter = (SearchResultsCollectionAdapter) results.getAdapter();
        // The feed answers asynchronously, so the count is polled rather than read at once. The
        // items stay null until the first answer arrives.
        assertTrue(OldAppRun.waitUntil(() -> adapter.getItems() != null && adapter.getItems().size() == 3));
        assertEquals(View.GONE, main.findViewById(R.id.retry_view_container).getVisibility());

        // The filter buttons narrow the same adapter. Extras leaves 1 of the 3 results and
        // episodes leaves 2, so one result is an extra and two are episodes. Pressing episodes a
        // second time brings back all 3, so the button toggles its filter.
        main.findViewById(R.id.extras_button).performClick();
        assertEquals(1, adapter.getItems().size());
        assertEquals("Inside The Gate", adapter.getItems().get(0).getTitle());
        main.findViewById(R.id.episodes_button).performClick();
        assertEquals(2, adapter.getItems().size());
        main.findViewById(R.id.episodes_button).performClick();
        assertEquals(3, adapter.getItems().size());

        // a new search from the results' own bar before any search has answered (the first found
        // nothing), with two words, which the feed's query carries as they are
        OldAppRun.drawer(main, "Shows");
        field.setText("Nothing");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(main.getMainLooper()).idle();
        // Waiting for the retry view ties this step to the answer for "Nothing" before the results
        // bar is used.
        assertTrue(OldAppRun.waitUntil(() -> main.findViewById(R.id.retry_view_container).getVisibility() == View.VISIBLE));
        EditText bar = (EditText) main.findViewById(R.id.search_bar_results).findViewById(R.id.searchEditText);
        bar.setText("Quiet Valley");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter is looked up again rather than reusing the earlier reference. The wait then
        // expects exactly 1 item for the two-word query.
        SearchResultsCollectionAdapter next = (SearchResultsCollectionAdapter) ((RecyclerView) main.findViewById(R.id.search_results_recyclerView)).getAdapter();
        assertTrue(OldAppRun.waitUntil(() -> next.getItems() != null && next.getItems().size() == 1));
    }
}
