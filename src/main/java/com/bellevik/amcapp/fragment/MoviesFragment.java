/*
 * Shows a grid of movies above which sits a feature movie header that shrinks as the grid scrolls,
 * with a spinner that filters the grid by category. loadData fetches the list. It takes the first
 * movie as the feature, groups the rest into mMoviesByCategory, and then populateUIWithData binds
 * the header, grid and spinner. The selected category, feature movie and grouped map are saved in
 * the state bundle, so a recreated view rebinds them without fetching again. onStop cancels a
 * pending request and onStart restarts it. The grid's scroll offset drives the header height and a
 * dark overlay fade.
 */
package com.bellevik.amcapp.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.BaseActivity;
import com.bellevik.amcapp.activity.MovieActivity;
import com.bellevik.amcapp.adapters.MoviesCollectionAdapter;
import com.bellevik.amcapp.adapters.MoviesSpinnerAdapter;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.controls.AMCRecyclerView;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.controls.OnBackPressedListener;
import com.bellevik.amcapp.dataaccess.MoviesDataFactory;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.models.MoviesResponse;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.bellevik.amcapp.utils.RecyclerItemClickListener;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment listing movies by category with a parallax feature movie header.
 * Use the {@link MoviesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MoviesFragment extends Fragment implements RetryConnectionFragment.OnFragmentInteractionListener,  Loadable, OnBackPressedListener {
    public static final String EXTRA_FEATURE_MOVIE = "extra_feature_movie";
    public static final String EXTRA_SELECTED_CATEGORY = "extra_selected_category";
    public static final String EXTRA_MOVIES = "extra_movies";
    /**
     * Lower bound for the header height while scrolling, converted to pixels by dpToPixel in
     * setupParallax; at a density of 2.0 it becomes 400 px.
     */
    private static final int MIN_MAIN_IMAGE_HEIGHT_DP = 200;

    private RecyclerView mRecyclerView;
    private MoviesCollectionAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private RetryConnectionFragment mRetryView;

    /**
     * Full header height in pixels. setupParallax sets a first value, and updateUIForData replaces
     * it with the tablet or phone dimension before the header is shown.
     */
    private int mMainImageContainerHeight;
    private int mMinMainImageHeight;
    /**
     * Latest vertical offset of the grid, read from AMCRecyclerView. The header height is the full
     * height minus this value, clamped between the minimum and the full height.
     */
    private int mOverallYScroll = 0;

    private Movie mFeatureMovie;
    private ImageView mImageView;
    private TextView mFeatureMovieTitle;
    private TextView mFeatureMovieTag;
    private TextView mFeatureMovieNoLogin;
    private TextView mFeatureMovieRanking;
    private ViewGroup mMainImageContainer;
    private View rootView;
    private ViewGroup mRetryViewContainer;
    private MoviesDataFactory mDataFactory;
    private ProgressBar mProgressBar;
    private View imageOverlayView;

    /**
     * Tracks whether the overlay is shown or fading in, so that scroll events call startAnimation
     * only when the state flips and not on every scroll.
     */
    private boolean imageOverlayFadedIn = false;

    private Spinner mMovieCategorySpinner;
    private MoviesSpinnerAdapter dataAdapter;
    private String mSelectedCategory;
    /**
     * Category name to movie list. The "all" category key maps to the full list minus the feature
     * movie, and it stays null until a load or a restore fills it.
     */
    private HashMap<String, ArrayList<Movie>> mMoviesByCategory;
    /**
     * Set in onStop when a request was still showing its progress bar; onStart reads it to fetch
     * again.
     */
    private boolean mLoadCancelled;

    private MediaRouteButton mChromecastButton;

    public static MoviesFragment newInstance() {
        MoviesFragment fragment = new MoviesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_movies, container, false);
        initUI();
        // initUI has already set the default category, so a restored category overrides it here;
        // with no saved movies (none saved, or the load had not ended) they are fetched instead.
        if(savedInstanceState != null && savedInstanceState.getSerializable(EXTRA_MOVIES) != null){
            mSelectedCategory = savedInstanceState.getString(EXTRA_SELECTED_CATEGORY);
            mFeatureMovie = (Movie) savedInstanceState.getParcelable(EXTRA_FEATURE_MOVIE);
            mMoviesByCategory = (HashMap<String, ArrayList<Movie>>) savedInstanceState.getSerializable(EXTRA_MOVIES);


            populateUIWithData();
        }else{
            loadData();
        }

        mChromecastButton = (MediaRouteButton) rootView.findViewById(R.id.media_route_button);
        GoogleAnalyticsManager.getInstance().beginScrollReport();
        sendPageLoadEvent();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_SELECTED_CATEGORY, mSelectedCategory);
        outState.putParcelable(EXTRA_FEATURE_MOVIE, mFeatureMovie);
        outState.putSerializable(EXTRA_MOVIES, mMoviesByCategory);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupChromecastButton();

        LocalyticsManager.getInstance().tagScreen("movies");
    }

    private void setupChromecastButton() {
        ChromeCastController.getInstance().setupMediaRouteButton(getActivity(), mChromecastButton);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load that onStop cancelled before its answer came is started again.
        if(mLoadCancelled){
            mLoadCancelled = false;
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the request started in loadData so its callbacks do not update the views after
        // the fragment has stopped; onStart loads again if it had not answered.
        if(mDataFactory != null){
            // The progress bar is visible only between showLoadingView in loadData and a callback,
            // so this flag records whether a load had not yet answered.
            mLoadCancelled = mProgressBar.getVisibility() == View.VISIBLE;
            mDataFactory.cancelRequest();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRecyclerView = null;
        mAdapter = null;
        mLayoutManager = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseActivity) {
            ((BaseActivity)activity).addOnBackPressedListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).removeOnBackPressedListener(this);
        }
    }

    @Override
    public void showLoadingView() {
        if(mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        if(mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetryButtonTapped() {
        mRetryViewContainer.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void doBack() {
        GoogleAnalyticsManager.getInstance().sendMoviesEvent("home:movies", "back");
    }

    private void initRetryFragment(){
        mRetryViewContainer = (ViewGroup) rootView.findViewById(R.id.retry_view_container);
        // The retry view is a child fragment declared in the layout, and this fragment receives
        // its retry tap through onRetryButtonTapped.
        mRetryView = (RetryConnectionFragment) getChildFragmentManager().findFragmentById(R.id.retry_view);
        mRetryView.setCallback(this);
    }

    private void initUI() {
        findViews();
        initRetryFragment();
        setupRecyclerViewUI();
        setupFeatureListener();
        setupParallax();

        // Default category for a first load. It must run after setupParallax and before loadData
        // or a restore, which may override it.
        mSelectedCategory = getString(R.string.movies_all_category);
    }

    private void findViews() {
        imageOverlayView =  rootView.findViewById(R.id.imageOverlayView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        mMainImageContainer = (ViewGroup) rootView.findViewById(R.id.mainImageContainer);
        mImageView = (ImageView) rootView.findViewById(R.id.imageView);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.moviesRecyclerView);
        mFeatureMovieTitle = (TextView) rootView.findViewById(R.id.feature_movie_title);
        mFeatureMovieTag = (TextView) rootView.findViewById(R.id.feature_movie_movie);
        mFeatureMovieRanking = (TextView) rootView.findViewById(R.id.feature_movie_ranking);
        mFeatureMovieNoLogin = (TextView) rootView.findViewById(R.id.feature_movie_no_login);
        mMovieCategorySpinner = (Spinner) rootView.findViewById(R.id.movies_category_spinner);
    }

    private void setupRecyclerViewUI() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.episode_list_columns));
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position, int relativeX, int relativeY) {
                // Maps the tapped row back to a movie by taking the adapter's item id minus one as
                // an index into the current category's list, so the adapter's ids and that list
                // must stay in step.
                Movie movie = getMoviesInCategory(mSelectedCategory).get((int) mAdapter.getItemId(position) - 1);
                startActivity(MovieActivity.newIntent(getActivity(), movie));
            }
        }));
    }

    private void setupFeatureListener() {
        mMainImageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MovieActivity.newIntent(getActivity(), mFeatureMovie));
            }
        });
    }

    private void setupParallax() {
        // The header stays hidden until updateAdapterMovies has data to show.
        mMainImageContainer.setVisibility(View.GONE);

        mMainImageContainerHeight = (int) getResources().getDimension(R.dimen.main_image_height);
        mMinMainImageHeight = (int) dpToPixel(MIN_MAIN_IMAGE_HEIGHT_DP);

        // The listener resizes the header on every grid scroll; see mHeaderParallaxScrollListener.
        mRecyclerView.setOnScrollListener(mHeaderParallaxScrollListener);
    }

    private void loadData() {
        showLoadingView();
        // A new factory is kept for each load so that onStop cancels the most recent request.
        mDataFactory = new MoviesDataFactory();
        mDataFactory.getMovies(new MoviesDataFactory.MoviesDataReceivedCallback() {
            @Override
            public void onMoviesDataReceived(MoviesResponse response) {
                hideLoadingView();
                if(response.getMovies() != null && !response.getMovies().isEmpty()){
                    // The first movie becomes the feature and is removed from the list, so it is
                    // not repeated in the grid. When the list is null or empty, the feature and
                    // map keep their earlier values.
                    mFeatureMovie = response.getMovies().get(0);
                    response.getMovies().remove(0);
                    sortMoviesByCategory(response.getMovies());
                }
                populateUIWithData();
            }

            @Override
            public void onMoviesDataFailed(VolleyError exception) {
                // On failure the retry view is shown; onRetryButtonTapped hides it and calls
                // loadData again.
                mRetryViewContainer.setVisibility(View.VISIBLE);
                hideLoadingView();
            }
        });

    }

    /**
     * Builds the category map. The "all" key holds the list passed in, the feature movie's
     * category gets at least an empty list so it appears in the spinner, and each other movie is
     * added under its own category. Movies with an empty category are listed only under "all".
     */
    private void sortMoviesByCategory(ArrayList<Movie> movies){
        mMoviesByCategory = new HashMap<>();
        mMoviesByCategory.put(getString(R.string.movies_all_category), movies);
        addFeatureMovieCategory(mFeatureMovie);

        for(Movie movie : movies) {
           addMovieCategory(movie);
        }
    }

    private void addMovieCategory(Movie movie){
        // Appends to an existing list when the category is already a key. Otherwise it creates a
        // list only for a non-empty category.
        if (mMoviesByCategory.containsKey(movie.getCategory())) {
            mMoviesByCategory.get(movie.getCategory()).add(movie);
        } else if (!TextUtils.isEmpty(movie.getCategory())) {
            ArrayList<Movie> newMoviesList = new ArrayList<>();
            newMoviesList.add(movie);
            mMoviesByCategory.put(movie.getCategory(), newMoviesList);
        }
    }

    private void addFeatureMovieCategory(Movie movie){
        if (!mMoviesByCategory.containsKey(movie.getCategory()) && !TextUtils.isEmpty(movie.getCategory())) {
            mMoviesByCategory.put(movie.getCategory(), new ArrayList<Movie>());
        }
    }

    private ArrayList<Movie> getMoviesInCategory(String category){
        return mMoviesByCategory.get(category);
    }

    private ArrayList<String> getMoviesCategories(){
        // Spinner entries follow the HashMap's key order, which is not sorted.
        return new ArrayList<>(mMoviesByCategory.keySet());
    }

    /**
     * Order matters: the header is bound and sized first, then the grid is filled, and last the
     * spinner is built and set to mSelectedCategory.
     */
    private void populateUIWithData() {
        bindFeatureMovie();
        updateUIForData();
        updateAdapterMovies();
        initSpinnerAdapter();
    }

    /**
     * The same feature movie is shown whatever category is selected. The login label is shown only
     * when the movie does not require login, and the rating view is hidden when the rating is
     * empty.
     */
    private void bindFeatureMovie() {
        if(mFeatureMovie != null){
            if(DisplayUtils.isTablet(getActivity())){
                mFeatureMovieTag.setVisibility(View.VISIBLE);
            }
            loadFeatureImage(mFeatureMovie);

            mFeatureMovieTitle.setText(mFeatureMovie.getTitle());
            if(!TextUtils.isEmpty(mFeatureMovie.getRating())){
                mFeatureMovieRanking.setText(mFeatureMovie.getRating());
            }else{
                mFeatureMovieRanking.setVisibility(View.GONE);
            }
            if(mFeatureMovie.isLoginRequired()){
                mFeatureMovieNoLogin.setVisibility(View.GONE);
            }else{
                mFeatureMovieNoLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tablets load the wide promo image and phones the square one. An empty URL leaves the image
     * view as it is, and a failed download shows the placeholder.
     */
    private void loadFeatureImage(Movie featureMovie){
        String imageUrl;
        if(DisplayUtils.isTablet(getActivity())){
            imageUrl = featureMovie.getImage().getPromoWide();
        }else{
            imageUrl = featureMovie.getImage().getPromoSquare();
        }
        if(!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity())
                    .load(imageUrl)
                    .error(R.drawable.image_placeholder_list_wide)
                    .into(mImageView);
        }
    }

    /**
     * Sizes the header for the grid's current offset without the fade. For example, with a full
     * height of 600 px, an offset of 450 px and a minimum of 400 px, 600 − 450 = 150 is below 400,
     * so the height becomes 400.
     */
    private void updateUIForData() {
        mOverallYScroll = ((AMCRecyclerView) mRecyclerView).getVerticalOffset();
        ViewGroup.LayoutParams layoutParams = mMainImageContainer.getLayoutParams();

        if(DisplayUtils.isTablet(getActivity())){
            mMainImageContainerHeight = (int) getResources().getDimension(R.dimen.main_image_height_episode_full);
        }else{
            mMainImageContainerHeight = (int) getResources().getDimension(R.dimen.main_image_height_show);
        }

        layoutParams.height = (mMainImageContainerHeight - mOverallYScroll < mMinMainImageHeight) ? mMinMainImageHeight : mMainImageContainerHeight - mOverallYScroll;

        mMainImageContainer.requestLayout();
    }

    private void updateAdapterMovies(){
        // A new adapter is built for each category change, and the grid jumps back to the top.
        mAdapter = new MoviesCollectionAdapter(getActivity(), getMoviesInCategory(mSelectedCategory));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(0);

        hideLoadingView();
        mMainImageContainer.setVisibility(View.VISIBLE);
        // Runs after scrollToPosition so that the header height is computed from the reset offset.
        updateUIForData();
    }

    private void initSpinnerAdapter(){
        dataAdapter = new MoviesSpinnerAdapter(getActivity(), getMoviesCategories());
        mMovieCategorySpinner.setAdapter(dataAdapter);
        mMovieCategorySpinner.setOnItemSelectedListener(spinnerListener);
        // Restores the spinner to the current category. After a restore this is the saved
        // category, not the default.
        mMovieCategorySpinner.setSelection(dataAdapter.getPosition(mSelectedCategory));
    }

    /**
     * Switching categories rebinds the header and rebuilds the grid, but it does not fetch data
     * again.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // ignore selection callbacks that carry no view
            if (view != null) {
                mSelectedCategory =  dataAdapter.getItem(position);
                bindFeatureMovie();
                updateAdapterMovies();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {}
    };

    private RecyclerView.OnScrollListener mHeaderParallaxScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            mOverallYScroll = ((AMCRecyclerView) recyclerView).getVerticalOffset();

            ViewGroup.LayoutParams layoutParams = mMainImageContainer.getLayoutParams();
            // Example: with a full height of 600 px and a minimum of 400 px, an offset of 100
            // gives 500 and fades the overlay out, while an offset of 300 gives 300, which is
            // clamped to 400 and fades the overlay in. A negative offset would exceed 600 and is
            // capped below.
            layoutParams.height = mMainImageContainerHeight - mOverallYScroll;

            if(mMainImageContainerHeight - mOverallYScroll < mMinMainImageHeight) {
                fadeInImageOverlay();
                layoutParams.height = mMinMainImageHeight;
            }else{
                fadeOutImageOverlay();
            }
            if (layoutParams.height > mMainImageContainerHeight) {
                layoutParams.height = mMainImageContainerHeight;
            }

            mMainImageContainer.requestLayout();

            // Passes the grid's total height and the current offset to the scroll report that
            // onCreateView began.
            GoogleAnalyticsManager.getInstance().reportScrollPositionIfNeeded(((AMCRecyclerView) recyclerView).getActualHeight(), mOverallYScroll);
        }
    };

    private float dpToPixel(int dp){
        Resources r = getActivity().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    private void fadeInImageOverlay(){
        if(!imageOverlayFadedIn) {
            imageOverlayFadedIn = true;
            imageOverlayView.setVisibility(View.VISIBLE);
            // Fades the overlay to 80% opacity over 300 ms. fillAfter keeps it at that level once
            // the animation ends.
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 0.8f);
            alpha.setDuration(300);
            alpha.setFillAfter(true);
            imageOverlayView.startAnimation(alpha);
        }
    }

    private void fadeOutImageOverlay(){
        if(imageOverlayFadedIn) {
            imageOverlayFadedIn = false;
            AlphaAnimation alpha = new AlphaAnimation(0.8f, 0f);
            alpha.setDuration(300);
            alpha.setFillAfter(true);
            alpha.setAnimationListener(new Animation.AnimationListener() {
                                           @Override public void onAnimationStart(Animation animation) {}
                                           // The view becomes GONE only after the fade ends, so it
                                           // stays visible while it fades out.
                                           @Override public void onAnimationEnd(Animation animation) {
                                               imageOverlayView.setVisibility(View.GONE);
                                           }
                                           @Override public void onAnimationRepeat(Animation animation) {}
                                       }
            );
            imageOverlayView.startAnimation(alpha);
        }
    }

    private void sendPageLoadEvent() {
        GoogleAnalyticsManager.getInstance().sendMoviesPageLoadEvent();
    }
}
