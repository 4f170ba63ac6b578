/*
 * Shows one episode as a header (image, show, title, season and episode number, description) above
 * a grid of extras, and opens video, share and buy actions from it. Arguments from newInstance, or
 * a saved state bundle, supply the episode, its video data and a from-search flag. onCreateView
 * binds the views, sets up the grid, reads these values, then inflates one of two header layouts
 * through the ViewStub. Whether the episode is a full episode decides that layout, the expanded
 * header height and which of three scroll handlers shrinks the header and reports scroll depth.
 * Taps on the grid are routed by their y position to an extra, to the full episode or to nothing.
 */
package com.bellevik.amcapp.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.adapters.ExtraCollectionAdapter;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.controls.AMCRecyclerView;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Extra;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.bellevik.amcapp.utils.RecyclerItemClickListener;
import com.bellevik.amcapp.utils.ShareUtils;
import com.squareup.picasso.Picasso;

public class EpisodeFragment extends Fragment implements View.OnTouchListener {

    private static final String TAG = EpisodeFragment.class.getSimpleName();

    /**
     * Bundle keys shared by newInstance, onSaveInstanceState and extractFromBundle, so arguments
     * and saved state can be read by the same method.
     */
    private static final String EXTRA_EPISODE = "Episode";
    private static final String EXTRA_VIDEO_DATA = "VideoData";
    private static final String EXTRA_FROM_SEARCH = "FromSearch";

    private Episode mEpisode;

    private VideoData mVideoData;

    /**
     * Holds the list's vertical offset from the last scroll callback; the phone and not-available
     * handlers subtract it from the expanded header height.
     */
    private int mOverallYScroll = 0;
    /**
     * Zero until the first scroll with a laid-out header, when infoBox's height is read into it.
     */
    private int mMinMainImageHeight;
    /**
     * Computed once, on the first phone full-episode scroll, and reused after that.
     */
    private int mTitleContainerHeight;
    private int mMainImageBarHeight;
    /**
     * Fully expanded header height. importHeaderView sets it from a dimension, initHeaderImage may
     * change it after layout, and every scroll handler caps the header at this value.
     */
    private float mMainImageContainerHeight;

    @Bind(R.id.headerImport)
    ViewStub headerImport;

    @Bind(R.id.noExtrasTextView)
    TextView noExtrasTextView;

    @Bind(R.id.extrasRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * A HeaderFullEpisode or a HeaderEpisode depending on mEpisode.isFullEpisode(); code elsewhere
     * casts it to the subtype that matches that flag.
     */
    private Header mHeaderEpisode;
    private ExtraCollectionAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Chosen in importHeaderView and attached to the list in initHeaderImage.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Height of the not-available header after layout: it starts from
     * main_image_height_not_available and is then set to the container's measured height.
     */
    private int dynamicHeight = 0;
    /**
     * Set by grid taps and reported to Localytics in onStop.
     */
    private boolean episodeViewed = false;
    private boolean extrasViewed = false;
    private boolean fromSearch;

    /**
     * Stores the values in the arguments Bundle so the fragment can be recreated with them;
     * extractArguments reads them back under the same keys.
     */
    public static EpisodeFragment newInstance(Episode episode, VideoData videoData, boolean fromSearch) {
        EpisodeFragment fragment = new EpisodeFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_EPISODE, episode);
        args.putParcelable(EXTRA_VIDEO_DATA, videoData);
        args.putBoolean(EXTRA_FROM_SEARCH, fromSearch);
        fragment.setArguments(args);
        return fragment;
    }

    public Episode getEpisode() {
        return mEpisode;
    }

