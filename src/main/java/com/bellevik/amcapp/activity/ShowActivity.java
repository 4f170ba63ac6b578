/*
 * Shows one programme's details by fetching them from ShowsDataFactory and placing a ShowFragment
 * built from them in the container. The activity can be started with a full Show or with only its
 * id; either way an id is derived and used both for the request and for the Nielsen section. While
 * loading, a progress bar is shown, and a failure reveals the retry fragment, whose button hides
 * it again and repeats the request. The fetched details are saved in instance state, so a
 * recreated activity reuses the restored fragment instead of fetching again.
 */
package com.bellevik.amcapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.dataaccess.ShowsDataFactory;
import com.bellevik.amcapp.fragment.RetryConnectionFragment;
import com.bellevik.amcapp.fragment.ShowFragment;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.models.Show;
import com.bellevik.amcapp.models.ShowDetailsResponse;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.comscore.analytics.comScore;

import timber.log.Timber;

public class ShowActivity extends BaseActivity
        implements RetryConnectionFragment.OnFragmentInteractionListener, Loadable{

    public static Intent newIntent(Context context, Show show) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra(EXTRA_SHOW, show);
        return intent;
    }

    public static Intent newIntent(Context context, String showId) {
        Intent intent = new Intent(context, ShowActivity.class);
        intent.putExtra(EXTRA_SHOW_ID, showId);
        return intent;
    }

    private static final String EXTRA_SHOW = "Show";
    private static final String EXTRA_SHOW_ID = "Show_id";
    private static final String EXTRA_SHOW_DETAILS = "ShowDetails";

    private ShowFragment mRootFragment;

    /**
     * mShow comes from the launching intent and may be null; mShowDetails is the fetched object
     * that the fragment is built from.
     */
    private Show mShow, mShowDetails;
    private String mShowId;
    
    private ViewGroup mRetryViewContainer;
    private RetryConnectionFragment mRetryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show);
        initToolbar(true);

        initRetryFragment();
        if (savedInstanceState == null) {
            mShow = getShowFromIntent(getIntent());
            // The Show's own id wins over the id extra; an intent holding only the id extra gives
            // a null mShow and that extra's value as mShowId.
            mShowId = mShow == null ? getShowIdFromIntent(getIntent()) : mShow.getId();
                loadData();
        }
        else {
            // The details and the show are read back. When the details are present, no request is
            // made and the FragmentManager restores the fragment.
            mShowDetails = savedInstanceState.getParcelable(EXTRA_SHOW_DETAILS);
            mShow = savedInstanceState.getParcelable(EXTRA_SHOW);
            mShowId = mShow == null ? getShowIdFromIntent(getIntent()) : mShow.getId();
            // Without saved details, the intent is read again and the request is repeated as on a
            // first start.
            if(mShowDetails == null){
                mShow = getShowFromIntent(getIntent());
                mShowId = mShow == null ? getShowIdFromIntent(getIntent()) : mShow.getId();
                loadData();
            }
        }
    }

    @Override
    String getNielsenSection() {
        // Uses the derived id, so the section is the same whichever launch form was used.
        return getString(R.string.nielsen_static_section_show, mShowId);
    }

    @Override
    boolean isNielsenTracked() {
        return true;
    }

    private Show getShowFromIntent(Intent intent) {
        return intent.hasExtra(EXTRA_SHOW) ? (Show) intent.getParcelableExtra(EXTRA_SHOW) :null;
    }

    private String getShowIdFromIntent(Intent intent){
        return intent.hasExtra(EXTRA_SHOW_ID) ? intent.getStringExtra(EXTRA_SHOW_ID) : null;
    }
    private void initRetryFragment() {
        mRetryViewContainer = (ViewGroup) findViewById(R.id.retry_view_container);

        mRetryView = (RetryConnectionFragment) getSupportFragmentManager()
                .findFragmentById(R.id.retry_view);

        // The retry fragment is declared in the layout, so it is looked up rather than added, and
        // this activity receives its retry taps.
        mRetryView.setCallback(this);
    }

    private void initRootFragment() {
        // Get root fragment
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // Adds the fragment only when the container holds no ShowFragment, so a retry or a second
        // response does not stack fragments; commitAllowingStateLoss lets this run from the
        // network callback even after instance state has been saved.
        if (!(fragment instanceof ShowFragment)) {
            // Create the fragment with the loaded details
            mRootFragment = ShowFragment.newInstance(mShowDetails);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mRootFragment).commitAllowingStateLoss();
        }
    }
    private ProgressBar mProgressBar;
    private ShowsDataFactory mDataFactory;
    /**
     * Does nothing when no id could be found, so neither the progress bar nor the retry view
     * appears. Each call creates a new factory and keeps only the latest, which is the one
     * onDestroy cancels.
     */
    private void loadData() {
        if(mShowId != null) {
            Timber.d(mShowId);
            mDataFactory = new ShowsDataFactory();
            showLoadingView();
            mDataFactory.getShowDetails(mShowId, new ShowsDataFactory.ShowDetailsDataReceivedCallback() {

                @Override
                public void OnShowDetailsDataReceived(ShowDetailsResponse response) {
                    Timber.d("Got data!");
                    hideLoadingView();
                    // A response without a show only hides the progress bar; neither a fragment
                    // nor the retry view is shown.
                    if (response.getShow() != null) {
                        mShowDetails = response.getShow();
                        initRootFragment();
                    }
                }
                @Override
                public void OnShowDetailsDataFailed(Exception ex) {
                    hideLoadingView();
                    mRetryViewContainer.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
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

        outState.putParcelable(EXTRA_SHOW, mShow);
        outState.putParcelable(EXTRA_SHOW_DETAILS,mShowDetails);
    }

    @Override
    public void onRetryButtonTapped() {
        mRetryViewContainer.setVisibility(View.GONE);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRootFragment = null;
        // Cancels requests on the most recent factory only, and only if a load was ever started.
        if (mDataFactory != null) mDataFactory.cancelRequests();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event uses the launching Show's title, so an activity started with only an id sends
        // nothing on back.
        if (keyCode == KeyEvent.KEYCODE_BACK && mShow != null && mShow.getTitle() != null) {
            GoogleAnalyticsManager.getInstance()
                    .sendShowEvent("home:" + DisplayUtils.regExForGA(mShow.getTitle()), "back");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showLoadingView() {
        // The progress bar is looked up on first use and kept; if the layout has none, both
        // loading methods do nothing.
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void hideLoadingView(){
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }

    }
}
