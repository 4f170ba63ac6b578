/*
 * Lists the items in RecentlyWatchedManager's content list in a grid and reacts to the adapter's
 * callbacks. Resume and restart open the video player, while details opens the episode or movie
 * screen. The list and views are rebuilt on every onResume, so returning from playback shows the
 * current list. An empty-list message is shown when the manager has no items.
 */
package com.bellevik.amcapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.EpisodeActivity;
import com.bellevik.amcapp.activity.MovieActivity;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.adapters.RecentlyWatchedCollectionAdapter;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.ContentItem;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Movie;

import java.util.ArrayList;

public class RecentlyWatchedFragment extends AbstractBaseFragment implements RecentlyWatchedCollectionAdapter.RecentlyWatchedCollectionAdapterCallback {
    private ArrayList<ContentItem> mRecentlyWatchedItems;
    private TextView mEmptyListMessage;
    private RecyclerView mRecentlyWatchedRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecentlyWatchedCollectionAdapter mAdapter;
    private View mRootView;

    public static RecentlyWatchedFragment newInstance() {
        RecentlyWatchedFragment fragment = new RecentlyWatchedFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_recently_watched, container, false);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData must come before initUI, because the empty-message check and the adapter both
        // read mRecentlyWatchedItems.
        loadData();
        initUI();

        LocalyticsManager.getInstance().tagScreen("Recently Watched");
    }

    @Override
    String getNielsenSection() {
        return getString(R.string.nielsen_static_section_recently_watched);
    }

    /**
     * Opts this screen into Nielsen tracking, with getNielsenSection supplying the section name
     * from resources.
     */
    @Override
    boolean isNielsenTracked() {
        return true;
    }

    @Override
    public void onItemResumed(int position) {
        ContentItem contentItem = mRecentlyWatchedItems.get(position);
        if(contentItem instanceof Episode) {
            startVideoActivityWithEpisode((Episode) contentItem);
        }else{
            // Any item that is not an Episode is cast to Movie here.
            startVideoActivityWithMovie((Movie) contentItem);
        }

        LocalyticsManager.getInstance().trackRecentlyWatched(contentItem.getTitle(), "Resume");
    }

    @Override
    public void onItemRestarted(int position) {
        ContentItem contentItem = mRecentlyWatchedItems.get(position);
        // Resets the stored playback position to 0 before launching, so the player starts from the
        // beginning.
        contentItem.setPosition(0);

        if(contentItem instanceof Episode) {
            startVideoActivityWithEpisode((Episode) contentItem);
        }else{
            startVideoActivityWithMovie((Movie) contentItem);
        }

        LocalyticsManager.getInstance().trackRecentlyWatched(contentItem.getTitle(), "Restart");
    }

    @Override
    public void onItemSelected(int position) {
        ContentItem contentItem = mRecentlyWatchedItems.get(position);
        // Only records the selection, with a null action, and opens nothing.
        LocalyticsManager.getInstance().trackRecentlyWatched(contentItem.getTitle(), null);
    }

    @Override
    public void onItemDetails(int position) {
        loadContentDetailFragment(position);
    }

    private void loadData() {
        mRecentlyWatchedItems = RecentlyWatchedManager.getInstance().getContentItems();
    }

    private void initUI() {
        setupEmptyMessageIfNeeded();
        setupRecyclerView();
        initAdapter();
    }

    private void setupRecyclerView() {
        mRecentlyWatchedRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recentlyWatchedRecyclerView);
        mRecentlyWatchedRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.episode_list_columns));
        mRecentlyWatchedRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void initAdapter() {
        mAdapter = new RecentlyWatchedCollectionAdapter(mRecentlyWatchedItems);
        mAdapter.setCallback(this);
        mRecentlyWatchedRecyclerView.setAdapter(mAdapter);
        mRecentlyWatchedRecyclerView.scrollToPosition(0);
    }

    private void setupEmptyMessageIfNeeded() {
        mEmptyListMessage = (TextView) mRootView.findViewById(R.id.emptyListMessage);
        if (mRecentlyWatchedItems.size() == 0) {
            mEmptyListMessage.setVisibility(View.VISIBLE);
        } else {
            mEmptyListMessage.setVisibility(View.GONE);
        }
    }

    private void loadContentDetailFragment(int position) {
        Intent intent = null;
        if(mRecentlyWatchedItems.get(position) instanceof Episode) {
            intent = EpisodeActivity.newIntent(getActivity(), (Episode) mRecentlyWatchedItems.get(position));
        }else if(mRecentlyWatchedItems.get(position) instanceof Movie){
            intent = MovieActivity.newIntent(getActivity(), (Movie) mRecentlyWatchedItems.get(position));
        }
        if(intent != null){
            startActivity(intent);
        }
    }

    private void startVideoActivityWithEpisode(Episode episode){
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        // Episodes pass the whole Episode object under the "URL" extra, while movies go through
        // VideoActivity.newIntent.
        intent.putExtra("URL", episode);
        startActivity(intent);
    }

    private void startVideoActivityWithMovie(Movie movie){
        startActivity(VideoActivity.newIntent(getActivity(), movie));
    }
}
