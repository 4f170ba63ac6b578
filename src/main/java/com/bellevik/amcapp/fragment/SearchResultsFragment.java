/*
 * Shows search results as a list, or as a grid on tablets, loads them page by page from
 * SearchDataFactory, and lets the user narrow them to episodes or extras through a child filter
 * fragment. On a new search the term comes from the navigation drawer's search field; after
 * recreation it comes from saved state. loadData clears the adapter, shows the progress bar and
 * sends a request. The request's callback merges the page into mSearchResults, reapplies
 * mAppliedFilter and updates the filter counts. onCreateView must run first so loadData finds its
 * views; onActivityCreated then loads data and wires up the filter and clear-search callbacks.
 */
package com.bellevik.amcapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.EpisodeActivity;
import com.bellevik.amcapp.activity.MovieActivity;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.adapters.SearchResultsCollectionAdapter;
import com.bellevik.amcapp.controls.SearchItemDecoration;
import com.bellevik.amcapp.dataaccess.SearchDataFactory;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.ContentItem;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.models.SearchResults;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends AbstractBaseFragment implements SearchFilterFragment.SearchFilterButtonListener,
        RetryConnectionFragment.OnFragmentInteractionListener, SearchResultsCollectionAdapter.SearchResultsCallback {

    public static final String TAG = SearchResultsFragment.class.getSimpleName();

    /**
     * Bundle keys for the term, the search-field text, the applied filter id and the accumulated
     * entries; onCreateView reads them back under the same keys.
     */
    public static final String TAG_BUNDLE_TERM = "search_terms";
    public static final String TAG_BUNDLE_TITLE = "search_title";
    public static final String TAG_FILTER_LIST = "filter_list";
    public static final String TAG_BUNDLE_LIST = "search_list";

    private View mRootView;

    private FrameLayout mRetryContainer;
    private ProgressBar mProgressBar;
    private TextView mNoResultsFound;

    private LinearLayoutManager mLayoutManager;
    private SearchResultsCollectionAdapter mAdapter;
    private SearchDataFactory mSearchDataFactory;

    /**
     * Entry count of the most recent response only, compared with
     * SearchDataFactory.LAST_ELEMENT_INDEX to decide whether more pages may follow.
     */
    private Integer mLastDownloadedItemCount;
    private SearchResults mSearchResults;

    private View mEpisodesFilterView;
    private View mExtrasFilterView;

    private String mSearchTerm;
    private String mLastTitle;

    /**
     * Entries restored from saved state; the first response after recreation swaps its own entries
     * for this list.
     */
    private List<VideoData> mListSavedInstance;

    /**
     * True from a restore or a save until the next response arrives; while true, loadData keeps
     * mSearchTerm and setSearchTitle shows mLastTitle.
     */
    private Boolean mSavedInstance = false;

    /**
     * Id of the active filter button, or -1 for all entries; it is reapplied after each response
     * so a new page keeps the same view.
     */
    private Integer mAppliedFilter = -1;

    /**
     * Set when a request is sent and cleared in both the success and the failure callback.
     */
    private Boolean mIsLoading =  false;

    private String selectedVideoTitle;
    private String selectedVideoCategory;

    private boolean localyticsEventSent;

    /**
     * Runs when the search bar starts a new search: it drops the filter, empties the accumulated
     * results and zeroes the button counts.
     */
    private SearchBarFragment.SearchBarClearSearchFields mClearSearchFieldsCallback = new SearchBarFragment.SearchBarClearSearchFields() {
        @Override
        public void onNewSearchClear() {
            mAppliedFilter = -1;
            // mSearchResults is emptied but kept, so the next response takes the addEntries branch
            // into an empty list and sends no new search analytics event.
            if (mSearchResults != null)
                mSearchResults.clearEntries();
            SearchFilterFragment filterFragment = (SearchFilterFragment) getChildFragmentManager().findFragmentById(R.id.search_bar_filter);
            if(filterFragment != null) {
                filterFragment.setItemCount(0, 0);
                filterFragment.resetFilters();
            }

        }
    };

    /**
     * The arguments bundle stays empty; the term comes from the drawer field or from saved state
     * instead.
     */
    public static SearchResultsFragment newInstance()
    {
        SearchResultsFragment fragment = new SearchResultsFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_search_results, container, false);
        mSearchDataFactory = new SearchDataFactory();

        // A non-null bundle means the fragment was recreated. getInt falls back to -1 (no filter)
        // and the strings fall back to empty when their keys are absent.
        if(savedInstanceState != null) {
            mSavedInstance = true;
            mSearchTerm = savedInstanceState.getString(TAG_BUNDLE_TERM, "");
            mLastTitle = savedInstanceState.getString(TAG_BUNDLE_TITLE, "");
            mAppliedFilter = savedInstanceState.getInt(TAG_FILTER_LIST, -1);
            mListSavedInstance =  savedInstanceState.getParcelableArrayList(TAG_BUNDLE_LIST);

            // Keeps the keyboard's current state across recreation instead of letting the window
            // pick one.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        }

        initUI();

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    String getNielsenSection() {
        return getString(R.string.nielsen_static_section_search);
    }

    @Override
    boolean isNielsenTracked() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI has already built the adapter and views, so loadData does not return early; false
        // keeps a restored term.
        loadData(false);
        // Both child fragments must already be attached, because each lookup's result is used
        // without a null check.
        initFilter();
        initClearSearchFieldsCallback();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG_BUNDLE_TERM, mSearchTerm);

        // The field's text can differ from mSearchTerm, so both are saved; the text is restored
        // into mLastTitle and shown again by setSearchTitle.
        EditText editText = (EditText) getActivity().findViewById(R.id.search_bar_results)
                .findViewById(R.id.searchEditText);

        if(editText != null) {
            outState.putString(TAG_BUNDLE_TITLE, editText.getText().toString());
        }

        if(mSearchResults != null) {
            // Saves every accumulated entry, not just the filtered view; the filter id saved next
            // to them is reapplied after the reload.
            outState.putParcelableArrayList(TAG_BUNDLE_LIST, (ArrayList) mSearchResults.getEntries());
        }
        outState.putInt(TAG_FILTER_LIST, mAppliedFilter);
        // Set so that a loadData call before the next response keeps mSearchTerm rather than
        // reading the drawer field.
        mSavedInstance = true;
    }


    @Override
    public void onRetryButtonTapped() {
        // Hides the error view and restarts from the first page with the current term.
        mRetryContainer.setVisibility(View.GONE);
        loadData(false);
    }

    private void initFilter() {

        SearchFilterFragment filterFragment = (SearchFilterFragment) getChildFragmentManager()
                .findFragmentById(R.id.search_bar_filter);

        filterFragment.setFilterListener(this);
    }

    private void initClearSearchFieldsCallback() {

        SearchBarFragment fragmentBar = (SearchBarFragment) getChildFragmentManager()
                .findFragmentById(R.id.search_bar_results);

        fragmentBar.setResetCallback(mClearSearchFieldsCallback);
    }


    /**
     * Returns early until initUI has created the adapter, progress bar and no-results view. With
     * newSearch false after a restore the saved term is kept; otherwise getSearchTerm reads the
     * drawer field and empties it.
     */
    public void loadData(boolean newSearch) {

        if(mAdapter == null || mNoResultsFound == null || mProgressBar == null)
            return;


        mSearchTerm = (mSavedInstance && !newSearch) ? mSearchTerm : getSearchTerm();

        setSearchTitle();
        hideShadow();

        // Must happen before sendDownloadRequest, which takes its start position from the
        // adapter's item count.
        mAdapter.clear();
        mNoResultsFound.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        sendDownloadRequest();
    }

    private void sendDownloadRequest() {

        mIsLoading = true;

        // Passes the adapter's item count plus one, so with 20 items shown the request asks from
        // position 21.
        mSearchDataFactory.search(mSearchTerm, mAdapter.getItemCount() + 1,
        new SearchDataFactory.SearchDataFactoryCallback() {
            @Override
            public void OnSearchResultsReceived(SearchResults searchResults) {

                // Removes any loading footer so the footer does not count among the entries.
                mAdapter.removeFooter();

                // Later pages are appended to the existing results. The first response becomes
                // mSearchResults, takes the saved entries after a restore, and is the only case
                // that sends the search analytics event.
                if(mSearchResults != null) {
                    mSearchResults.addEntries(searchResults.getEntries());
                } else {
                    mSearchResults = searchResults;
                    if (mSavedInstance && mListSavedInstance != null)
                        mSearchResults.setEntries(mListSavedInstance);
                    GoogleAnalyticsManager.getInstance().sendEvent("search", mSearchTerm);
                }

                mAdapter.setData(mSearchResults.getEntries());

                // Counts only this response's entries, not the accumulated total.
                mLastDownloadedItemCount = searchResults.getEntryCount();

                mAdapter.notifyDataSetChanged();

                // Must be hidden before onFilterButtonClick below, which does nothing while the
                // progress bar is visible.
                mProgressBar.setVisibility(View.GONE);
                mNoResultsFound.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);

                mEpisodesFilterView.setVisibility((mAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);
                mExtrasFilterView.setVisibility((mAdapter.getItemCount() == 0) ? View.GONE : View.VISIBLE);

                // Cleared so later loads read the drawer field and the search field shows
                // mSearchTerm.
                mSavedInstance = false;

                // Reapplies the stored filter. With -1 no case matches and the full list stays.
                // Because the adapter now holds all entries, an episodes id selects that subset,
                // unless the full list equals the subset, in which case it toggles back to -1.
                onFilterButtonClick(mAppliedFilter);

                setItemCountToButtons();

                mIsLoading = false;
                localyticsEventSent = false;
                trackLocalyticsSearchEvents();

                // Log Localytics search event
                if (mSearchResults != null && mSearchTerm != null && mSearchResults.getEntries() != null) {
                    // Reports the term and the accumulated entry count with no selected title or
                    // category; goToEpisode makes the same call with the chosen item.
                    LocalyticsManager.getInstance().trackSearchResults(
                            mSearchTerm,
                            mSearchResults.getEntries().size(),
                            null,
                            null
                    );
                }
            }

            @Override
            public void OnSearchResultsFailed() {
                // Keeps the entries shown so far and offers a retry; onRetryButtonTapped reloads
                // from scratch.
                mProgressBar.setVisibility(View.GONE);
                mRetryContainer.setVisibility(View.VISIBLE);
                mIsLoading = false;

                LocalyticsManager.getInstance().tagScreen("Search Not Found");
            }


        });
    }

    /**
     * Tags the screen by what the accumulated results hold: episodes only, extras only, or both.
     * Null or empty entries tag the not-found screen, and non-empty entries with neither kind
     * match no branch and tag nothing.
     */
    private void trackLocalyticsSearchEvents() {

        // Log Localytics screen path
        if (mSearchResults != null && mSearchResults.getEntries() != null && mSearchResults.getEntries().size() > 0) {
            if (mSearchResults.getEpisodeEntries().size() > 0 && mSearchResults.getExtraEntries().size() == 0) {
                LocalyticsManager.getInstance().tagScreen("Search Found - Episodes");
            } else if (mSearchResults.getExtraEntries().size() > 0 && mSearchResults.getEpisodeEntries().size() == 0) {
                LocalyticsManager.getInstance().tagScreen("Search Found - Extras");
            } else if (mSearchResults.getEpisodeEntries().size() > 0 && mSearchResults.getExtraEntries().size() > 0) {
                LocalyticsManager.getInstance().tagScreen("Search Found");
            }
        } else {
            LocalyticsManager.getInstance().tagScreen("Search Not Found");
        }

    }

    private void hideShadow() {
        View mTransparentHeader = getActivity().findViewById(R.id.transparent_header);
        if(mTransparentHeader != null)
            mTransparentHeader.setVisibility(View.GONE);
    }


    /**
     * Fills the search bar with the restored text after recreation, otherwise with the term being
     * searched.
     */
    private void setSearchTitle() {

        View resultsView = getActivity().findViewById(R.id.search_bar_results);
        if(resultsView != null) {
            EditText editText = (EditText) resultsView.findViewById(R.id.searchEditText);
            if (editText != null)
                editText.setText((mSavedInstance) ? mLastTitle: mSearchTerm);
        }

    }

    /**
     * Returns the drawer field's text and clears the field; returns an empty string when the
     * drawer has no view or the field is missing.
     */
    private String getSearchTerm() {
        String searchTerm = "";


        NavigationDrawerFragment navigationDrawerFragment = (NavigationDrawerFragment)
                getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);

        if (navigationDrawerFragment.getView() == null)
            return searchTerm;

        EditText editText = (EditText) navigationDrawerFragment
                .getView()
                .findViewById(R.id.searchEditText);

        if (editText == null)
            return searchTerm;

        searchTerm = editText.getText().toString();
        editText.setText("");

        return searchTerm;
    }

    /**
     * Keeps the button views for the response callback to toggle. They start hidden in every case
     * and are shown once a response has results.
     */
    @Override
    public void setDefaultVisibility(View episodes, View extras) {

        mEpisodesFilterView = episodes;
        mExtrasFilterView = extras;

        if(mProgressBar.getVisibility() == View.VISIBLE || mNoResultsFound.getVisibility() == View.VISIBLE) {
            episodes.setVisibility(View.GONE);
            extras.setVisibility(View.GONE);
        } else if (mProgressBar.getVisibility() != View.VISIBLE && mNoResultsFound.getVisibility() != View.VISIBLE){
            episodes.setVisibility(View.GONE);
            extras.setVisibility(View.GONE);

        }
    }

    @Override
    public void onFilterButtonClick(int buttonId) {

        // Ignored before the first response arrives and while a load is in progress.
        if (mSearchResults == null || mProgressBar.getVisibility() == View.VISIBLE)
            return;

        switch (buttonId) {
            case R.id.episodes_button:

                // Tapping episodes while the adapter already shows episode entries turns the
                // filter off: the full list returns and -1 is stored. Otherwise the episode subset
                // is shown.
                if (mAdapter.getItems().equals(mSearchResults.getEpisodeEntries())) {
                    mAdapter.setData(mSearchResults.getEntries());
                    buttonId = -1;
                }else {
                    mAdapter.setData(mSearchResults.getEpisodeEntries());
                }

                break;

            case R.id.extras_button:

                if (mAdapter.getItems().equals(mSearchResults.getExtraEntries())) {
                    mAdapter.setData(mSearchResults.getEntries());
                    buttonId = -1;
                }else {
                    mAdapter.setData(mSearchResults.getExtraEntries());
                }

                break;


        }
        // An id matching neither button is stored as is and leaves the adapter's data unchanged.
        mAppliedFilter = buttonId;

        mAdapter.notifyDataSetChanged();

        mNoResultsFound.setVisibility((mAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);

    }

    private void setItemCountToButtons() {
        SearchFilterFragment filterFragment = (SearchFilterFragment) getChildFragmentManager().findFragmentById(R.id.search_bar_filter);
        if(filterFragment != null)
            filterFragment.setItemCount(mSearchResults.getExtraEntries().size(), mSearchResults.getEpisodeEntries().size());
    }

    private void initUI() {

        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        mNoResultsFound = (TextView) mRootView.findViewById(R.id.no_results_view);

        RecyclerView searchResultsRecyclerView = (RecyclerView) mRootView.findViewById(R.id.search_results_recyclerView);

        // Item changes must not resize the RecyclerView itself.
        searchResultsRecyclerView.setHasFixedSize(true);

        // GridLayoutManager extends LinearLayoutManager, so mLayoutManager serves both layouts;
        // only the tablet grid gets the spacing decoration.
        if (DisplayUtils.isTablet(getActivity())) {
            mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.search_result_columns));
            searchResultsRecyclerView.addItemDecoration(
                                      new SearchItemDecoration(getResources()
                                      .getDimensionPixelOffset(R.dimen.search_item_decoration)));
        } else {
            mLayoutManager = new LinearLayoutManager(getActivity());
        }

        searchResultsRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SearchResultsCollectionAdapter(this);
        searchResultsRecyclerView.setAdapter(mAdapter);

        initRetry();
    }

    /**
     * True only when the last page exceeded LAST_ELEMENT_INDEX and the view is near the end. With
     * 5 visible, 10 scrolled past and 40 total, 15 < 30 gives false; with 20 total, 15 < 10 fails,
     * giving true. It is also true when every item is visible.
     */
    private boolean isUpdateNeeded() {
        if(mLastDownloadedItemCount != null &&
                mLastDownloadedItemCount > SearchDataFactory.LAST_ELEMENT_INDEX) {

            Integer visibleItems = mLayoutManager.getChildCount();
            Integer totalItemCount = mLayoutManager.getItemCount();
            Integer pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

            return (!totalItemCount.equals(visibleItems) &&
                    (visibleItems + pastVisibleItems < totalItemCount - 10)) ? false : true;
        }
        else
            return false;
    }

    /**
     * The retry fragment goes into the activity's fragment manager and replaces whatever is in
     * that container; the container stays visible only after a failure.
     */
    private void initRetry() {

        mRetryContainer = (FrameLayout) mRootView.findViewById(R.id.retry_view_container);

        RetryConnectionFragment fragment = RetryConnectionFragment.newInstance();
        fragment.setCallback(this);

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.retry_view_container, fragment, RetryConnectionFragment.TAG)
                .commit();

    }

    /**
     * Adds a loading footer only when the last page exceeded LAST_ELEMENT_INDEX, then refreshes
     * the list.
     */
    private void initLastItem() {
        if(mLastDownloadedItemCount != null && mLastDownloadedItemCount > SearchDataFactory.LAST_ELEMENT_INDEX)
            mAdapter.setLoadingFooter();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The title and category are stored before the activity starts so the analytics call below can
     * include the chosen item.
     */
    @Override
    public void goToEpisode(VideoData videoData) {

        // Store the series name & category in case we have to Localytics-log
        selectedVideoTitle = videoData.getTitle();
        selectedVideoCategory = videoData.getVideoCategory();

        localyticsEventSent = false;

        //launch activities based on content type
        if(videoData.isExtra())
            startActivity(VideoActivity.newIntent(getActivity(),videoData.getPid()));
        else if(videoData.isMovie())
            startActivity(MovieActivity.newIntent(getActivity(),videoData.getPid(),true));
        else
            startActivity(EpisodeActivity.newIntent(getActivity(), videoData.getPid(), true));

        // Log item selected to Localytics
        if (mSearchResults != null && mSearchTerm != null) {
            // Sends the term, the accumulated entry count and the chosen item, then clears the
            // stored fields so a later report does not repeat them.
            LocalyticsManager.getInstance().trackSearchResults(mSearchTerm, mSearchResults.getEntries().size(),
                    selectedVideoTitle, selectedVideoCategory);
            selectedVideoCategory = null;
            selectedVideoTitle = null;
        }

    }

    @Override
    public void resumeEpisode(VideoData videoData)
    {
        // Looks up the recently watched item by pid. Episodes open with both the item and the row
        // data; anything else is opened as a Movie.
        ContentItem contentItem = RecentlyWatchedManager.getInstance().findContentItemByPid(videoData.getPid());
        if (contentItem instanceof Episode)
            startActivity(VideoActivity.newIntent(getActivity(), (Episode) contentItem, videoData));
        else
            startActivity(VideoActivity.newIntent(getActivity(), (Movie) contentItem));

        LocalyticsManager.getInstance().trackRecentlyWatched(contentItem.getTitle(), "Resume");
    }

    @Override
    public void restartEpisode(VideoData videoData)
    {
        ContentItem contentItem = RecentlyWatchedManager.getInstance().findContentItemByPid(videoData.getPid());
        // Setting the position to zero makes playback start from the beginning instead of
        // resuming.
        contentItem.setPosition(0);

        if (contentItem instanceof Episode)
            startActivity(VideoActivity.newIntent(getActivity(), (Episode) contentItem, videoData));
        else
            startActivity(VideoActivity.newIntent(getActivity(), (Movie) contentItem));

        LocalyticsManager.getInstance().trackRecentlyWatched(contentItem.getTitle(), "Restart");
    }

    /**
     * A row counts as recently watched only when the manager finds an item with its pid.
     */
    @Override
    public boolean isRecentlyWatched(VideoData videoData)
    {
        ContentItem contentItem = RecentlyWatchedManager.getInstance().findContentItemByPid(videoData.getPid());
        return contentItem != null;
    }


}
