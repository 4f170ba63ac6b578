/*
 * Connects MobileVideoControls' bound fields to child views of a source view by id. A missing
 * view, or one of the wrong type, fails with a message that names the field. The captions view
 * gets a debouncing click listener that calls onCaptionsClick. unbind reverses everything: it
 * nulls each field, detaches the listener and clears the target, so it can succeed only once.
 */
package com.meltanix.mobile.ui.basecomponents.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravetec.core.ui.fonts.CustomTextView;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.ChromeCastButton;

public class MobileVideoControls_ViewBinding implements Unbinder {
  private MobileVideoControls target;

  private View captionsClickView;

  public MobileVideoControls_ViewBinding(MobileVideoControls target) {
    // MobileVideoControls is itself a View, so with one argument the target also serves as the
    // view searched for children.
    this(target, target);
  }

  public MobileVideoControls_ViewBinding(final MobileVideoControls target, View source) {
    this.target = target;

    target.durationBar = Utils.findRequiredViewAsType(source, R.id.duration_bar, "field 'durationBar'", MobileDurationBar.class);
    target.playPauseIcon = Utils.findRequiredViewAsType(source, R.id.iv_play_pause_icon, "field 'playPauseIcon'", ImageView.class);
    View view;
    // The captions view is fetched once as a plain View. The same instance is cast into the field,
    // given the click listener and kept in captionsClickView so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.cc, "field 'closedCaptions' and method 'onCaptionsClick'");
    target.closedCaptions = Utils.castView(view, R.id.cc, "field 'closedCaptions'", ImageView.class);
    captionsClickView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptionsClick();
      }
    });
    target.showName = Utils.findRequiredViewAsType(source, R.id.show_name, "field 'showName'", TextView.class);
    target.seasonEpisode = Utils.findRequiredViewAsType(source, R.id.season_episode, "field 'seasonEpisode'", TextView.class);
    target.episodeName = Utils.findRequiredViewAsType(source, R.id.episode_name, "field 'episodeName'", CustomTextView.class);
    target.mPlayerInfoContainer = Utils.findRequiredViewAsType(source, R.id.playback_info_container, "field 'mPlayerInfoContainer'", LinearLayout.class);
    target.castToDeviceVideoControls = Utils.findRequiredViewAsType(source, R.id.castToDeviceVideoControls, "field 'castToDeviceVideoControls'", ChromeCastButton.class);
    // The id comes from the other R class, matching the @BindView on signInInfo in
    // MobileVideoControls.
    target.signInInfo = Utils.findRequiredViewAsType(source, com.meltanix.amcfullepisodes.R.id.sign_in_info, "field 'signInInfo'", TextView.class);
    target.tvWatchCredits = Utils.findRequiredViewAsType(source, R.id.tvWatchCredits, "field 'tvWatchCredits'", CustomTextView.class);
    target.tvNextEpisode = Utils.findRequiredViewAsType(source, R.id.tvNextEpisode, "field 'tvNextEpisode'", CustomTextView.class);
    target.parentConstraintLayout = Utils.findRequiredViewAsType(source, R.id.parentConstraintLayout, "field 'parentConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MobileVideoControls target = this.target;
    // The target is cleared on the next line, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationBar = null;
    target.playPauseIcon = null;
    target.closedCaptions = null;
    target.showName = null;
    target.seasonEpisode = null;
    target.episodeName = null;
    target.mPlayerInfoContainer = null;
    target.castToDeviceVideoControls = null;
    target.signInInfo = null;
    target.tvWatchCredits = null;
    target.tvNextEpisode = null;
    target.parentConstraintLayout = null;

    // Removing the listener stops the captions view from holding a reference back to the target
    // after unbinding.
    captionsClickView.setOnClickListener(null);
    captionsClickView = null;
  }
}
