/*
 * Shows one episode by loading its details, then its video data, and then adding an
 * EpisodeFragment with both. It can start from a parcelled Episode, an episode ID, or a video pid
 * with a from-search flag; the pid path looks details up by video ID, the others by episode ID. A
 * failed details request shows the retry view, whose button starts the load again, while a failed
 * video request still adds the fragment without video data. Fields are saved across recreation so
 * a restored fragment is reused instead of loading again.
 */
package com.bellevik.amcapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.dataaccess.EpisodeDataFactory;
import com.bellevik.amcapp.fragment.EpisodeFragment;
import com.bellevik.amcapp.fragment.RetryConnectionFragment;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.EpisodeDetailsResponse;
import com.bellevik.amcapp.models.VideoData;
import com.comscore.analytics.comScore;

import timber.log.Timber;

public class EpisodeActivity extends BaseActivity
        implements RetryConnectionFragment.OnFragmentInteractionListener {

    private static final String TAG = "EpisodeActivity";
    /**
     * These keys name both the intent extras and the saved-state entries, so onCreate reads either
     * source with the same names.
     */
    private static final String EXTRA_EPISODE = "Episode";
    private static final String EXTRA_VIDEO_DATA = "VideoData";
    private static final String EXTRA_FROM_SEARCH = "from_search";
    private static final String EXTRA_PID = "pid";
    private static final String EXTRA_EPISODE_ID = "Episode_id";

    /**
     * Replaced for each request, so onDestroy cancels only the latest one.
     */
    private EpisodeDataFactory mDataFactory;
    private Episode mEpisode;
    private String mEpisodeId;
    private VideoData mVideoData;
    private boolean mFromSearch;

    private RetryConnectionFragment mRetryView;
    private ViewGroup mRetryViewContainer;
    private ProgressBar mProgressBar;

    private EpisodeFragment mRootFragment;
    /**
     * Given directly on the pid launch; otherwise taken from the episode's full-episode data in
     * loadVideoData.
     */
    private String pid;

    /**
     * Each factory sets only its own extras; onCreate reads the others as null or false.
     */
    public static Intent newIntent(Context context, Episode selectedEpisode) {
        Intent intent = new Intent(context, EpisodeActivity.class);
        intent.putExtra(EXTRA_EPISODE, selectedEpisode);
        return intent;
    }

    public static Intent newIntent(Context context, String episodeId) {
        Intent intent = new Intent(context, EpisodeActivity.class);
        intent.putExtra(EXTRA_EPISODE_ID, episodeId);
        return intent;
    }

    /**
     * fromSearch is later passed to EpisodeFragment once video data loads.
     */
    public static Intent newIntent(Context context, String pid, boolean fromSearch) {
        Intent intent = new Intent(context, EpisodeActivity.class);
        intent.putExtra(EXTRA_PID, pid);
        intent.putExtra(EXTRA_FROM_SEARCH, fromSearch);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_episode);

        initToolbar(true);
        // Expects R.id.retry_view in activity_episode to be a RetryConnectionFragment, since its
        // callback is set at once.
        initRetryFragment();

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // A fresh launch reads the extras and fetches data. A recreation restores the saved fields
        // and keeps the restored fragment, or fetches the data again when none was added yet.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mEpisode = intent.getParcelableExtra(EXTRA_EPISODE);
            mFromSearch = intent.getBooleanExtra(EXTRA_FROM_SEARCH, false);
            pid = intent.getStringExtra(EXTRA_PID);
            mEpisodeId = intent.getStringExtra(EXTRA_EPISODE_ID);

            loadData();
        } else {
            mEpisode = savedInstanceState.getParcelable(EXTRA_EPISODE);
            mFromSearch = savedInstanceState.getBoolean(EXTRA_FROM_SEARCH);
            mVideoData = savedInstanceState.getParcelable(EXTRA_VIDEO_DATA);
            pid = savedInstanceState.getString(EXTRA_PID);
            mEpisodeId = getIntent().getStringExtra(EXTRA_EPISODE_ID);

            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof EpisodeFragment) {
                // The fragment manager already restored the EpisodeFragment, so this call returns
                // without adding another.
                initRootFragment(mEpisode, mVideoData, mFromSearch);
                mProgressBar.setVisibility(View.GONE);
            } else {
                // No fragment was added before recreation, e.g. a load still in progress, so the
                // data is fetched again with the restored fields.
                loadData();
            }
        }
    }

    @Override
    String getNielsenSection() {
        // mEpisodeId stays null on a pid launch, since loadData fills it only on the episode-ID
        // path.
        return getString(R.string.nielsen_static_section_episode, mEpisodeId);
    }

    @Override
    boolean isNielsenTracked() {
        return true;
    }

    /**
     * The guard keeps a second EpisodeFragment from being added; commitAllowingStateLoss lets a
     * network callback that arrives after state was saved commit without an exception, though that
     * add can then be lost.
     */
    private void initRootFragment(Episode episode, VideoData videoData, boolean fromSearch) {
        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof EpisodeFragment) {
            return;
        }

        mRootFragment = EpisodeFragment.newInstance(episode, videoData, fromSearch);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mRootFragment)
                .commitAllowingStateLoss();
    }

    private void initRetryFragment() {
        mRetryViewContainer = (ViewGroup) findViewById(R.id.retry_view_container);
        mRetryView = (RetryConnectionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.retry_view);
        mRetryView.setCallback(this);
    }

    private void loadData() {

        mDataFactory = new EpisodeDataFactory();

        mProgressBar.setVisibility(View.VISIBLE);

        // A pid takes precedence: a search launch with a pid and no episode is looked up by video
        // ID.
        if (pid != null) {
            mDataFactory.getEpisodeDetailsByVideoId(pid,
                                                    new EpisodeDataFactory.EpisodeDetailsDataReceivedCallback() {
                                                        @Override
                                                        public void OnEpisodeDetailsDataReceived(
                                                                EpisodeDetailsResponse episodeDetailsResponse) {
                                                            mProgressBar.setVisibility(View.GONE);
                                                            Timber.d("Got episode data!");
                                                            // A null response shows the retry view instead of
                                                            // loading video data.
                                                            if (episodeDetailsResponse != null) {
                                                                mEpisode = episodeDetailsResponse.getEpisode();

                                                                loadVideoData();
                                                            } else {
                                                                mRetryViewContainer.setVisibility(View.VISIBLE);
                                                            }
                                                        }

                                                        @Override
                                                        public void OnEpisodeDetailsDataFailed(
                                                                Exception e) {
                                                            mProgressBar.setVisibility(View.GONE);
                                                            mRetryViewContainer.setVisibility(View.VISIBLE);
                                                        }
                                                    });
        } else {
            // On the Episode launch the ID comes from the parcel, so this path needs either an
            // episode ID or an Episode.
            if (mEpisodeId == null) {
                mEpisodeId = mEpisode.getId();
            }
            mDataFactory.getEpisodeDetails(mEpisodeId,
                                           new EpisodeDataFactory.EpisodeDetailsDataReceivedCallback() {
                                               @Override
                                               public void OnEpisodeDetailsDataReceived(
                                                       EpisodeDetailsResponse episodeDetailsResponse) {
                                                   mProgressBar.setVisibility(View.GONE);
                                                   Timber.d("Got episode data!");

                                                   mEpisode = episodeDetailsResponse.getEpisode();

                                                   int color = mEpisode.getShowColor();
                                                   mEpisode.setShowColor(color);

                                                   loadVideoData();
                                               }

                                               @Override
                                               public void OnEpisodeDetailsDataFailed(Exception e) {
                                                   mProgressBar.setVisibility(View.GONE);
                                                   mRetryViewContainer.setVisibility(View.VISIBLE);
                                               }
                                           });
        }


    }

    /**
     * When pid is null, mEpisode must already be set, since the pid is read from its full-episode
     * data.
     */
    private void loadVideoData() {
        if (pid == null) {
            pid = mEpisode.getFullEpisodeData().getPid();
        }

        // The details request has finished by now, so the old factory is simply replaced.
        mDataFactory = new EpisodeDataFactory();

        mDataFactory.getEpisodeVideoData(pid,
                                         new EpisodeDataFactory.EpisodeVideoDataCallback() {
                                             @Override
                                             public void OnEpisodeVideoDataReceived(
                                                     VideoData videoData) {
                                                 mVideoData = videoData;
                                                 initRootFragment(mEpisode, mVideoData,
                                                                  mFromSearch);
                                                 mProgressBar.setVisibility(View.GONE);
                                             }

                                             @Override
                                             public void OnEpisodeVideoDataFailed(Exception error) {
                                                 // The fragment is still added, with null video data
                                                 // and fromSearch forced to false.
                                                 mVideoData = null;
                                                 mProgressBar.setVisibility(View.GONE);
                                                 initRootFragment(mEpisode, mVideoData, false);
                                             }
                                         });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onExitForeground in onPause.
        comScore.onEnterForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        comScore.onExitForeground();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these four values are saved. mEpisodeId is not; it is read again from the intent.
        outState.putParcelable(EXTRA_EPISODE, mEpisode);
        outState.putParcelable(EXTRA_VIDEO_DATA, mVideoData);
        outState.putBoolean(EXTRA_FROM_SEARCH, mFromSearch);
        outState.putString(EXTRA_PID, pid);
    }

    @Override
    public void onRetryButtonTapped() {
        // Hides the retry view before loading again; loadData shows the progress bar itself.
        mRetryViewContainer.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onDestroy() {
        // Cancels before super.onDestroy so pending callbacks do not touch views of a destroyed
        // screen.
        if (mDataFactory != null) {
            mDataFactory.cancelRequests();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the event only when the episode and its show are known; super still handles
            // the key afterwards.
            if(mEpisode != null && mEpisode.getShow() != null) {
                GoogleAnalyticsManager.getInstance()
                        .sendShowEvent("home:" + mEpisode.getBreadCrumbPath(), "back");
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
