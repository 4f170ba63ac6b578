/*
 * Shows the home list of shows. It fetches a ShowsResponse through ShowsDataFactory, displays it
 * with a HomeCollectionAdapter in a vertical RecyclerView, and opens ShowActivity when an item is
 * tapped. The response and the list's vertical offset are saved across recreation, so a restored
 * fragment redraws without fetching again. When a request fails, a child RetryConnectionFragment
 * becomes visible and its callback restarts the request. The last request started is cancelled in
 * onDestroy.
 */
package com.bellevik.amcapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.ShowActivity;
import com.bellevik.amcapp.adapters.HomeCollectionAdapter;
import com.bellevik.amcapp.controls.AMCRecyclerView;
import com.bellevik.amcapp.dataaccess.ShowsDataFactory;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.models.Show;
import com.bellevik.amcapp.models.ShowsResponse;
import com.bellevik.amcapp.utils.RecyclerItemClickListener;

public class MainFragment extends Fragment implements RetryConnectionFragment.OnFragmentInteractionListener {

    /**
     * Replaced with a new adapter each time data is shown; it starts out with a null list.
     */
    private RecyclerView.Adapter  mAdapter;

    private ShowsResponse         mData;

    private RecyclerView          mRecyclerView;

    private ProgressBar           mProgressBar;

    /**
     * A vertical pixel offset, restored from saved state and applied in populateUIWithData.
     */
    private int                   mOverallScroll = 0;

    private ViewGroup             mRetryViewContainer;

    /**
     * Holds only the factory from the most recent loadData call, so onDestroy cancels only that
     * one.
     */
    ShowsDataFactory              mDataFactory;

    public MainFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        initUI(view);

        // After recreation, the saved response and scroll value are reused; a network request is
        // made only when no response was saved.
        if (savedInstanceState != null) {
            mData = savedInstanceState.getParcelable("ShowsResponse");
            mOverallScroll = savedInstanceState.getInt("OverallScroll");
            populateUIWithData();
            if (mData == null) {
                loadData();
            }
        } else {
            loadData();
        }

        return view;
    }

    private void initUI(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.homeRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int pid, int displayCaseIntentionTypeId) {
                showItemSelectedAtPosition(position);
            }
        }));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Starts with an empty adapter, so the list has an adapter before any data arrives.
        mAdapter = new HomeCollectionAdapter(getActivity(), null);
        mRecyclerView.setAdapter(mAdapter);

        mRetryViewContainer = (ViewGroup) view.findViewById(R.id.retry_view_container);
        // The retry fragment must be declared in fragment_main with this id; otherwise the lookup
        // returns null and setCallback fails.
        RetryConnectionFragment mRetryView = (RetryConnectionFragment) getChildFragmentManager().findFragmentById(R.id.retry_view);
        mRetryView.setCallback(this);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Sent each time the view is created, including after recreation.
        GoogleAnalyticsManager.getInstance().sendPageLoadEvent("home", null);
    }

    private void populateUIWithData() {

        // With no data, this changes nothing and the progress bar stays visible.
        if (mData != null) {
            mAdapter = new HomeCollectionAdapter(getActivity(), mData.getShows());
            mRecyclerView.setAdapter(mAdapter);
            // The restored value is applied as a pixel offset from the top of the first item.
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -mOverallScroll);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        mDataFactory = new ShowsDataFactory();
        mDataFactory.getShows(new ShowsDataFactory.ShowsDataReceivedCallback() {

            @Override
            public void OnShowsDataReceived(ShowsResponse response) {
                // The response is kept in mData so that onSaveInstanceState and taps on items can
                // use it.
                mData = response;
                populateUIWithData();
            }

            @Override
            public void OnShowsDataFailed(Exception exception) {
                // On failure the progress bar is swapped for the retry view, which
                // onRetryButtonTapped reverses.
                mProgressBar.setVisibility(View.GONE);
                mRetryViewContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /*
     * Helper Methods
     */
    private void showItemSelectedAtPosition(int position) {
        // Taps that come before any data has loaded are ignored.
        if (mData != null) {
            // The position indexes the same list that was given to the adapter in
            // populateUIWithData.
            Show selectedShow = mData.getShows().get(position);
            startActivity(ShowActivity.newIntent(getActivity(), selectedShow));
            LocalyticsManager.getInstance().trackShowOverview(selectedShow.getTitle(), String.valueOf(selectedShow.getRecentVideoSeason()), String.valueOf(selectedShow.getNumOfFullEpisodes()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("ShowsResponse", mData);
        // The offset is read fresh from the view rather than taken from mOverallScroll. This
        // requires the layout's list to be an AMCRecyclerView.
        outState.putInt("OverallScroll", ((AMCRecyclerView) mRecyclerView).getVerticalOffset());
    }

    @Override
    public void onRetryButtonTapped() {
        // The progress bar was hidden on failure and is shown again during the retry.
        mRetryViewContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalyticsManager.getInstance().tagScreen("Shows");
    }

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The factory is null only if no load ever started, for example when the fragment was
        // restored with saved data.
        if (mDataFactory != null)
            mDataFactory.cancelRequests();
    }
}
