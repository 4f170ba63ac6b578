package com.dravetec.microapp.video_player.player.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.mediarouter.app.MediaRouteButton;

import com.dravetec.components.animatedButton.CountDownButton;
import com.dravetec.components.button.Button;
import com.dravetec.components.button.model.ButtonModel;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.list.ListComponent;
import com.dravetec.components.list.model.ListModel;
import com.dravetec.components.loader.Loader;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.swimlane.HorizontalSwimlane;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.databinding.ProgressSeekbarLayoutBinding;
import com.dravetec.microapp.video_player.model.AdBreakInfo;
import com.dravetec.microapp.video_player.model.SkipIntroModel;
import com.dravetec.microapp.video_player.model.style.ControlsStyle;
import com.dravetec.microapp.video_player.player.components.DurationBar;
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper;
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Factory for the player's screen parts. The inflate methods take the parent ViewGroup, while the
 * create methods need only a Context.
 */
public interface VideoPlayerUi {
    /**
     * Controls used while an ad plays, with their own play/pause, close, skip and cast views,
     * separate from VideoControls.
     */
    public interface AdControls {
        void applyAdCountDownStyle(ControlsStyle controlsStyle);

        boolean canHideAdControls();

        void changeVisibility(boolean visible, boolean animated);

        View getAdCountdown();

        Button getCloseBtn();

        ButtonModel getCloseBtnModel();

        MediaRouteButton getChromeCastView();

        DurationBar getDurationBar();

        View getMenu();

        ButtonModel getPauseBtnModel();

        ButtonModel getPlayBtnModel();

        Button getPlayPauseBtn();

        View getRootView();

        Button getSkipBtn();

        void setAdBreakDuration(long duration);

        void setAdDuration(long duration);

        void setAdInfo(AdBreakInfo adBreakInfo);

        void setCountdownProgress(long progress);

        void setCurrentTime(long currentTime, long duration);
    }
    /**
     * Live stream controls: no forward or rewind buttons, but a live icon and texts for the
     * schedule time and time to end.
     */
    public interface LivestreamControls {
        MediaRouteButton getChromeCastView();

        ButtonModel getCloseBtnModel();

        Button getCloseView();

        Icon getLiveView();

        View getMenu();

        Button getMenuView();

        MetaData getMetaData();

        ProgressSeekbarLayoutBinding getProgressLayout();

        ViewGroup getRootView();

        Text getScheduleTimeView();

        Text getTimeToEndView();

        void setLiveIcon();

        void setMenuIcon(boolean enabled);

        void updateMetadata(String showTitle, String episodeTitle, String videoLabel);
    }

    public enum LoaderMode {
        DEFAULT,
        RESUME_RESTART
    }

    /**
     * The play/pause, forward and rewind row. Each button has a matching ButtonModel getter, and
     * setPaused and setPlaying switch the play/pause state.
     */
    public interface MainControls {
        ButtonModel getForwardBtnModel();

        Button getForwardView();

        ButtonModel getPlayPauseBtnModel();

        Button getPlayPauseView();

        ButtonModel getRewindBtnModel();

        Button getRewindView();

        ViewGroup getRootView();

        void setPaused();

        void setPlaying();
    }

    /**
     * Title texts shared by VideoControls and LivestreamControls.
     */
    public interface MetaData {
        Text getEpisodeTitleView();

        ViewGroup getRootView();

        Text getShowTitleView();

        Text getVideoLabelView();
    }

    /**
     * Overlay that offers resume or restart; a loader takes the place of both buttons while
     * loading.
     */
    public interface ResumeRestartOverlay {
        void enableLoadingMode(boolean isLoading);

        Image getBackgroundView();

        Text getEpisodeTitleView();

        Loader getLoader();

        ProgressBar getProgressBarView();

        Button getRestartView();

        Button getResumeView();

        ViewGroup getRootView();

        Text getVideoLabelView();

        boolean isLoading();

