/*
 * Binds an ad-controls layout that is inflated straight into a caller's parent and exposes its
 * buttons, timer, duration bar and gradient view. inflate adds the layout's views to the parent
 * and then binds the parent itself, so the parent becomes the root. bind checks the required views
 * in order and throws naming the first one missing. castingBtn and closeBtn are optional and may
 * be null.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.DurationBar;
import com.dravetec.microapp.video_player.player.components.adtimer.AdTimerComponent;

public final class AdControlsAmcplusBinding implements ViewBinding {

    @NonNull
    public final Button adPlayPause;

    @NonNull
    public final AdTimerComponent adTimerComponent;

    public final MediaRouteButton castingBtn;

    /**
     * Also optional and possibly null, for the same reason as castingBtn.
     */
    public final Button closeBtn;

    @NonNull
    public final DurationBar durationBar;

    @NonNull
    private final View rootView;

    @NonNull
    public final View gradientBackgroundView;

    @NonNull
    public final Button skipBtn;

    private AdControlsAmcplusBinding(
            @NonNull View rootView,
            @NonNull Button adPlayPause,
            @NonNull AdTimerComponent adTimerComponent,
            MediaRouteButton castingBtn,
            Button closeBtn,
            @NonNull DurationBar durationBar,
            @NonNull View gradientBackgroundView,
            @NonNull Button skipBtn
    ) {
        this.rootView = rootView;
        this.adPlayPause = adPlayPause;
        this.adTimerComponent = adTimerComponent;
        this.castingBtn = castingBtn;
        this.closeBtn = closeBtn;
        this.durationBar = durationBar;
        this.gradientBackgroundView = gradientBackgroundView;
        this.skipBtn = skipBtn;
    }

    @NonNull
    public static AdControlsAmcplusBinding bind(@NonNull View view) {
        int id = R.id.adPlayPause;
        Button adPlayPause = (Button) ViewBindings.findChildViewById(view, id);
        if (adPlayPause != null) {
            id = R.id.adTimerComponent;
            AdTimerComponent adTimerComponent = (AdTimerComponent) ViewBindings.findChildViewById(view, id);
            if (adTimerComponent != null) {
                // id is set for the optional lookups but overwritten with durationBar's ID before
                // any check, so a missing castingBtn or closeBtn never reaches the error message.
                id = R.id.castingBtn;
                MediaRouteButton castingBtn = (MediaRouteButton) ViewBindings.findChildViewById(view, id);
                id = R.id.closeBtn;
                Button closeBtn = (Button) ViewBindings.findChildViewById(view, id);
                id = R.id.durationBar;
                DurationBar durationBar = (DurationBar) ViewBindings.findChildViewById(view, id);
                if (durationBar != null) {
                    id = R.id.gradientBackgroundView;
                    View gradientBackgroundView = ViewBindings.findChildViewById(view, id);
                    if (gradientBackgroundView != null) {
                        id = R.id.skipBtn;
                        Button skipBtn = (Button) ViewBindings.findChildViewById(view, id);
                        if (skipBtn != null) {
                            return new AdControlsAmcplusBinding(view, adPlayPause, adTimerComponent, castingBtn, closeBtn, durationBar, gradientBackgroundView, skipBtn);
                        }
                    }
                }
            }
        }
        // Reached only when a required lookup returned null, and id still holds that view's ID; a
        // missing skipBtn, for example, yields a message with skipBtn's resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdControlsAmcplusBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked at run time even though the parameter is @NonNull, and a null parent throws with
        // the parameter's name.
        if (parent != null) {
            // The two-argument inflate attaches the new views to parent, so bind must search
            // parent rather than a returned child.
            inflater.inflate(R.layout.ad_controls_amcplus, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
