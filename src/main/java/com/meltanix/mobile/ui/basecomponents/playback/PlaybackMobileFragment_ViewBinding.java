/*
 * Connects a PlaybackMobileFragment to the views of its inflated layout. The constructor looks up
 * each view by id, stores it in the fragment's fields and attaches click listeners that call the
 * fragment's handlers. Views marked required must exist in the layout. Views marked optional are
 * bound only when the layout contains them. unbind() reverses all of this exactly once: it nulls
 * the fragment's fields and detaches every listener. The private view fields exist only so
 * unbind() can reach the views that received listeners.
 */
package com.meltanix.mobile.ui.basecomponents.playback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravetec.core.ui.customViews.WatchedProgressView;
import com.dravetec.core.ui.fonts.CustomTextView;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.basecomponents.chromecast.chromecastui.windowedcontrols.CastWindowedControls;

public class PlaybackMobileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private PlaybackMobileFragment target;

  /**
   * Each of these view fields holds a view that received a click listener, so unbind() can detach
   * it. Fields for optional views stay null when the layout lacks that view.
   */
  private View viewVideoPlayer;

  private View viewPlayIcon;

  private View viewUpNextCancel;

  private View viewReplay;

  private View viewBack;

  private View viewAdBack;

  private View viewErrorBack;

  private View viewResume;

  private View viewRestart;

  private View viewSignInInfo;

  private View viewTempPassEndedSignInInfo;

  private View viewCastSignInInfo;

  private View viewCastTempPassEndedSignInInfo;

  private View viewTempPassEndedSignIn;

  private View viewCastTempPassEndedSignIn;

  /**
   * Utils.findRequiredView and findRequiredViewAsType throw IllegalStateException, with the
   * description string in the message, when the id is missing from source. Every required id must
   * therefore be present in each layout this fragment inflates.
   */
  public PlaybackMobileFragment_ViewBinding(final PlaybackMobileFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.video_player, "field 'videoPlayerView' and method 'onVideoPlayerClicked'");
    target.videoPlayerView = Utils.castView(view, R.id.video_player, "field 'videoPlayerView'", MobileVideoPlayerView.class);
    viewVideoPlayer = view;
    // DebouncingOnClickListener drops a repeated tap that arrives before the previous click has
    // been reset, so handlers are not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoPlayerClicked();
      }
    });
    // The cast controls are bound as a field only and get no click listener.
    target.videoCastPlayerControls = Utils.findRequiredViewAsType(source, R.id.videoCastPlayerControls, "field 'videoCastPlayerControls'", CastWindowedControls.class);
    // This id comes from com.meltanix.amcfullepisodes.R rather than the imported R, so renaming the
    // resource must keep both in step.
    view = Utils.findRequiredView(source, com.meltanix.amcfullepisodes.R.id.iv_play_icon, "field 'ivPlayIcon' and method 'onPlayIconClicked'");
    target.ivPlayIcon = Utils.castView(view, com.meltanix.amcfullepisodes.R.id.iv_play_icon, "field 'ivPlayIcon'", UpNextImageButton.class);
    viewPlayIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayIconClicked();
      }
    });
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'backgroundImage'", ImageView.class);
    target.tvNotAvailable = Utils.findRequiredViewAsType(source, R.id.tv_not_available, "field 'tvNotAvailable'", TextView.class);
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'errorMessageView'", TextView.class);
    target.upNextTitle = Utils.findRequiredViewAsType(source, R.id.up_next_title, "field 'upNextTitle'", TextView.class);
    target.upNextExtraTitle = Utils.findRequiredViewAsType(source, R.id.up_next_extra_title, "field 'upNextExtraTitle'", TextView.class);
    target.upNextInfo = Utils.findRequiredViewAsType(source, R.id.up_next_info, "field 'upNextInfo'", TextView.class);
    target.upNextName = Utils.findRequiredViewAsType(source, R.id.up_next_name, "field 'upNextName'", TextView.class);
    // The upNextCancel view is both stored on the fragment and wired to onCancelUpNextClicked,
    // which is why it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.up_next_cancel, "field 'upNextCancel' and method 'onCancelUpNextClicked'");
    target.upNextCancel = Utils.castView(view, R.id.up_next_cancel, "field 'upNextCancel'", TextView.class);
    viewUpNextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelUpNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_replay, "field 'ivReplay' and method 'onReplayClicked'");
    target.ivReplay = Utils.castView(view, R.id.iv_replay, "field 'ivReplay'", ImageView.class);
    viewReplay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayClicked();
      }
    });
    target.adGotoFullScreenMode = Utils.findRequiredViewAsType(source, R.id.ad_go_to_full_screen, "field 'adGotoFullScreenMode'", ImageView.class);
    target.gotoFullScreenMode = Utils.findRequiredViewAsType(source, R.id.go_to_full_screen, "field 'gotoFullScreenMode'", ImageView.class);
    // This view is optional. findViewById returns null when this layout variant has no such id,
    // and castView passes the null through, so target.back may be null. The listener is attached
    // only when the view exists.
    view = source.findViewById(R.id.back);
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    if (view != null) {
      viewBack = view;
      // back, adBack and errorBack all route to the same onBackClicked handler. Whichever of them
      // the layout contains behaves the same way.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    }
    view = source.findViewById(R.id.ad_back);
    target.adBack = Utils.castView(view, R.id.ad_back, "field 'adBack'", ImageView.class);
    if (view != null) {
      viewAdBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    }
    view = source.findViewById(R.id.error_back);
    target.errorBack = Utils.castView(view, R.id.error_back, "field 'errorBack'", ImageView.class);
    if (view != null) {
      viewErrorBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBackClicked();
        }
      });
    }
    target.rvRelatedVideos = Utils.findRequiredViewAsType(source, R.id.rv_related_videos, "field 'rvRelatedVideos'", RecyclerView.class);
    target.relatedVideosContainer = Utils.findRequiredViewAsType(source, R.id.related_videos_container, "field 'relatedVideosContainer'", ViewGroup.class);
    target.continueWatchingOptions = Utils.findRequiredViewAsType(source, R.id.ll_continue_watching_options, "field 'continueWatchingOptions'", ViewGroup.class);
    // The resume and restart buttons are required views, each tied to its own handler.
    view = Utils.findRequiredView(source, R.id.btn_resume, "field 'btnResume' and method 'onResumeClick'");
    target.btnResume = Utils.castView(view, R.id.btn_resume, "field 'btnResume'", CustomTextView.class);
    viewResume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_restart, "field 'btnRestart' and method 'onRestartClick'");
    target.btnRestart = Utils.castView(view, R.id.btn_restart, "field 'btnRestart'", CustomTextView.class);
    viewRestart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRestartClick();
      }
    });
    target.watchedProgressView = Utils.findRequiredViewAsType(source, R.id.watchedProgressView, "field 'watchedProgressView'", WatchedProgressView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.playbackInfoContainer = Utils.findRequiredView(source, R.id.playback_info_container, "field 'playbackInfoContainer'");
    // The sign-in views below get no fragment field. Only the listener is kept, through the
    // private view field. All four info variants, plain and cast, call onSignInInfoClicked.
    view = source.findViewById(com.meltanix.amcfullepisodes.R.id.sign_in_info);
    if (view != null) {
      viewSignInInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInInfoClicked();
        }
      });
    }
    view = source.findViewById(com.meltanix.amcfullepisodes.R.id.temp_pass_ended_sign_in_info);
    if (view != null) {
      viewTempPassEndedSignInInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInInfoClicked();
        }
      });
    }
    view = source.findViewById(com.meltanix.amcfullepisodes.R.id.cast_sign_in_info);
    if (view != null) {
      viewCastSignInInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInInfoClicked();
        }
      });
    }
    view = source.findViewById(com.meltanix.amcfullepisodes.R.id.cast_temp_pass_ended_sign_in_info);
    if (view != null) {
      viewCastTempPassEndedSignInInfo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInInfoClicked();
        }
      });
    }
    // The two temp-pass-ended sign-in buttons, plain and cast, call onSignInClicked rather than
    // the info handler.
    view = source.findViewById(com.meltanix.amcfullepisodes.R.id.temp_pass_ended_sign_in);
    if (view != null) {
      viewTempPassEndedSignIn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInClicked();
        }
      });
    }
    view = source.findViewById(com.meltanix.amcfullepisodes.R.id.cast_temp_pass_ended_sign_in);
    if (view != null) {
      viewCastTempPassEndedSignIn = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSignInClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    PlaybackMobileFragment target = this.target;
    // Calling unbind() a second time throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its view references, so the views are not kept alive
    // through the fragment.
    target.videoPlayerView = null;
    target.videoCastPlayerControls = null;
    target.ivPlayIcon = null;
    target.backgroundImage = null;
    target.tvNotAvailable = null;
    target.errorMessageView = null;
    target.upNextTitle = null;
    target.upNextExtraTitle = null;
    target.upNextInfo = null;
    target.upNextName = null;
    target.upNextCancel = null;
    target.ivReplay = null;
    target.adGotoFullScreenMode = null;
    target.gotoFullScreenMode = null;
    target.back = null;
    target.adBack = null;
    target.errorBack = null;
    target.rvRelatedVideos = null;
    target.relatedVideosContainer = null;
    target.continueWatchingOptions = null;
    target.btnResume = null;
    target.btnRestart = null;
    target.watchedProgressView = null;
    target.playbackInfoContainer = null;

    // These listener views are not null-checked. The constructor assigns them unconditionally, or
    // else it throws first.
    viewVideoPlayer.setOnClickListener(null);
    viewVideoPlayer = null;
    viewPlayIcon.setOnClickListener(null);
    viewPlayIcon = null;
    viewUpNextCancel.setOnClickListener(null);
    viewUpNextCancel = null;
    viewReplay.setOnClickListener(null);
    viewReplay = null;
    // The optional views are guarded, because their fields stay null when the layout lacks the id.
    if (viewBack != null) {
      viewBack.setOnClickListener(null);
      viewBack = null;
    }
    if (viewAdBack != null) {
      viewAdBack.setOnClickListener(null);
      viewAdBack = null;
    }
    if (viewErrorBack != null) {
      viewErrorBack.setOnClickListener(null);
      viewErrorBack = null;
    }
    viewResume.setOnClickListener(null);
    viewResume = null;
    viewRestart.setOnClickListener(null);
    viewRestart = null;
    // For the sign-in views, only the listener and the private reference are cleared, since the
    // fragment has no field for them.
    if (viewSignInInfo != null) {
      viewSignInInfo.setOnClickListener(null);
      viewSignInInfo = null;
    }
    if (viewTempPassEndedSignInInfo != null) {
      viewTempPassEndedSignInInfo.setOnClickListener(null);
      viewTempPassEndedSignInInfo = null;
    }
    if (viewCastSignInInfo != null) {
      viewCastSignInInfo.setOnClickListener(null);
      viewCastSignInInfo = null;
    }
    if (viewCastTempPassEndedSignInInfo != null) {
      viewCastTempPassEndedSignInInfo.setOnClickListener(null);
      viewCastTempPassEndedSignInInfo = null;
    }
    if (viewTempPassEndedSignIn != null) {
      viewTempPassEndedSignIn.setOnClickListener(null);
      viewTempPassEndedSignIn = null;
    }
    if (viewCastTempPassEndedSignIn != null) {
      viewCastTempPassEndedSignIn.setOnClickListener(null);
      viewCastTempPassEndedSignIn = null;
    }
  }
}