    /**
     * One scroll listener per header mode; each only forwards to its handler, so importHeaderView
     * can pick one by reference.
     */
    private RecyclerView.OnScrollListener mRecycleViewScrollListenerFull = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledTabletFullEpisode(recyclerView, dx, dy);
        }
    };

    private RecyclerView.OnScrollListener mRecycleViewScrollListenerFullPhone = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledPhoneFullEpisode(recyclerView, dx, dy);
        }
    };


    private RecyclerView.OnScrollListener mRecycleViewScrollListenerNotAvailable = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onScrolledEpisodeNotAvailable(recyclerView, dx, dy);
        }
    };

    /**
     * Forwards grid taps with their coordinates so onItemClickedInRecyclerView can decide from y
     * whether an extra, the full episode or nothing was hit.
     */
    private RecyclerView.OnItemTouchListener mExtrasItemClickListener = new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int x, int y) {
            onItemClickedInRecyclerView(view, position, x, y);
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_episode, container, false);
        ButterKnife.bind(this, view);
        initUI();
        // Arguments are read first and saved state after, so values from a saved bundle override
        // the original arguments.
        extractArguments();
        if (savedInstanceState != null) extractFromBundle(savedInstanceState);
        // Needs a non-null episode by this point, from the arguments or from saved state.
        populateUIWithData();
        // Starts the scroll report that the scroll handlers feed through
        // reportScrollPositionIfNeeded.
        GoogleAnalyticsManager.getInstance().beginScrollReport();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets up the Chromecast button on every resume, using the header bound in onCreateView.
        setupChromecastButton();
        LocalyticsManager.getInstance().tagScreen("Episode Overview");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mEpisode != null) {
            // Reports on each stop whether the user opened the episode or an extra from this
            // screen; the days left are truncated to an int.
            LocalyticsManager.getInstance().trackEpisodeOverview(mEpisode.getShow(), mEpisode.getTitle(), (int) mEpisode.getDaysLeft(), episodeViewed, extrasViewed);
        }
    }

    @Override
    public void onDestroy() {
        mRecyclerView = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as newInstance, so extractFromBundle can restore from either bundle.
        outState.putParcelable(EXTRA_EPISODE, mEpisode);
        outState.putInt("mOverallYScroll", mOverallYScroll);
        outState.putParcelable(EXTRA_VIDEO_DATA, mVideoData);
        outState.putBoolean(EXTRA_FROM_SEARCH, fromSearch);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on finger-up. An imageView tap falls through to the play button case, so both
        // open VideoActivity with the episode and video data and consume the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.imageView:
                    //Open the video here
                case R.id.fullEpisodePlayBtn:
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("URL", mEpisode);
                    intent.putExtra("VIDEO", mVideoData);
                    startActivity(intent);
                    return true;
                default:
                    break;
            }
        }
        return false;
    }

    private void extractArguments() {
        // Without arguments the fields keep their defaults of null and false.
        if (getArguments() != null) extractFromBundle(getArguments());
    }

    private void extractFromBundle(Bundle savedInstanceState) {
        // Missing keys yield null for the parcelables and false for fromSearch.
        mEpisode = savedInstanceState.getParcelable(EXTRA_EPISODE);
        mVideoData = savedInstanceState.getParcelable(EXTRA_VIDEO_DATA);
        fromSearch = savedInstanceState.getBoolean(EXTRA_FROM_SEARCH);
    }

    private void populateUIWithData() {
        // Must run first: it inflates the header that the lines below fill in and creates
        // mAdapter, which is attached at the end.
        initHeaderImage();

        String imageUrl = getImageForDeviceAndOrientation();

        Picasso.with(getActivity()).load(imageUrl).into(mHeaderEpisode.imageView);

        mHeaderEpisode.mShowTextView.setText(mEpisode.getShow());
        mHeaderEpisode.mEpisodeTitleTextView.setText(mEpisode.getTitle());

        // Example: if getSeasonTitle returns "Season 2" and the episode number is 5, the text
        // becomes "Season 2, Episode 5"; an empty season title gives "Episode 5", and a null
        // episode number leaves the season text unchanged.
        String seasonNumberText = mEpisode.getSeasonTitle(getString(R.string.show_season_place_holder));
        if (mEpisode.getEpisodeNo() != null) {
            seasonNumberText += seasonNumberText.length() > 0 ? String.format(", Episode %1$s", mEpisode.getEpisodeNo()) : String.format("Episode %1$s", mEpisode.getEpisodeNo());
        }

        mHeaderEpisode.mEpisodeNoTextView.setText(seasonNumberText);

        // The video data description is used only for full episodes and only when it is non-empty;
        // otherwise the episode synopsis is shown.
        if (mVideoData != null && mVideoData.getDescription() != null && !mVideoData.getDescription().equals("") && mEpisode.isFullEpisode()) {
            mHeaderEpisode.mEpisodeDescriptionTextView.setText(mVideoData.getDescription());
        } else {
            mHeaderEpisode.mEpisodeDescriptionTextView.setText(mEpisode.getSynopsis());
        }

        // The login note appears only when the video data says no authentication is needed;
        // without video data its visibility stays as set in the layout.
        if (mVideoData != null && mHeaderEpisode instanceof HeaderFullEpisode) {
            if (!mVideoData.isAuthRequired()) {
                ((HeaderFullEpisode) mHeaderEpisode).mIsAunthText.setText("No Login Required");
                ((HeaderFullEpisode) mHeaderEpisode).mIsAunthText.setVisibility(View.VISIBLE);
            } else {
                ((HeaderFullEpisode) mHeaderEpisode).mIsAunthText.setVisibility(View.GONE);
            }
        }

        // This cast matches importHeaderView's choice, because an episode that is not full always
        // gets a HeaderEpisode.
        if (mHeaderEpisode instanceof HeaderFullEpisode) {
            ((HeaderFullEpisode) mHeaderEpisode).timeLeftTextView.setText(mEpisode.getAvailableTime());
            ((HeaderFullEpisode) mHeaderEpisode).fullEpisodeBox.setBackgroundColor(mEpisode.getShowColor());
        } else {
            ((HeaderEpisode) mHeaderEpisode).episodeNotAvailableTextView.setTextColor(Color.parseColor("#808080"));
        }
        handleBuyButton();
        // Starts the list at its top.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(0);
        // The container hidden in initHeaderImage is shown only now that its contents are filled
        // in.
        mHeaderEpisode.mMainImageContainer.setVisibility(View.VISIBLE);
    }

    private void handleBuyButton() {
        // Only the not-available header has a buy button; the show color is multiplied into the
        // button's background.
        if (mHeaderEpisode instanceof HeaderEpisode) {
            ((HeaderEpisode) mHeaderEpisode).buyButton.getBackground().setColorFilter(mEpisode.getShowColor(), PorterDuff.Mode.MULTIPLY);
            ((HeaderEpisode) mHeaderEpisode).buyButton.setTextColor(Color.parseColor("#808080"));
        }
    }

    private void initUI() {

        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring.
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnItemTouchListener(mExtrasItemClickListener);

        // The column count comes from a resource, so it can differ by device configuration.
        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.extras_list_columns));
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void initHeaderImage() {

        // With no episode nothing is inflated or created, and mHeaderEpisode and mAdapter stay
        // null.
        if (mEpisode != null) {
            importHeaderView();
            // The adapter learns whether this is a full episode here and, below, how tall the
            // header is.
            mAdapter = new ExtraCollectionAdapter(getActivity(), mEpisode.getExtras(), mEpisode.isFullEpisode());

            if (!mEpisode.hasExtras())
                noExtrasTextView.setVisibility(View.VISIBLE);

            if (mEpisode.isFullEpisode()) {
                // Applies the full-episode height chosen in importHeaderView before layout
                // happens.
                mHeaderEpisode.mMainImageContainer.getLayoutParams().height = (int) mMainImageContainerHeight;

                if (!DisplayUtils.isTablet(getActivity())) {
                    //Phone
                    ViewTreeObserver vto = mHeaderEpisode.mEpisodeDescriptionTextView.getViewTreeObserver();
                    // On phones the header grows to fit a long description once it is laid out.
                    // Example: with a 300-pixel description and an offset dimension of 100 pixels,
                    // a 500-pixel container becomes 700; descriptions of 148 pixels or less leave
                    // the height unchanged.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @SuppressWarnings("deprecation")
                        @SuppressLint("NewApi")
                        @Override
                        public void onGlobalLayout() {
                            int h = mHeaderEpisode.mEpisodeDescriptionTextView.getHeight();
                            if (h > 148) {
                                ViewGroup.LayoutParams params = mHeaderEpisode.mMainImageContainer.getLayoutParams();
                                params.height = (int) (params.height + ((h - getActivity().getResources().getDimension(R.dimen.episode_main_image_offset))));
                                mMainImageContainerHeight = params.height;
                            }
                            // Updated even when the description is short, so the adapter's header
                            // height matches the final container height.
                            mAdapter.setHeaderHeight((int) mMainImageContainerHeight);

                            // The listener removes itself after the first layout pass, so the
                            // height grows only once. removeGlobalOnLayoutListener is the older
                            // name of the same call, used before Jelly Bean.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mHeaderEpisode.mEpisodeDescriptionTextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mHeaderEpisode.mEpisodeDescriptionTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            } else {
                // For the not-available header, post defers the measurement until the container
                // has been laid out. Both branches leave dynamicHeight equal to the measured
                // height: a resource of 400 and a measured 460 gives 400 + 60 = 460, and a
                // measured 350 gives 400 - 50 = 350. Equal heights change nothing.
                mHeaderEpisode.mMainImageContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        dynamicHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.main_image_height_not_available);
                        if (mHeaderEpisode.mMainImageContainer.getHeight() > dynamicHeight) {
                            dynamicHeight += (mHeaderEpisode.mMainImageContainer.getHeight() - dynamicHeight);
                            mMainImageContainerHeight = dynamicHeight;
                            // The container is looked up again through the activity and resized
                            // only if it is found.
                            FrameLayout fl = (FrameLayout) getActivity().findViewById(R.id.mainImageContainer);
                            if (null != fl) {
                                fl.getLayoutParams().height = dynamicHeight;
                                fl.requestLayout();
                            }
                        } else if (mHeaderEpisode.mMainImageContainer.getHeight() < dynamicHeight) {
                            dynamicHeight = dynamicHeight - (dynamicHeight - mHeaderEpisode.mMainImageContainer.getHeight());
                            mMainImageContainerHeight = dynamicHeight;
                            FrameLayout fl = (FrameLayout) getActivity().findViewById(R.id.mainImageContainer);
                            if (null != fl) {
                                fl.getLayoutParams().height = dynamicHeight;
                                fl.requestLayout();
                            }
                        }
                        // Keeps the adapter's header height in step with the resized container.
                        mAdapter.setHeaderHeight((int)mMainImageContainerHeight);
                    }
                });

            }
            // Set right away from the pre-layout height; the post and layout callbacks above may
            // overwrite it later.
            mAdapter.setHeaderHeight((int) mMainImageContainerHeight);

            if (mHeaderEpisode instanceof HeaderFullEpisode && ((HeaderFullEpisode) mHeaderEpisode).imageOverlayView != null) {
                ((HeaderFullEpisode) mHeaderEpisode).imageOverlayView.setVisibility(View.VISIBLE);
            }

            // setOnScrollListener replaces any earlier listener instead of adding another one.
            mRecyclerView.setOnScrollListener(scrollListener);
            // Hidden until populateUIWithData fills the header and makes it visible.
            mHeaderEpisode.mMainImageContainer.setVisibility(View.GONE);
            // The scroll handlers add this bar height to their minimum header heights.
            mMainImageBarHeight = (int) getResources().getDimension(R.dimen.main_image_bar_height);
        }
    }

    private void importHeaderView() {
        // Full episodes get the full header with a tablet or phone scroll handler; other episodes
        // get the not-available header. Each branch sets the expanded height from its own
        // dimension.
        if (mEpisode.isFullEpisode()) {
            headerImport.setLayoutResource(R.layout.view_episode_header_full);

            // ViewStub.inflate swaps the stub for the layout and returns its root, which the
            // header then binds against. A stub can be inflated only once, so this can run only
            // once per fragment view.
            mHeaderEpisode = new HeaderFullEpisode(headerImport.inflate());

            if (DisplayUtils.isTablet(getActivity())) {
                scrollListener = mRecycleViewScrollListenerFull;
            } else {
                scrollListener = mRecycleViewScrollListenerFullPhone;
            }

            mMainImageContainerHeight = (int) getResources().getDimension(R.dimen.main_image_height_episode_full);

        } else {
            headerImport.setLayoutResource(R.layout.view_episode_header);
            mHeaderEpisode = new HeaderEpisode(headerImport.inflate());
            scrollListener = mRecycleViewScrollListenerNotAvailable;

            mMainImageContainerHeight = (int) getResources().getDimension(R.dimen.main_image_height_not_available);
        }
    }

    public void setupChromecastButton() {
        // Requires mHeaderEpisode to be set, which means onCreateView has run with an episode.
        ChromeCastController.getInstance().setupMediaRouteButton(getActivity(), mHeaderEpisode.mChromecastButton);
    }

    /**
     * Tablet collapse is incremental. The header's current layout height shrinks by dy on each
     * scroll. Once it drops below infoBox's height it is held at the title container plus the bar
     * plus a tablet offset, and it is always capped at the expanded height. Nothing happens until
     * the container has a measured height.
     */
    private void onScrolledTabletFullEpisode(RecyclerView recyclerView, int dx, int dy) {
        if (mHeaderEpisode.mMainImageContainer.getHeight() != 0) {
            int titleContainerHeight = ((HeaderFullEpisode) mHeaderEpisode).mHeaderTitleContainer.getHeight()
                    + mMainImageBarHeight
                    + getResources().getDimensionPixelSize(
                    R.dimen.episode_fragment_full_episode_table_header_offset);

            mOverallYScroll = ((AMCRecyclerView) recyclerView).getVerticalOffset();

            ViewGroup.LayoutParams mainImageContainerParams = mHeaderEpisode.mMainImageContainer.getLayoutParams();
            int newMainImageContainerHeight = mainImageContainerParams.height - dy;

            // infoBox's height is read on the first scroll that has a laid-out header, then
            // reused.
            if (mMinMainImageHeight == 0) mMinMainImageHeight = mHeaderEpisode.infoBox.getHeight();

            // Below the infoBox height, each further scroll also adds dy to the extras header's
            // top margin.
            if (newMainImageContainerHeight < mMinMainImageHeight) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mHeaderEpisode.mExtrasHeaderView.getLayoutParams();
                params.topMargin += dy;

                if (newMainImageContainerHeight < titleContainerHeight) {
                    newMainImageContainerHeight = titleContainerHeight;
                }
            }

            if (newMainImageContainerHeight > mMainImageContainerHeight)
                newMainImageContainerHeight = (int) mMainImageContainerHeight;

            // Overlay alpha falls as the header grows. With an expanded height of 600, a title
            // height of 200 and a current height of 400, alpha is 1 - 400 * 1.5 / 800 = 0.25.
            float alphaRatio = 1 / (mMainImageContainerHeight + titleContainerHeight);
            float currentAlpha = (1 - (newMainImageContainerHeight * (1.5F * alphaRatio)));

            ((HeaderFullEpisode) mHeaderEpisode).imageOverlayView.setAlpha(currentAlpha);

            mainImageContainerParams.height = newMainImageContainerHeight;
            mHeaderEpisode.mMainImageContainer.requestLayout();

            GoogleAnalyticsManager.getInstance().reportScrollPositionIfNeeded(((AMCRecyclerView) recyclerView).getActualHeight(), mOverallYScroll);
        }

    }

    /**
     * Unlike the tablet handler, the phone height comes from the total offset rather than from
     * summed dy values: the expanded height minus the offset, kept between the title minimum and
     * the expanded height. Example: expanded 700 and offset 250 give 450; with a title minimum of
     * 180, offset 600 gives 100, which is raised to 180.
     */
    private void onScrolledPhoneFullEpisode(RecyclerView recyclerView, int dx, int dy) {
        if (mHeaderEpisode.mMainImageContainer.getHeight() != 0) {
            // Computed on the first scroll and kept afterwards, even if the title container later
            // changes size.
            if (mTitleContainerHeight == 0)
                mTitleContainerHeight = ((HeaderFullEpisode) mHeaderEpisode).mHeaderTitleContainer.getHeight() + mMainImageBarHeight + 15;

            mOverallYScroll = ((AMCRecyclerView) recyclerView).getVerticalOffset();

            ViewGroup.LayoutParams mainImageContainerParams = mHeaderEpisode.mMainImageContainer.getLayoutParams();
            int newMainImageContainerHeight = (int) (mMainImageContainerHeight - mOverallYScroll);

            if (mMinMainImageHeight == 0) mMinMainImageHeight = mHeaderEpisode.infoBox.getHeight();

            //Makes main image shrink only to phone's title container view
            if (newMainImageContainerHeight < mTitleContainerHeight)
                newMainImageContainerHeight = mTitleContainerHeight;

            if (newMainImageContainerHeight > mMainImageContainerHeight)
                newMainImageContainerHeight = (int) mMainImageContainerHeight;

            mainImageContainerParams.height = newMainImageContainerHeight;
            mHeaderEpisode.mMainImageContainer.requestLayout();

            GoogleAnalyticsManager.getInstance().reportScrollPositionIfNeeded(((AMCRecyclerView) recyclerView).getActualHeight(), mOverallYScroll);
        }
    }

    /**
     * Uses the same offset-based collapse for the not-available header, with the fixed content
     * container plus the bar as the floor; that floor is measured again on every scroll.
     */
    private void onScrolledEpisodeNotAvailable(RecyclerView recyclerView, int dx, int dy) {
        if (mHeaderEpisode.mMainImageContainer.getHeight() != 0) {
            mOverallYScroll = ((AMCRecyclerView) recyclerView).getVerticalOffset();

            ViewGroup.LayoutParams params = mHeaderEpisode.mMainImageContainer.getLayoutParams();
            params.height = (int) (mMainImageContainerHeight - mOverallYScroll);

            //Makes main image shrink only to the fixed content container
            int minMainImageHeight = ((HeaderEpisode) mHeaderEpisode).mFixedContentContainer.getHeight() + mMainImageBarHeight;

            if (params.height < minMainImageHeight)
                params.height = minMainImageHeight;

            if (params.height > mMainImageContainerHeight)
                params.height = (int) mMainImageContainerHeight;

            mHeaderEpisode.mMainImageContainer.requestLayout();

            GoogleAnalyticsManager.getInstance().reportScrollPositionIfNeeded(((AMCRecyclerView) recyclerView).getActualHeight(), mOverallYScroll);
        }
    }

    /**
     * A tap below the extras header opens that extra; a tap at or above it opens the full episode
     * only when shouldOpenFullEpisode allows it. Example: with the extras header's bottom at
     * y=800, a tap at 900 opens an extra and a tap at 500 goes to the episode check.
     */
    private void onItemClickedInRecyclerView(View view, int position, int x, int y) {
        if (shouldOpenExtraItem(y)) {
            // getItemId maps the grid position to an index into the episode's extras; a negative
            // id opens nothing.
            long modPosition = mAdapter.getItemId(position);

            if (modPosition >= 0) {
                Extra extra = mEpisode.getExtras().get((int) modPosition);
                startActivity(VideoActivity.newIntent(getActivity(), extra.getPid()));
                extrasViewed = true;
            }
        } else if (shouldOpenFullEpisode(y)) {

            startActivity(VideoActivity.newIntent(getActivity(), mEpisode, mVideoData));
            episodeViewed = true;
        }
    }

    /**
     * Returns true when there is no extras header view, or when y is strictly below its bottom
     * edge, taken from getLocationInWindow plus its height.
     */
    private boolean shouldOpenExtraItem(int y) {
        boolean shouldOpen = true;
        int[] position = new int[2];

        if (mHeaderEpisode.mExtrasHeaderView != null) {
            mHeaderEpisode.mExtrasHeaderView.getLocationInWindow(position);
            if (y <= position[1] + mHeaderEpisode.mExtrasHeaderView.getHeight())
                shouldOpen = false;
        }

        return shouldOpen;
    }

    /**
     * On a tablet full episode it returns true. On a phone full episode it returns true only for
     * taps above the top of the show title, and false if that view is missing. For an episode that
     * is not full it returns false.
     */
    private boolean shouldOpenFullEpisode(int y) {
        boolean shouldOpen = true;

        if (!mEpisode.isFullEpisode() || !DisplayUtils.isTablet(getContext())) {

            if (mEpisode.isFullEpisode()) {
                int[] position = new int[2];

                if (mHeaderEpisode.mShowTextView != null) {
                    mHeaderEpisode.mShowTextView.getLocationInWindow(position);
                    if (y >= position[1])
                        shouldOpen = false;
                } else {
                    shouldOpen = false;
                }

            } else {
                shouldOpen = false;
            }

        }

        return shouldOpen;
    }

    /**
     * Uses the ultra-wide feature image in landscape and the wide one otherwise.
     */
    private String getImageForDeviceAndOrientation() {

        String url = mEpisode.getFeatureImage().getWide(getActivity());

        if (DisplayUtils.isLandscape(getActivity())) {
            url = mEpisode.getFeatureImage().getUltraWide(getActivity());
        }

        return url;
    }

    /* ---------------------------------------------------- */
    /* ---------- V I E W   B I N D I N G ----------------- */
    /* ---------------------------------------------------- */

    /**
     * Bind header views
     */
    public class Header {

        /**
         * These fields are shared by both header layouts, so each id must exist in both.
         */
        @Bind(R.id.infoBox)
        View infoBox;

        @Bind(R.id.imageView)
        ImageView imageView;

        @Bind(R.id.mainImageContainer)
        ViewGroup mMainImageContainer;

        @Bind(R.id.showTextView)
        TextView mShowTextView;

        @Bind(R.id.episodeTitleTextView)
        TextView mEpisodeTitleTextView;

        @Bind(R.id.episodeNoTextView)
        TextView mEpisodeNoTextView;

        @Bind(R.id.episodeDescriptionTextView)
        TextView mEpisodeDescriptionTextView;

        @Bind(R.id.extrasHeaderView)
        ViewGroup mExtrasHeaderView;

        @Bind(R.id.media_route_button)
        MediaRouteButton mChromecastButton;

        /**
         * Binds this holder's fields against the inflated header view, so a header can only be
         * built after inflation.
         */
        public Header(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.sf_sharingIcon)
        void onShareClicked() {

            // Starts the share intent first. Analytics are sent only when mEpisode is set, and the
            // breadcrumb gets a search: or home: prefix depending on fromSearch.
            startActivity(ShareUtils.createShareIntent(mEpisode));

            if (mEpisode != null) {
                GoogleAnalyticsManager.getInstance().sendEvent("shareEpisode", mEpisode.getEpisodeLink());
                String videoBreadcrumb = (fromSearch ? "search:" : "home:") + mEpisode.getBreadCrumbPath();
                GoogleAnalyticsManager.getInstance().sendShowEvent(videoBreadcrumb, "share");
                LocalyticsManager.getInstance().trackShare(mEpisode.getShow(), mEpisode.getTitle(), mEpisode.getEpisodeLink());
            }
        }
    }


    public class HeaderFullEpisode extends Header {

        @Nullable
        @Bind(R.id.imageOverlayView)
        View imageOverlayView;

        @Bind(R.id.headerTitleContainer)
        ViewGroup mHeaderTitleContainer;

        @Bind(R.id.loginRequired)
        TextView mIsAunthText;

        @Bind(R.id.timeLeftTextView)
        TextView timeLeftTextView;

        @Bind(R.id.fullEpisodeBox)
        FrameLayout fullEpisodeBox;

        public HeaderFullEpisode(View view) {
            super(view);
        }

        @OnClick(R.id.fullEpisodePlayBtn)
        void onPlayButtonClicked() {
            // Same launch as onTouch but with request code 1, so the result is delivered back to
            // this fragment.
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("URL", mEpisode);
            intent.putExtra("VIDEO", mVideoData);
            startActivityForResult(intent, 1);

            GoogleAnalyticsManager.getInstance().sendActionControlEvent("playEpisode", DisplayUtils.regExForGA(mEpisode.getTitle()));
        }
    }

    public class HeaderEpisode extends Header {

        @Bind(R.id.buyNowButton)
        Button buyButton;

        @Bind(R.id.episodeNotAvailableTextView)
        TextView episodeNotAvailableTextView;

        @Bind(R.id.fixedContentContainer)
        ViewGroup mFixedContentContainer;

        public HeaderEpisode(View view) {
            super(view);
        }

        @OnClick(R.id.buyNowButton)
        void onBuyButtonClick() {
                // Nothing happens when the episode has no video link. If no app can handle the
                // view intent, startActivity throws ActivityNotFoundException, which is swallowed,
                // and the analytics calls after it are skipped.
                String googleVideoLink = mEpisode.getGoogleVideoLink();
                try{
                    if(googleVideoLink!=null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mEpisode.getGoogleVideoLink())));
                        if (mEpisode != null) {
                            String videoBreadcrumb = (fromSearch ? "search:" : "home:") + mEpisode.getBreadCrumbPath();
                            GoogleAnalyticsManager.getInstance().sendShowEvent(videoBreadcrumb, "buy_now");
                            LocalyticsManager.getInstance().trackBuyNow("Show", mEpisode.getShow());
                        }
                    }
             } catch (ActivityNotFoundException ignored) {}
        }
    }
}