        public final class DefaultImpls {
            public static void enableLoadingMode(ResumeRestartOverlay resumeRestartOverlay, boolean isLoading) {
                // While loading, the buttons are hidden and the loader is shown
                Button restartView = resumeRestartOverlay.getRestartView();
                // Each view may be null, so an overlay that lacks one still toggles the rest.
                if (restartView != null) {
                    // INVISIBLE rather than GONE keeps the buttons' layout space, so the overlay
                    // does not shift when loading toggles.
                    restartView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                }
                Button resumeView = resumeRestartOverlay.getResumeView();
                if (resumeView != null) {
                    resumeView.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
                }
                Loader loader = resumeRestartOverlay.getLoader();
                if (loader != null) {
                    loader.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
                }
                // Focus moves to resume only when loading ends. This runs after the visibility
                // changes because a view that is not visible cannot take focus.
                if (!isLoading) {
                    resumeView = resumeRestartOverlay.getResumeView();
                    if (resumeView != null) {
                        resumeView.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * Has the same simple name as the type returned by VideoPlayerComponent.getUpNextControls, so
     * that one is written fully qualified.
     */
    public interface UpNextControls {
        void cancelWatchNextCountDown();

        /**
         * The boxed Long lets callers pass null.
         */
        void configureWatchNextCountDownTimerInSeconds(Long seconds);

        long currentTimerNextCountDown();

        Text getNextEpisodeTitle();

        ViewGroup getRootView();

        Button getWatchCreditsBtn();

        CountDownButton getWatchNextBtn();

        void pauseWatchNextCountDown();

        void resumeWatchNextCountDown();

        void startWatchNextCountDown(com.dravetec.microapp.video_player.player.components.up_next.UpNextControls.UpNextActionsCallback upNextActionsCallback);
    }

    /**
     * Controls holding MainControls, a DurationBar and a TV action button switched by the paused
     * and playing state setters.
     */
    public interface VideoControls {
        MediaRouteButton getChromeCastView();

        Button getCloseBtn();

        ButtonModel getCloseBtnModel();

        DurationBar getDurationBar();

        MainControls getMainControls();

        View getMenu();

        MetaData getMetaData();

        ViewGroup getRootView();

        ButtonModel getTvActionBtnModel();

        Button getTvActionView();

        void setMenuIcon(boolean enabled);


        void setTvActionBtnPausedState();

        void setTvActionBtnPlayingState();

        /**
         * Unlike the livestream version, this also takes a description.
         */
        void updateMetadata(String showTitle, String episodeTitle, String videoLabel, String description);
    }

    /**
     * Root player screen, holding the ad frame, web view, end cards, up-next controls, skip button
     * and resume/restart overlay.
     */
    public interface VideoPlayerComponent {
        ViewGroup getAdFrame();

        Button getCloseBtn();

        FragmentContainerView getContainer();

        ListComponent getEndCardList();

        Text getEndCardSubtitle();

        HorizontalSwimlane getEndCardSwimlane();

        Text getEndCardTitle();

        View getLayout();

        FrameLayout getResumeRestartOverlay();

        ConstraintLayout getRootView();

        com.dravetec.microapp.video_player.player.components.up_next.UpNextControls getUpNextControls();

        VideoPlayerWrapper getVideoPlayerWrapper();

        WebView getWebView();

        void handleInteractedControlCC();


        /**
         * The boxed Boolean allows null as a third value besides true and false.
         */
        void handleUserInteractedWithControls(Boolean interacted);

        void handleWatchCreditsClick();

        void hideEndCard();

        void hideIfShowingCC();

        void hideUpNext();

        boolean isUpNextButtonEnded();

        boolean isUpNextVisible();

        void release();

        void setActionsListener(BaseVideoPlayerComponent.UIActionsListener actionsListener);

        void setSkipButtonMarginBottom(int marginBottom);

        void setSkipButtonVisibility(boolean visible);

        void setStatePaused();

        void setStatePlaying();

        void setupSkipButton(SkipIntroModel skipIntroModel);

        void setupSkipButtonClickLister(Function0<Unit> onClick);

        void showMobileEndCard(ListModel listModel, String title, String subtitle);

        /**
         * Takes the ott ListModel, a different type from the one used by showMobileEndCard.
         */
        void showOttEndCard(com.dravetec.components.list_of_lists.ott.model.ListModel listModel);

        void showUpNext();

        void showUpNextIfClickCC();
    }

    ResumeRestartOverlay createRestartResumeOverlay(Context context);

    UpNextControls createUpNextControls(Context context);

    LoaderMode getLoaderMode();

    AdControls inflateAdControls(ViewGroup viewGroup);

    LivestreamControls inflateLiveStreamControls(ViewGroup viewGroup);

    VideoControls inflateVideoControls(ViewGroup viewGroup);

    VideoPlayerComponent inflateVideoPlayerComponent(LayoutInflater layoutInflater, ViewGroup viewGroup);
}
