/*
 * Shows the detail page for a single Movie: its artwork, title, synopsis, rating, login label and
 * availability text, with play, share and Cast buttons. The movie and a from-search flag are
 * passed in as arguments by newInstance. They are saved under the same keys in
 * onSaveInstanceState, so on recreation the saved values replace the ones read from the arguments.
 * onCreateView finds the views, attaches listeners, reads the bundles and then fills the views.
 * The Cast button is set up again in every onResume.
 */
package com.bellevik.amcapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.bellevik.amcapp.utils.ShareUtils;
import com.squareup.picasso.Picasso;

public class MovieFragment extends Fragment implements View.OnTouchListener {

    public static final String  TAG                       = MovieFragment.class.getSimpleName();

    /**
     * These keys are used both for the arguments and for the saved instance state.
     */
    public static final String  EXTRA_MOVIE               = "extra_movie";
    public static final String  EXTRA_FROM_SEARCH         = "extra_from_search";

    private boolean             mFromSearch;
    private Movie               mMovie;
    private ImageButton         mSharingButton;
    private ImageButton         mPlayButton;
    private TextView            mMovieTitleTextView;
    private TextView            mRankingTextView;
    private TextView            mMovieDescriptionTextView;
    private TextView            mLoginRequired;
    private TextView            mTimeLeftTextView;
    private ImageView           mImageView;

    // Chromecast
    private MediaRouteButton    mChromecastButton;

    /**
     * Assigned in onCreateView before initUI, because findViews looks up every view through it.
     */
    private View                rootView;

    public static MovieFragment newInstance(Movie movie, boolean isFromSearch) {
        MovieFragment fragment = new MovieFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(EXTRA_MOVIE, movie);
        extras.putBoolean(EXTRA_FROM_SEARCH, isFromSearch);
        fragment.setArguments(extras);
        return fragment;
    }

    public MovieFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movie, container, false);

        // The order matters: the views must exist before populateUIWithData. Arguments are read
        // first and saved state second, so restored values win. mMovie must be non-null by the
        // end, because populateUIWithData reads it without checking.
        initUI();
        extractArguments();
        if (savedInstanceState != null)
            extractFromBundle(savedInstanceState);
        populateUIWithData();

        // Starts a scroll report each time the view is created.
        GoogleAnalyticsManager.getInstance().beginScrollReport();

        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false never consumes a touch, so it passes on to the other handlers.
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_MOVIE, mMovie);
        outState.putBoolean(EXTRA_FROM_SEARCH, mFromSearch);
    }

    /*
     * Initialize UI
     */
    private void initUI() {
        findViews();
        setupButtonListeners();
    }

    private void findViews() {
        mSharingButton = (ImageButton) rootView.findViewById(R.id.sf_sharingIcon);

        mMovieTitleTextView = (TextView) rootView.findViewById(R.id.movieTitleTextView);

        mRankingTextView = (TextView) rootView.findViewById(R.id.rankingTextView);

        mMovieDescriptionTextView = (TextView) rootView.findViewById(R.id.movieDescriptionTextView);

        mLoginRequired = (TextView) rootView.findViewById(R.id.loginRequired);

        mTimeLeftTextView = (TextView) rootView.findViewById(R.id.timeLeftTextView);

        mImageView = (ImageView) rootView.findViewById(R.id.imageView);

        mPlayButton = (ImageButton) rootView.findViewById(R.id.PlayBtn);

        // Chromecast
        mChromecastButton = (MediaRouteButton) rootView.findViewById(R.id.media_route_button);
    }

    private void setupChromecastButton() {
        // Runs from onResume, so the route button is set up again whenever the fragment comes back
        // to the foreground.
        ChromeCastController.getInstance().setupMediaRouteButton(getActivity(), mChromecastButton);
    }

    private void setupButtonListeners() {

        mPlayButton.setOnClickListener(mOnPlayButton);

        // The artwork shares the play listener, so tapping the image also starts playback.
        mImageView.setOnClickListener(mOnPlayButton);

        mSharingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share intent is launched before the analytics event is sent, and both use
                // the current mMovie.
                startActivity(ShareUtils.createShareIntent(mMovie));
                if (mFromSearch) {
                }
                GoogleAnalyticsManager.getInstance().sendMovieEvent(mMovie.getCategory(), mMovie.getTitle(),
                        "share");
            }
        });
    }

    /**
     * Reads mMovie when clicked rather than when created, so it always uses the restored movie.
     */
    View.OnClickListener mOnPlayButton  = new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                startActivity(VideoActivity.newIntent(getActivity(), mMovie));

                                                GoogleAnalyticsManager.getInstance().sendActionControlEvent(
                                                        "playMovie",
                                                        DisplayUtils.regExForGA(mMovie.getTitle()));
                                            }
                                        };

    /*
     * Arguments Extraction
     */
    private void extractArguments() {
        if (getArguments() != null) {
            extractFromBundle(getArguments());
        }
    }

    private void extractFromBundle(Bundle savedInstanceState) {
        mMovie = savedInstanceState.getParcelable(EXTRA_MOVIE);
        // Defaults to false when the key is absent from the bundle.
        mFromSearch = savedInstanceState.getBoolean(EXTRA_FROM_SEARCH, false);
    }

    /*
     * Private Helper methods
     */
    private void populateUIWithData() {

        loadImage();

        mMovieTitleTextView.setText(mMovie.getTitle());

        mMovieDescriptionTextView.setText(mMovie.getSynopsis());

        // An empty rating hides its view. Otherwise only the text is set, so the view keeps
        // whatever visibility the layout gives it.
        if (TextUtils.isEmpty(mMovie.getRating())) {
            mRankingTextView.setVisibility(View.GONE);
        } else {
            mRankingTextView.setText(mMovie.getRating());
        }

        if (mMovie.isLoginRequired()) {
            mLoginRequired.setVisibility(View.GONE);
        } else {
            mLoginRequired.setVisibility(View.VISIBLE);
        }

        String timeLeft = mMovie.getAvailableTime();
        // An empty availability string hides the view; otherwise only its text is set.
        if (TextUtils.isEmpty(timeLeft)) {
            mTimeLeftTextView.setVisibility(View.GONE);
        } else {
            mTimeLeftTextView.setText(timeLeft);
        }
    }

    private void loadImage() {

        String promoWide = "";

        // Tablets use the wide promo image and phones the square one.
        if (DisplayUtils.isTablet(getActivity())) {
            promoWide = mMovie.getImage().getPromoWide();
        } else {
            promoWide = mMovie.getImage().getPromoSquare();
        }

        // When the URL is empty no request is made and the image view keeps its layout content. A
        // failed load shows the wide list placeholder.
        if (!TextUtils.isEmpty(promoWide)) {
            Picasso.with(getActivity()).load(promoWide).error(R.drawable.image_placeholder_list_wide).into(mImageView);
        }
    }

    /*
     * Lifecycle Management
     */
    @Override
    public void onResume() {
        super.onResume();
        setupChromecastButton();

    }

}
