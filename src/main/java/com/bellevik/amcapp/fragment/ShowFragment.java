/*
 * Shows one TV show's page: a collapsible header with feature image, logo and showtimes, a season
 * spinner, a grid of that season's episodes, and a synopsis that the info button slides open.
 * onCreateView binds the views, sizes the grid and header, and takes the Show from saved state or
 * arguments. It then either reuses saved episodes or loads the first season through
 * getSeasonEpisodeData, which asks EpisodeDataFactory for video data of promo and webisode entries
 * before filling the adapter. A spinner selection swaps the header texts, counts and image and
 * reloads the list through updateEpisodeListForSeason. Scrolling the list shrinks the header to a
 * minimum height, fades an overlay over it and folds the synopsis away, while onStop cancels a
 * pending request and onStart sends it again.
 */
package com.bellevik.amcapp.fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.activity.EpisodeActivity;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.adapters.EpisodeCollectionAdapter;
import com.bellevik.amcapp.adapters.SeasonSpinnerAdapter;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.controls.AMCRecyclerView;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.controls.animations.ReverseInterpolator;
import com.bellevik.amcapp.dataaccess.EpisodeDataFactory;
import com.bellevik.amcapp.dataaccess.RequestFactory;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.analytics.NielsenManager;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Season;
import com.bellevik.amcapp.models.Show;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.bellevik.amcapp.utils.RecyclerItemClickListener;
import com.bellevik.amcapp.utils.ShareUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShowFragment extends Fragment implements Loadable{

    private static final String EXTRA_SHOW = "Show";
    private static final String EXTRA_EPISODES = "Episodes";
    /**
     * Tags the video-data request so cancelRequest can drop it both before a newer one is sent and
     * when the fragment stops.
     */
    private static final String REQUEST_TAG = "SHOW_REQUEST_EPISODE";

    @Bind(R.id.imageOverlayView)
    View imageOverlayView;
    @Bind(R.id.mainImageContainer)
    ViewGroup mMainImageContainer;
    @Bind(R.id.descriptionContainer)
    ViewGroup mDescriptionContainer;
    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.imageView)
    ImageView mImageView;
    @Bind(R.id.logoImageView)
    ImageView logoImageView;
    @Bind(R.id.sf_infoIcon)
    ImageButton infoButton;
    @Bind(R.id.showtimeTextView)
    TextView showtimeTextView;
    @Bind(R.id.showDescription)
    TextView mShowDescription;
    @Bind(R.id.seasonNumberInShow)
    TextView seasonNumberInShow;
    @Bind(R.id.webisodeText)
    TextView webisodeText;
    @Bind(R.id.episodesRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.seasonTitleSpinner)
    Spinner seasonTitleSpinner;
    @Bind(R.id.media_route_button)
    MediaRouteButton mChromecastButton;
    @Bind(R.id.numOfEpisodesInShow)
    TextView numOfEpisodesTextView;
    @Bind(R.id.numOfExtrasInShow)
    TextView numOfExtrasView;


    private static final int MIN_MAIN_IMAGE_HEIGHT_DP = 200; // Minimum image height when collapsed

    private EpisodeCollectionAdapter mAdapter;
    private GridLayoutManager mLayoutManager;

    private int mOverallYScroll = 0; // Current vertical scroll offset of the list
    private int mMainImageContainerHeight; // The initial height of the main image view
    private int mMinMainImageHeight; // The minimum height of the main image view
    private Show mShow;
    /**
     * The list shown in the grid: each updateAdapterEpisodes call in this class passes this same
     * instance, getSeasonEpisodeData empties it when a request starts, and it is saved with the
     * instance state.
     */
    private ArrayList<Episode> episodes;
    private boolean mIsSynopsisExpanded = false;
    private boolean imageOverlayFadedIn = false;
    private SeasonSpinnerAdapter dataAdapter;
    private Season currentSeason;
    private Episode selectedEpisode;
    /**
     * Set when populateUIWithData begins loading the first season, so the next
     * updateEpisodeListForSeason call skips a second request for data already on its way; that
     * call resets it.
     */
    private boolean isNewInstance = false;

    /**
     * Stays null until a season with at least one promo or webisode id is requested; onStop checks
     * it to tell whether a request may be pending.
     */
    private EpisodeDataFactory dataFactory;
    /**
     * True when onStop cancelled a request whose answer had not yet arrived; onStart consumes it.
     */
    private boolean mEpisodeDataCancelled;

    /**
     * The Show is stored under EXTRA_SHOW and read back in onCreateView, so a recreated fragment
     * keeps it.
     */
    public static ShowFragment newInstance(Show show) {
        ShowFragment fragment = new ShowFragment();
        Bundle args = new Bundle();

        args.putParcelable(EXTRA_SHOW, show);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters here. Views must be bound before initUI sizes them, and the show and episodes
     * must be read before populateUIWithData uses them. Saved state is read after the arguments,
     * so it wins.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_show, container, false);
        ButterKnife.bind(this, view);

        initUI();

        if (getArguments() != null) {
            mShow = getArguments().getParcelable(EXTRA_SHOW);
        }

        if (savedInstanceState != null) {
            mShow = savedInstanceState.getParcelable(EXTRA_SHOW);
            episodes = savedInstanceState.getParcelableArrayList(EXTRA_EPISODES);
        } else {
            // A fresh list is needed because getSeasonEpisodeData clears and fills this list in
            // place.
            episodes = new ArrayList<>();
        }

        populateUIWithData();
        // Reset scroll reporting when fragment view is created
        GoogleAnalyticsManager.getInstance().beginScrollReport();
        sendPageLoadEvent();
        return view;
    }

    /**
     * Storing the episodes lets a recreated view rebuild the grid from them in populateUIWithData
     * without a new request.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_SHOW, mShow);
        outState.putInt("mOverallYScroll", mOverallYScroll);
        outState.putParcelableArrayList(EXTRA_EPISODES, episodes);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Chromecast route button is set up again on every resume, using the current activity.
        setupChromecastButton();
        LocalyticsManager.getInstance().tagScreen("Show Overview");
    }

    @Override
    public void onStart() {
        super.onStart();
        // A video-data request that onStop cancelled before its answer came is sent again for
        // the season in the spinner; season 0's first load is no longer under way.
        if (mEpisodeDataCancelled) {
            mEpisodeDataCancelled = false;
            isNewInstance = false;
            updateEpisodeListForSeason(seasonTitleSpinner.getSelectedItemPosition());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any pending episode video-data request, so its callback does not update this
        // fragment's views after it stops; onStart sends it again if it had not answered.
        mEpisodeDataCancelled = dataFactory != null && mProgressBar.getVisibility() == View.VISIBLE;
        // The progress bar serves as the pending flag: getSeasonEpisodeData shows it, and only
        // updateAdapterEpisodes hides it in this class, so it is still visible while no answer has
        // come. The cancel runs even when nothing is loading.
        RequestFactory.getInstance().cancelRequest(REQUEST_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mRecyclerView = null;
        mAdapter = null;
        mLayoutManager = null;
    }

    @Override
    public void showLoadingView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The share intent is started even when mShow is null; only the analytics calls need a show.
     * The event label is "home:", then the title passed through regExForGA, then getCurrentSeason,
     * e.g. ":s3" for season number 3.
     */
    @OnClick(R.id.sf_sharingIcon)
    void onShareButtonClicked(){
        startActivity(ShareUtils.createShareIntent(mShow));
        if(mShow != null) {
            GoogleAnalyticsManager.getInstance().sendShowEvent("home:" + DisplayUtils.regExForGA(mShow.getTitle()) + getCurrentSeason(), "share");
            LocalyticsManager.getInstance().trackShare(mShow.getTitle(), null, mShow.getShowLink());
        }
    }

    /**
     * Toggles the synopsis open and closed. The analytics event and screen tags are sent only on
     * opening, and nothing happens if the container is not bound.
     */
    @OnClick(R.id.sf_infoIcon)
    void onInfoButtonClicked(){
        if (mDescriptionContainer != null) {
            if (!mIsSynopsisExpanded) {
                expandShowDescription();
                if(mShow != null) {
                    GoogleAnalyticsManager.getInstance().sendShowEvent("home:" + DisplayUtils.regExForGA(mShow.getTitle()), "info");
                    LocalyticsManager.getInstance().tagScreen("About The Show");
                    NielsenManager.getInstance().loadStaticMetaData(getString(R.string.nielsen_static_section_about_the_show));
                }
            } else {
                collapseShowDescription();
            }
        }
    }

    /**
     * position indexes mShow.getSeasons(), the list SeasonSpinnerAdapter was built from in
     * initSpinnerAdapter, so spinner rows and seasons line up. Webisode seasons get the webisode
     * header and others get the plain one. The spinner is then resized, and the counts, list and
     * image are refreshed.
     */
    @OnItemSelected(R.id.seasonTitleSpinner)
    void onItemSelected(AdapterView<?> parent, View view, int position, long id){
        if(view != null) {
            Season selectedSeason = mShow.getSeasons().get(position);
            if (selectedSeason.isWebisode) {
                setupWebisodesSpinner(position, selectedSeason, view);
            } else {
                setupEpisodesSpinner(selectedSeason);
            }
            modifySpinnerParams();
            updateShowPageWithSeason(selectedSeason, position);
        }
    }

    private void initUI() {
        setupRecyclerView();
        setupHeader();
    }

    /**
     * The column count comes from a resource integer, so it can differ per configuration. A tap
     * below the header opens the tapped item; a tap inside the header area only sends a show_hero
     * event.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.episode_list_columns));

        mRecyclerView.setLayoutManager(mLayoutManager);
        // Touches on the Recycler view...
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int x, int y) {
                if (shouldOpenItemSelected(y)) {
                    // showItemSelectedAtPosition uses the adapter's item id as its index, not the
                    // raw adapter position. It skips index 0 and maps index n to data entry n - 1.
                    long modPosition = mAdapter.getItemId(position);
                    showItemSelectedAtPosition((int)modPosition);
                } else{
                    GoogleAnalyticsManager.getInstance().sendShowEvent("home:" + DisplayUtils.regExForGA(mShow.getTitle()), "show_hero");
                }
            }
        }));

        mRecyclerView.setOnScrollListener(mHeaderParallaxScrollListener);

    }

    /**
     * The cut-off is the header's current height, which shrinks while scrolling. With a 400 px
     * header, a tap at y 350 stays in the header and one at y 450 opens an item.
     */
    private boolean shouldOpenItemSelected(int y){
        return y > mMainImageContainer.getHeight();
    }

    /**
     * Index 0 is skipped. Group webisodes stay on this page: the header switches to a "Webisodes"
     * label, the spinner moves to the matching season, and the episode's feature image replaces
     * the header image. Other promos and webisodes open VideoActivity, regular episodes open
     * EpisodeActivity, and the synopsis is folded in every case.
     */
    private void showItemSelectedAtPosition(int position) {

        if (position > 0) {
            selectedEpisode = mAdapter.getData().get(position - 1);
            selectedEpisode.setShowColor(mShow.getShowColor());
            if(selectedEpisode.isPromoVideo() || selectedEpisode.isGroupWebisode() || selectedEpisode.isWebisode()) {
                if(selectedEpisode.isGroupWebisode()){
                    logoImageView.setVisibility(View.GONE);
                    seasonNumberInShow.setText("Webisodes");
                    seasonTitleSpinner.setSelection(getBelongedSeason(selectedEpisode.getSeasonNo()));
                    String imageUrl = DisplayUtils.isTablet(getActivity()) ? selectedEpisode.getFeatureImage().getWide(getActivity()) : selectedEpisode.getFeatureImage().getSquare(getActivity());
                    Picasso.with(getActivity()).load(imageUrl).into(mImageView);
                }else{
                startActivity(VideoActivity.newIntent(getActivity(),selectedEpisode));
                }
            }else {
                startActivity(EpisodeActivity.newIntent(getActivity(), selectedEpisode));
            }
            collapseShowDescription();
        }
    }
    /**
     * Returns the index of the last season whose number equals season, or -1 when none matches.
     * The loop does not stop early, so a repeated number resolves to its last index.
     */
    private int getBelongedSeason(int season){
        int position = -1;
        for (int i = 0 ; i < mShow.getSeasons().size() ; i++){
            if(Integer.valueOf(mShow.getSeasons().get(i).getNumber()) == season){
                position = i;
            }
        }
        return position;
    }

    /**
     * The header stays hidden until updateAdapterEpisodes shows it. updateUIForData later replaces
     * the starting height read here with a phone or tablet dimension, while the minimum height
     * stays as set.
     */
    private void setupHeader() {
        // The main image view is initially hidden
        mMainImageContainer.setVisibility(View.GONE);
        // The initial height of the main image.
        mMainImageContainerHeight = (int) getResources().getDimension(R.dimen.main_image_height);
        // The minimum height the image can collapse to
        mMinMainImageHeight = (int) DisplayUtils.dipToPixels(getActivity(), MIN_MAIN_IMAGE_HEIGHT_DP);
    }

    /**
     * Returns without filling anything when there is no show or it has no seasons. Restored
     * episodes are shown directly. Otherwise the first season's episodes are requested, and
     * isNewInstance is set so the next updateEpisodeListForSeason call does not ask again.
     */
    private void populateUIWithData() {

        if (mShow == null || mShow.getSeasons() == null || mShow.getSeasons().size() == 0) {
            return;
        }

        loadImages();

        showtimeTextView.setText(mShow.getShowTimes());

        if (episodes != null && episodes.size() != 0) {
            updateAdapterEpisodes(episodes);
        } else {
            isNewInstance = true;
            getSeasonEpisodeData(mShow.getEpisodes(0));
        }
        initSpinnerAdapter();
        mShowDescription.setText(mShow.getSynopsis());
    }

    /**
     * Sets currentSeason to the first season, which getCurrentSeason uses for share labels. It
     * then loads, with Picasso, that season's feature image (wide on tablets, square on phones)
     * and the show logo.
     */
    private void loadImages() {
        currentSeason = mShow.getSeasons().get(0);
        String imageUrl = DisplayUtils.isTablet(getActivity()) ? currentSeason.getFeatureImage().getWide(getActivity()) : currentSeason.getFeatureImage().getSquare(getActivity());
        Picasso.with(getActivity()).load(imageUrl).into(mImageView);

        Picasso.with(getActivity()).load(mShow.getLogoImageUrl()).into(logoImageView);
    }

    /**
     * Each call cancels the previous request, shows the loader and empties episodes. Every episode
     * is paired, in order, with a video id. For promos and webisodes the id is the episode's id,
     * or the full-episode pid when that id is null; all other episodes get an empty string. If any
     * id is non-empty, one request goes out for the whole list; otherwise, or when that request
     * fails, the episodes are added unchanged and shown at once.
     */
    private void getSeasonEpisodeData(ArrayList<Episode> episodeInSeason) {
        RequestFactory.getInstance().cancelRequest(REQUEST_TAG);
        showLoadingView();
        episodes.clear();
        // LinkedHashMap keeps insertion order, so the grid order matches episodeInSeason. An
        // episode equal to an earlier key overwrites that key's value and keeps its first
        // position.
        final LinkedHashMap<Episode, String> updatedEpisodes = new LinkedHashMap<>();
        for (Episode episode : episodeInSeason) {
            String value;

            if (episode.isPromoVideo() || episode.isWebisode()) {
                value = episode.getId() == null ? episode.getFullEpisodeData().getPid() : episode.getId();
            } else {
                value = "";
            }

            updatedEpisodes.put(episode, value);
        }

        // The list holds one entry per map value, empty strings included, in map order. For
        // example, a full episode followed by a promo with id "a" gives ["", "a"], for which
        // checkIfPID is true.
        List<Object> arrayPID = Arrays.asList(updatedEpisodes.values().toArray());
        if (checkIfPID(arrayPID)) {
            dataFactory = new EpisodeDataFactory();
            dataFactory.getEpisodeVideoDataArray(arrayPID, new EpisodeDataFactory.TempCallback() {
                @Override
                public void OnEpisodeVideoDataReceived(List<VideoData> videoData) {
                    mMainImageContainer.setVisibility(View.GONE);
                    for (Map.Entry<Episode, String> entry : updatedEpisodes.entrySet()) {
                        if (!entry.getValue().equals("")) {
                            // Entries with an empty id are left as they are. For the others, the
                            // VideoData whose pid matches supplies the title, pid and thumbnail.
                            int index = getVideoDataIndex(videoData, entry.getValue());
                            entry.getKey().setTitle(videoData.get(index).getTitle());
                            entry.getKey().setPromoVideoPid(videoData.get(index).getPid());
                            // The default thumbnail is used when present, otherwise the first one
                            // in the thumbnail list.
                            entry.getKey().setPromoVideoImage(videoData.get(index).getDefaultThumbnailUrl() != null ?
                                    videoData.get(index).getDefaultThumbnailUrl() :
                                    videoData.get(index).getThumbnails().get(0).getUrl());
                        }
                        // Every episode is appended, updated or not, in map order.
                        episodes.add(entry.getKey());
                    }
                    updateAdapterEpisodes(episodes);
                }

                @Override
                public void OnEpisodeVideoDataFailed(Exception exception) {
                    // On failure the episodes keep their own data and are still shown, so the
                    // loader is hidden.
                    episodes.addAll(updatedEpisodes.keySet());
                    updateAdapterEpisodes(episodes);
                }
            }, REQUEST_TAG);
        } else {
            episodes.addAll(updatedEpisodes.keySet());
            updateAdapterEpisodes(episodes);
        }
    }

    /**
     * Returns true at the first non-empty value. An empty list, or one of only empty strings such
     * as ["", ""], gives false.
     */
    private boolean checkIfPID(List<Object> pids) {
        boolean hasPid = false;
        for (Object id : pids) {
            if (!id.equals("")) {
                hasPid = true;
                break;
            }
        }
        return hasPid;
    }

    /**
     * Returns the index of the first VideoData whose pid equals value, and 0 when there is no
     * match, so an unmatched id takes the first result's data.
     */
    private int getVideoDataIndex(List<VideoData> videoData, String value) {
        int index = 0;
        for (int i = 0; i < videoData.size(); i++) {
            if (videoData.get(i).getPid().equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * Builds a new adapter each time, titled with the season selected in the spinner, or the first
     * season before one is selected. Also scrolls to the top, hides the loader, shows the
     * header and resizes it.
     */
    private void updateAdapterEpisodes(ArrayList<Episode> returnedEpisodes) {
        int selectedPosition = seasonTitleSpinner.getSelectedItemPosition();
        Season selectedSeason = mShow.getSeasons().get(selectedPosition < 0 ? 0 : selectedPosition);
        String seasonTitle = selectedSeason.getSeasonTitle(getString(R.string.show_season_place_holder));
        // Every caller in this class passes the episodes field here, so the adapter is given that
        // same list.
        mAdapter = new EpisodeCollectionAdapter(getActivity(), returnedEpisodes, mShow.getShowColor() , seasonTitle);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(0);
        hideLoadingView();
        mMainImageContainer.setVisibility(View.VISIBLE);

        updateUIForData();
    }

    /**
     * Sets the header height to the full height minus the current scroll offset, never below the
     * minimum. With 600 px full and 400 px minimum, an offset of 150 gives 450 and one of 300
     * gives 400. Unlike onHeaderParallaxScroll, it neither fades the overlay nor caps the height
     * at the full height. The list must be an AMCRecyclerView for the cast to hold.
     */
    private void updateUIForData() {
        mOverallYScroll = ((AMCRecyclerView) mRecyclerView).getVerticalOffset();

        ViewGroup.LayoutParams layoutParams = mMainImageContainer.getLayoutParams();
        mMainImageContainerHeight = DisplayUtils.isTablet(getActivity()) ? (int) getResources().getDimension(R.dimen.main_image_height_episode_full) : (int) getResources().getDimension(R.dimen.main_image_height_show);
        layoutParams.height = mMainImageContainerHeight - mOverallYScroll < mMinMainImageHeight ?
                mMinMainImageHeight : mMainImageContainerHeight - mOverallYScroll;
        mMainImageContainer.requestLayout();
    }


    /**
     * Releasing a touch on the spinner sends a season_drop_down event and folds the synopsis. The
     * touch listener's result decides whether the spinner sees the touch at all: true consumes the
     * event, so the spinner's own handling, which opens its list, does not run.
     */
    private void initSpinnerAdapter(){
        dataAdapter = new SeasonSpinnerAdapter(getActivity(), mShow.getSeasons(), mShow);
        seasonTitleSpinner.setAdapter(dataAdapter);
        seasonTitleSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    GoogleAnalyticsManager.getInstance().sendShowEvent("home:" + DisplayUtils.regExForGA(mShow.getTitle()), "season_drop_down");
                    collapseShowDescription();
                }
                return shouldSpinnerOpen((Spinner)v, event);
            }
        });
        modifySpinnerParams();
    }
    /**
     * The loop marks the season at position as showing, and the titles in the selected row are
     * then shown or hidden by the season's flags. The header gets the web season title at 25 sp
     * and the hero webisode text, which gets a fixed width from a dimension on phones. The logo
     * and info button are hidden.
     */
    private void setupWebisodesSpinner(int position, Season selectedSeason, View view) {

        for (int i = 0; i < mShow.getSeasons().size(); i++) {
            if (i == position) {
                selectedSeason.isShowing = true;
            }
        }

        TextView titleSpinner = (TextView) view.findViewById(R.id.titleSpinner);
        TextView titleWebisode = (TextView) view.findViewById(R.id.title_webisode);

        if (selectedSeason.isWebisode && selectedSeason.isShowing) {
            titleSpinner.setVisibility(View.VISIBLE);
            titleWebisode.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) titleWebisode.getLayoutParams()).setMargins(10, 0, 0, 0);
        } else if (selectedSeason.isWebisode && !selectedSeason.isShowing) {
                titleSpinner.setVisibility(View.GONE);
                titleWebisode.setVisibility(View.VISIBLE);
        } else{
            titleSpinner.setVisibility(View.VISIBLE);
        }

        seasonNumberInShow.setText(selectedSeason.getTitleWebSeason());
        seasonNumberInShow.setTextSize(25);
        webisodeText.setVisibility(View.VISIBLE);

        if (!DisplayUtils.isTablet(getActivity())) {
            ViewGroup.LayoutParams webisodeParams = webisodeText.getLayoutParams();
            webisodeParams.width = (int) getActivity().getResources().getDimension(R.dimen.webisode_text_hero);
            webisodeText.setLayoutParams(webisodeParams);
        }

        webisodeText.setText(selectedSeason.getTitleHeroWebSeason());
        logoImageView.setVisibility(View.GONE);
        infoButton.setVisibility(View.GONE);

    }
    /**
     * Undoes the webisode header: the info button and logo come back, the webisode text goes, and
     * the season title returns at 14 sp.
     */
    private void setupEpisodesSpinner(Season selectedSeason) {
        infoButton.setVisibility(View.VISIBLE);
        logoImageView.setVisibility(View.VISIBLE);
        webisodeText.setVisibility(View.GONE);
        seasonNumberInShow.setTextSize(14);
        seasonNumberInShow.setText(selectedSeason.getSeasonTitle(getString(R.string.show_season_place_holder)));
    }

    /**
     * runOnUiThread runs the count update at once when already on the UI thread, so the counts
     * change before the list reload starts. The season's feature image is then loaded as in
     * loadImages.
     */
    private void updateShowPageWithSeason(final Season selectedSeason, int position) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateEpisodesAndExtrasCount(selectedSeason);
            }
        });
        updateEpisodeListForSeason(position);
        String imageUrl = DisplayUtils.isTablet(getActivity()) ? selectedSeason.getFeatureImage().getWide(getActivity()) : selectedSeason.getFeatureImage().getSquare(getActivity());
        Picasso.with(getActivity()).load(imageUrl).into(mImageView);

    }

    /**
     * Examples: 1 full episode and no extras give "1 Full Episode" and ""; 5 and 25 give "5 Full
     * Episodes" and ", 20+ Extras"; 0 and 3 give "" and "3 Extras". The leading comma appears only
     * when an episode text precedes it, and any extras count above 20 is shown as "20+".
     */
    private void populateEpisodesAndExtrasCount(Season selectedSeason){
        String episodeText = "";
        String extrasText = "";
        boolean hasFullEpisodes = false;

        if (selectedSeason.getNumberOfFullEpisodes() > 0) {
            hasFullEpisodes = true;
        }

        if (hasFullEpisodes) {
            if (selectedSeason.getNumberOfFullEpisodes() == 1) {
                episodeText = String.format("%1$s Full Episode", selectedSeason.getNumberOfFullEpisodes());
            } else {
                episodeText = String.format("%1$s Full Episodes", selectedSeason.getNumberOfFullEpisodes());
            }
        }

        int numOfExtras = selectedSeason.getNumberOfExtras();
        if (numOfExtras > 0) {
            String extrasFormat = hasFullEpisodes ? ", %1$s Extras" : "%1$s Extras";
            extrasText += String.format(extrasFormat, numOfExtras <= 20 ? String.valueOf(numOfExtras) : "20+");
        }

        numOfEpisodesTextView.setText(episodeText);
        numOfExtrasView.setText(extrasText);
    }

    /**
     * Requests the season unless isNewInstance says the first season is already loading, and
     * always clears that flag. The web-season episodes are then put at the front of episodes,
     * ahead of the season's own entries, which getSeasonEpisodeData appends either before it
     * returns or when its request answers. The adapter is refreshed only if it exists.
     */
    private void updateEpisodeListForSeason(int seasonIndex) {

        if (!isNewInstance) {
            getSeasonEpisodeData(mShow.getEpisodes(seasonIndex));
        }
        isNewInstance = false;
        episodes.addAll(0, mShow.getEpisodesForWebSeason(seasonIndex));
        Season selectedSeason = mShow.getSeasons().get(seasonIndex);
        String seasonTitle = selectedSeason.getSeasonTitle(getString(R.string.show_season_place_holder));
        if (mAdapter != null) {
            mAdapter.updateAdapter(episodes, seasonTitle);
            mAdapter.notifyDataSetChanged();
        }
        updateUIForData();
    }

    /**
     * rawX is measured from the screen's left edge and compared with the width of the spinner's
     * first child. With a 300 px child, a touch at 350 returns true and one at 200 returns false;
     * a spinner with no child always returns true.
     */
    private boolean shouldSpinnerOpen(Spinner spinner, MotionEvent event){
        View childView = spinner.getChildAt(0);
        return childView == null || event.getRawX() > childView.getWidth();
    }

    /**
     * Makes the spinner as wide as the screen and sets its drop-down width from a dimension. It
     * runs after every selection as well as at setup.
     */
    private void modifySpinnerParams(){
        ViewGroup.LayoutParams spinnerParams = seasonTitleSpinner.getLayoutParams();

        spinnerParams.width = DisplayUtils.getScreenWidth(getContext());
        seasonTitleSpinner.setLayoutParams(spinnerParams);
        seasonTitleSpinner.setDropDownWidth(getResources().getDimensionPixelSize(R.dimen.spinner_webisode_width));
    }
    /**
     * The event is sent only when the show has both a title and an id.
     */
    private void sendPageLoadEvent() {
        if(mShow != null && mShow.getTitle() != null && mShow.getId() != null) {
            GoogleAnalyticsManager.getInstance().sendPageLoadEvent(mShow.getId(), mShow.getTitle());
        }
    }
    private void setupChromecastButton() {
        ChromeCastController.getInstance().setupMediaRouteButton(getActivity(), mChromecastButton);
    }

    /**
     * Builds the season suffix for share labels, e.g. ":s2" for season number 2; currentSeason is
     * set only in loadImages.
     */
    private String getCurrentSeason() {
        return ":s" + currentSeason.getNumber();
    }

    /**
     * OnScrollListener listener for recycler view element. Controls parallax and animations
     */
    private RecyclerView.OnScrollListener mHeaderParallaxScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            onHeaderParallaxScroll(recyclerView);
        }
    };

    /**
     * The header height follows the scroll. It is the full height minus the offset; below the
     * minimum it is clamped to the minimum and the overlay fades in, otherwise the overlay fades
     * out; it is also capped at the full height. With 600 px full and 400 px minimum, an offset of
     * 100 gives 500, 300 gives 400 with the overlay, and -50 gives 600. Every scroll also folds
     * the synopsis and reports the position against the list's full height.
     */
    private void onHeaderParallaxScroll(RecyclerView recyclerView) {

        mOverallYScroll = ((AMCRecyclerView) recyclerView).getVerticalOffset();

        ViewGroup.LayoutParams layoutParams = mMainImageContainer.getLayoutParams();

        layoutParams.height = mMainImageContainerHeight - mOverallYScroll;

        if ((mMainImageContainerHeight - mOverallYScroll) < mMinMainImageHeight) {

            fadeInImageOverlay();
            layoutParams.height = mMinMainImageHeight;
        } else {
            fadeOutImageOverlay();
        }

        if (layoutParams.height > mMainImageContainerHeight) {
            layoutParams.height = mMainImageContainerHeight;
        }
        mMainImageContainer.requestLayout();

        collapseShowDescription();

        GoogleAnalyticsManager.getInstance().reportScrollPositionIfNeeded(((AMCRecyclerView) recyclerView).getActualHeight(), mOverallYScroll);
    }

    /**
     * The flag makes repeated calls do nothing; it changes when the animation starts, not when it
     * ends.
     */
    private void expandShowDescription() {
        if (!mIsSynopsisExpanded) {
            showDescriptionAnimation(false);
            mIsSynopsisExpanded = true;
        }
    }

    private void collapseShowDescription() {
        if (mIsSynopsisExpanded) {
            showDescriptionAnimation(true);
            mIsSynopsisExpanded = false;
        }
    }


    /**
     * The height is worked out again on each call, so a collapse uses the current line count. Both
     * directions use the same 0-to-height animator over 200 ms; a collapse only adds
     * ReverseInterpolator.
     */
    private void showDescriptionAnimation(boolean reverse) {
        final int expandedHeight = workOutDescriptionExpandedHeight();
        ValueAnimator animation = ValueAnimator.ofFloat(0, expandedHeight);
        animation.setDuration(200);
        if (reverse) {
            animation.setInterpolator(new ReverseInterpolator());
        }

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                // Get animation value
                float value = (float) valueAnimator.getAnimatedValue();
                // Set the child layout to the correct height
                mDescriptionContainer.getLayoutParams().height = (int) value;
                mDescriptionContainer.requestLayout(); // Need to request the layout to update it
            }
        });


        animation.start();
    }

    /**
     * Example: margins of 16 px and 5 lines of 40 px give 232 px. With the container at y 1800 on
     * a 1920 px tall display, only 120 px remain, so 120 is returned.
     */
    private int workOutDescriptionExpandedHeight() {
        // Need to work out if the expanded height of the description view would fit in the screen
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int margins = getActivity().getResources().getDimensionPixelSize(R.dimen.show_description_margin);
        int expandedHeight = (margins * 2) + (mShowDescription.getLineCount() * mShowDescription.getLineHeight());
        int availableInScreen = metrics.heightPixels - (int) mDescriptionContainer.getY();
        if (availableInScreen < expandedHeight) {
            expandedHeight = availableInScreen;
        }
        return expandedHeight;
    }

    /**
     * The flag keeps each scroll event from restarting the fade. The view is made visible first
     * because a finished fade-out leaves it gone.
     */
    private void fadeInImageOverlay() {
        if (!imageOverlayFadedIn) {
            imageOverlayFadedIn = true;
            imageOverlayView.setVisibility(View.VISIBLE);
            fadeImageAnimation(false);
        }
    }

    private void fadeOutImageOverlay() {
        if (imageOverlayFadedIn) {
            imageOverlayFadedIn = false;
            fadeImageAnimation(true);
        }
    }

    /**
     * The overlay fades to 0.8 alpha over 300 ms, and fillAfter keeps that alpha after the
     * animation ends. The fade-out uses the same animation with ReverseInterpolator.
     */
    private void fadeImageAnimation(boolean reverse) {

        AlphaAnimation animation = new AlphaAnimation(0f, 0.8f);
        animation.setDuration(300);
        // make animation persist
        animation.setFillAfter(true);

        if (reverse) { // hide the overlay once it has faded out
            animation.setInterpolator(new ReverseInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    imageOverlayView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        imageOverlayView.startAnimation(animation);
    }
}
