/*
 * Shows the related video that comes next, with a five-second countdown, then opens VideoActivity
 * for it and finishes. newIntent packs the video and the previous image URL as extras; onCreate
 * reads them, looks up the views and binds text and images. onResume builds a CountDownTimer and
 * starts it 600 ms later. onPause removes that pending start and cancels the timer. The remaining
 * milliseconds and seconds are saved across recreation so the countdown continues, and tapping the
 * feature image or the play button plays the video at once.
 */
package com.bellevik.amcapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.RelatedVideo;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AutoAdvanceActivity extends AbstractBaseActivity {

    private static final String TAG = AutoAdvanceActivity.class.getSimpleName();

    private static final String EXTRA_PREVIOUS_IMAGE = "extra.previous_image";

    private static final String EXTRA_RELATED = "extra.related";

    private static final String TIME_REMAINING = "time_remaining";

    private static final String COUNT_REMAINING = "count_remaining";

    private static final int ONE_SECOND = 1000;

    /**
     * Five one-second ticks give an initial countdown of 5000 ms.
     */
    private static final int TOTAL_COUNT = 5;

    private ImageView mFeatureBackgroundImage;

    private ImageView mFeatureImage;

    private ImageView mPlayButton;

    private TextView mDescription;

    private TextView mCountdownText;

    private TextView mFullEpisode;

    private TextView mSeasonAndEpisode;

    private TextView mShowTitle;

    private TextView mVideoTitle;

    private LinearLayout mContainer;

    private String mPreviousImage;

    private CountDownTimer mTimer;

    private final Handler mHandler = new Handler();

    private RelatedVideo mRelatedVideo;

    /**
     * Milliseconds the next CountDownTimer will run for; saved and restored across recreation.
     */
    private long mRemainingTime;

    /**
     * Number shown by the next updateTimerText call, which then lowers it by one.
     */
    private int mRemainingSeconds;

    /**
     * RelatedVideo is read back with getParcelableExtra, so it travels as a Parcelable extra.
     */
    public static Intent newIntent(Context context, RelatedVideo related, String previousImage) {
        Intent intent = new Intent(context, AutoAdvanceActivity.class);
        intent.putExtra(EXTRA_RELATED, related);
        intent.putExtra(EXTRA_PREVIOUS_IMAGE, previousImage);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_advance);
        extractRelatedFromIntent(getIntent());
        // Only a fresh start sets 5000 ms and 5 seconds. On recreation the fields stay 0 here, and
        // onRestoreInstanceState, which runs after onCreate and before onResume, fills them before
        // startTimer uses them.
        if (savedInstanceState == null) {
            mRemainingTime = ONE_SECOND * TOTAL_COUNT;
            mRemainingSeconds = TOTAL_COUNT;
        }
        initUI();
    }

    @Override
    String getNielsenSection() {
        return null;
    }

    @Override
    boolean isNielsenTracked() {
        // this activity is not tracked by Nielsen
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(TIME_REMAINING, mRemainingTime);
        outState.putInt(COUNT_REMAINING, mRemainingSeconds);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mRemainingTime = savedInstanceState.getLong(TIME_REMAINING);
        mRemainingSeconds = savedInstanceState.getInt(COUNT_REMAINING);
        // The text is reset because bindData in onCreate already showed the default 0 before the
        // saved values were restored.
        mCountdownText.setText(Html.fromHtml(getString(R.string.auto_advance_countdown, mRemainingSeconds)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the delayed start as well, so a pause within the first 600 ms does not let the
        // timer start later. mTimer is always built in onResume, which comes before any onPause.
        mHandler.removeCallbacksAndMessages(null);
        mTimer.cancel();
    }

    private void extractRelatedFromIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_RELATED)) {
            mRelatedVideo = intent.getParcelableExtra(EXTRA_RELATED);
        }
        if (intent != null && intent.hasExtra(EXTRA_PREVIOUS_IMAGE)) {
            mPreviousImage = intent.getStringExtra(EXTRA_PREVIOUS_IMAGE);
        }
    }

    private void findViews() {
        mContainer = (LinearLayout) findViewById(R.id.linearLayout);
        mFeatureBackgroundImage = (ImageView) findViewById(R.id.feature_background_image);
        mCountdownText = (TextView) findViewById(R.id.countdown_text);
        mFeatureImage = (ImageView) findViewById(R.id.feature_image);
        mPlayButton = (ImageView) findViewById(R.id.play_button);
        mShowTitle = (TextView) findViewById(R.id.show_title);
        mVideoTitle = (TextView) findViewById(R.id.video_title);
        mSeasonAndEpisode = (TextView) findViewById(R.id.season_and_episode);
        mDescription = (TextView) findViewById(R.id.description);
        mFullEpisode = (TextView) findViewById(R.id.full_episode);
    }

    private void initUI() {
        findViews();
        // findViews must run first, because the later steps use the view fields it sets.
        setupButtons();
        setupContainer();
        bindData();
    }

    private void setupButtons() {
        mFeatureImage.setOnClickListener(mPlayRelatedVideoListener);
        mPlayButton.setOnClickListener(mPlayRelatedVideoListener);
    }

    private void setupContainer() {
        ViewTreeObserver vto = mContainer.getViewTreeObserver();
        // The listener runs once layout has happened, so getHeight returns the measured height. It
        // is removed after its first call, which means the gravity check runs only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mContainer.getHeight();
                if (height < DisplayUtils.getScreenHeight(AutoAdvanceActivity.this)) {
                    // container layout height is not matching parent so add gravity
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mContainer.getLayoutParams();
                    params.gravity = Gravity.CENTER_VERTICAL;
                    mContainer.setLayoutParams(params);
                }
                // removeOnGlobalLayoutListener exists from API 16; older releases only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private void bindData() {
        downLoadFeatureImages();
        mShowTitle.setText(mRelatedVideo.getShow());
        mVideoTitle.setText(mRelatedVideo.getTitle());
        String seasonAndEpisode = getSeasonAndEpisodeText();
        mSeasonAndEpisode.setText(seasonAndEpisode);
        // An empty season and episode string hides that row instead of leaving a blank line.
        if (TextUtils.isEmpty(seasonAndEpisode)) {
            mSeasonAndEpisode.setVisibility(View.GONE);
        }
        mDescription.setText(mRelatedVideo.getDescription());
        setFullEpisodeText();
        // On a fresh start this shows 5 and leaves 4 for the first timer tick.
        updateTimerText();
    }

    private void downLoadFeatureImages() {
        downloadRelatedImageWithPicasso(R.drawable.image_placeholder_list,
                mPreviousImage,
                mFeatureBackgroundImage,
                DisplayUtils.getScreenWidth(this),
                DisplayUtils.getScreenHeight(this),
                shouldCenterCrop());        // background image is center cropped unless on a tablet in portrait mode
        downloadRelatedImageWithPicasso(R.drawable.image_placeholder_list,
                mRelatedVideo.getFeatureImage(),
                mFeatureImage,
                getFeatureImageWidth(),
                getFeatureImageHeight(),
                true);                      // foreground image is always center cropped
    }

    /**
     * The image is resized to width by height, then either cropped to fill or fitted inside. The
     * same drawable is shown while loading and if the load fails.
     */
    private void downloadRelatedImageWithPicasso(int placeholder, String imageUrl, ImageView target, int width, int height, boolean centerCrop) {
        RequestCreator picassoRequestCreator = Picasso.with(this).load(imageUrl);
        picassoRequestCreator.resize(width, height);
        if (centerCrop) {
            picassoRequestCreator.centerCrop();
        } else {
            picassoRequestCreator.centerInside();
        }
        picassoRequestCreator.error(placeholder).placeholder(placeholder);
        picassoRequestCreator.into(target);
    }

    private boolean shouldCenterCrop() {
        return       isPortraitPhone()
                || DisplayUtils.isLandscape(this);
    }

    private void playRelatedVideo() {
        // finish removes the countdown screen, so going back from the video does not return to it.
        if (mRelatedVideo != null) {
            startActivity(VideoActivity.newIntent(this, mRelatedVideo.getPid()));
            finish();
        }
    }

    private String getSeasonAndEpisodeText() {
        // The season label is used when it is present and differs from the season number. Example:
        // label "Season 3" with number "3" uses the label. Label "3" with number "3" falls through
        // to the formatted season string. With neither, the result is empty.
        if (!TextUtils.isEmpty(mRelatedVideo.getSeasonLabel()) && !TextUtils.equals(mRelatedVideo.getSeasonLabel(), mRelatedVideo.getSeasonNumber())) {
            return getString(R.string.auto_advance_season_and_episode,
                    mRelatedVideo.getSeasonLabel(),
                    mRelatedVideo.getEpisodeNumber());
        }
        else if (!TextUtils.isEmpty(mRelatedVideo.getSeasonNumber())) {
            return getString(R.string.auto_advance_season_and_episode,
                    getString(R.string.auto_advance_season, mRelatedVideo.getSeasonNumber()),
                    mRelatedVideo.getEpisodeNumber());
        }
        else return "";
    }

    private void setFullEpisodeText() {
        // the full episode label is always hidden
        mFullEpisode.setVisibility(View.GONE);
    }

    /**
     * Shows the current number first and only then decrements it, never below 0.
     */
    private void updateTimerText() {
        mCountdownText.setText(Html.fromHtml(getString(R.string.auto_advance_countdown, mRemainingSeconds)));
        if (mRemainingSeconds > 0) {
            mRemainingSeconds--;
        }
    }

    private void startTimer() {
        mTimer = new CountDownTimer(mRemainingTime, ONE_SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimerText();
                // Storing one second less than reported means a timer rebuilt after a pause starts
                // from the next second. Example: 4990 ms reported becomes 3990 ms saved.
                mRemainingTime = millisUntilFinished - ONE_SECOND;
            }
            @Override
            public void onFinish() {
                updateTimerText();
                // Zero here means a later resume builds a timer with nothing left, which finishes
                // at once.
                mRemainingTime = 0;
                playRelatedVideo();
            }
        };
        // The countdown begins 600 ms after resume; the pending runnable is cleared in onPause.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTimer.start();
            }
        }, 600L);
    }

    private int getFeatureImageWidth() {
        // Portrait phones use the screen width minus the margin on both sides. Example: width 1080
        // and margin 48 give 984. All other cases use a fixed dimension.
        return isPortraitPhone() ?
                  DisplayUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.related_video_margin) * 2
                : getResources().getDimensionPixelSize(R.dimen.related_video_feature_width);
    }

    private int getFeatureImageHeight() {
        // On portrait phones the height keeps a 5:9 ratio using integer division; 984 * 5 / 9
        // gives 546.
        return isPortraitPhone() ?
                getFeatureImageWidth() * 5 / 9 :
                getResources().getDimensionPixelSize(R.dimen.related_video_feature_height);
    }

    private boolean isPortraitPhone() {
        // Tablets in either orientation, and phones in landscape, count as not portrait phones.
        return !DisplayUtils.isTablet(this) && !DisplayUtils.isLandscape(this);
    }

    /**
     * As a field initializer this runs at construction, before onCreate calls setupButtons, so the
     * listener is never null there.
     */
    private View.OnClickListener mPlayRelatedVideoListener =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            playRelatedVideo();
        }
    };

}
