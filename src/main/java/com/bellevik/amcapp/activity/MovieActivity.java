/*
 * Shows one movie in a MovieFragment. The Movie is taken ready-made from the launching Intent or
 * saved state, or fetched by id through MoviesDataFactory. The progress bar is visible while a
 * fetch runs. A null result or a Volley error reveals the retry view, and its button starts a new
 * fetch. The pending request is cancelled in onStop and started again in onRestart if nothing has
 * loaded. Analytics events go out on page load and on back press, but only when a movie is known.
 */
package com.bellevik.amcapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.dataaccess.MoviesDataFactory;
import com.bellevik.amcapp.fragment.MovieFragment;
import com.bellevik.amcapp.fragment.RetryConnectionFragment;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.models.Movie;
import com.android.volley.VolleyError;
import com.comscore.analytics.comScore;

public class MovieActivity extends BaseActivity implements
        RetryConnectionFragment.OnFragmentInteractionListener,
        Loadable {
    private final static String TAG = MovieActivity.class.getSimpleName();

    /**
     * These keys also serve as saved-state keys for mMovie and mFromSearch. EXTRA_ID is read only
     * from the Intent.
     */
    private final static String EXTRA_MOVIE = "extra_movie";
    private final static String EXTRA_ID = "extra_id";
    private final static String EXTRA_FROM_SEARCH = "extra_from_search";

    private RetryConnectionFragment mRetryView;
    private ProgressBar mProgressBar;
    private ViewGroup mRetryViewContainer;
    private MovieFragment mRootFragment;
    /**
     * Factory of the most recent fetch. It stays null until loadData first runs, which lets
     * onRestart tell that a fetch was ever started.
     */
    private MoviesDataFactory mDataFactory;
    private Movie mMovie;
    private boolean mFromSearch;

    public static Intent newIntent(Context context, String id) {
        // Movies opened by id without a flag are treated as not coming from search.
        return newIntent(context, id, false);
    }

    public static Intent newIntent(Context context, Movie movie) {
        // Carries the whole Movie, so onCreate skips the fetch, and mFromSearch reads as false.
        Intent i = new Intent(context, MovieActivity.class);
        i.putExtra(EXTRA_MOVIE, movie);
        return i;
    }

    public static Intent newIntent(Context context, String id, boolean fromSearch) {
        Intent i = new Intent(context, MovieActivity.class);
        i.putExtra(EXTRA_ID, id);
        i.putExtra(EXTRA_FROM_SEARCH, fromSearch);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_episode);
        initToolbar(true);

        initRetryFragment();

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Saved state takes priority over the Intent, so a movie fetched earlier survives
        // recreation without a new request.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mMovie = intent.getParcelableExtra(EXTRA_MOVIE);
            mFromSearch = intent.getBooleanExtra(EXTRA_FROM_SEARCH, false);
        } else {
            mMovie = savedInstanceState.getParcelable(EXTRA_MOVIE);
            mFromSearch = savedInstanceState.getBoolean(EXTRA_FROM_SEARCH, false);
        }

        // The progress bar is hidden only when a movie is already in hand. Otherwise loadData has
        // just shown it.
        if (mMovie == null) loadData();
        else initRootFragment(mMovie, mFromSearch);
        /** Hide Progress View */
        if (mMovie != null) mProgressBar.setVisibility(View.GONE);
        // Sends nothing when the movie is still being fetched. A movie that arrives later does not
        // trigger this event.
        this.sendPageLoadEvent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        
        // The back event is sent only when a movie has been loaded.
        if (mMovie != null) {
            if (mFromSearch) {

            }
            GoogleAnalyticsManager.getInstance().sendMovieEvent(
                    mMovie.getCategory(),
                    mMovie.getTitle(),
                    "back");
        }
    }

    @Override
    String getNielsenSection() {
        return null;
    }

    /**
     * This screen is not Nielsen-tracked, so it reports no section.
     */
    @Override
    boolean isNielsenTracked() {
        return false;
    }

    private void initRootFragment(Movie movie, Boolean fromSearch) {
        Fragment containerFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // A MovieFragment already in the container, for example one restored after recreation, is
        // kept. In that case mRootFragment stays null.
        if (!(containerFragment instanceof MovieFragment)) {
            mRootFragment = MovieFragment.newInstance(movie, fromSearch);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mRootFragment).commit();
        }
    }

    private void initRetryFragment(){
        mRetryViewContainer = (ViewGroup) findViewById(R.id.retry_view_container);
        mRetryView = (RetryConnectionFragment) getSupportFragmentManager().findFragmentById(R.id.retry_view);
        // The retry fragment comes from the layout, and its button is routed to
        // onRetryButtonTapped.
        mRetryView.setCallback(this);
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
    protected void onRestart() {
        super.onRestart();
        // A movie request cancelled in onStop is started again on return.
        if (mMovie == null && mDataFactory != null
                && mRetryViewContainer.getVisibility() != View.VISIBLE) {
            // A visible retry view means the last fetch failed, so the restart leaves the next
            // fetch to the retry button.
            loadData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The pending movie request is cancelled once the activity stops. onRestart loads again.
        if (mDataFactory != null) {
            // Stops the pending fetch so its callback does not update a stopped screen.
            mDataFactory.cancelRequest();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores a fetched movie too, so a recreated activity does not fetch it again.
        outState.putParcelable(EXTRA_MOVIE, mMovie);
        outState.putBoolean(EXTRA_FROM_SEARCH, mFromSearch);
    }

    /**
     * RetryConnectionFragment delegate
     */
    @Override
    public void onRetryButtonTapped() {
        // The retry view is hidden before the progress bar reappears for the new fetch.
        mRetryViewContainer.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Each call creates a new factory and replaces the reference, so onStop always cancels the
     * newest request. The id comes from the launching Intent.
     */
    private void loadData() {
        showLoadingView();

        final String id = getIntent().getStringExtra(EXTRA_ID);
        mDataFactory = new MoviesDataFactory();
        mDataFactory.getMovie(id, mFromSearch, new MoviesDataFactory.MovieDataReceivedCallback() {
            @Override
            public void onMovieDataReceived(Movie movie) {
                hideLoadingView();
                // A null movie is treated like a failed request and reveals the retry view.
                if (movie == null) {
                    mRetryViewContainer.setVisibility(View.VISIBLE);
                } else {
                    mMovie = movie;
                    initRootFragment(mMovie, mFromSearch);
                }
            }

            @Override
            public void onMovieDataFailed(VolleyError exception) {
                mRetryViewContainer.setVisibility(View.VISIBLE);
                hideLoadingView();
            }
        });
    }

    @Override
    public void showLoadingView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mProgressBar.setVisibility(View.GONE);
    }

    private void sendPageLoadEvent() {
        if (mMovie != null) {
            GoogleAnalyticsManager.getInstance().sendMoviePageLoadEvent(
                    mMovie.getCategory(),
                    mMovie.getTitle());
        }
    }
}
