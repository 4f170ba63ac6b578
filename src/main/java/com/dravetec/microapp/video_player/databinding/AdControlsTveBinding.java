/*
 * Binds ad controls inflated into a caller's parent, which becomes the root. Only durationBar and
 * textAdCountdown are required. adPlayPause, castingBtn, closeBtn and menu are looked up without
 * checks and may be null, so the layout can omit them.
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
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;
import com.dravetec.microapp.video_player.player.components.DurationBar;
import com.dravetec.microapp.video_player.player.components.menu.mobile.MobileMenu;

public final class AdControlsTveBinding implements ViewBinding {

    public final Button adPlayPause;

    public final MediaRouteButton castingBtn;

    public final Button closeBtn;

    @NonNull
    public final DurationBar durationBar;

    public final MobileMenu menu;

    @NonNull
    public final Text textAdCountdown;

    @NonNull
    private final View rootView;

    /**
     * Private; only bind calls it, after the two required views are confirmed.
     */
    private AdControlsTveBinding(
            @NonNull View rootView,
            Button adPlayPause,
            MediaRouteButton castingBtn,
            Button closeBtn,
            @NonNull DurationBar durationBar,
            MobileMenu menu,
            @NonNull Text textAdCountdown
    ) {
        this.rootView = rootView;
        this.adPlayPause = adPlayPause;
        this.castingBtn = castingBtn;
        this.closeBtn = closeBtn;
        this.durationBar = durationBar;
        this.menu = menu;
        this.textAdCountdown = textAdCountdown;
    }

    @NonNull
    public static AdControlsTveBinding bind(@NonNull View view) {
        // Optional lookups pass their IDs directly and leave id untouched, since only required
        // views can be reported missing.
        Button adPlayPause = (Button) ViewBindings.findChildViewById(view, R.id.adPlayPause);
        MediaRouteButton castingBtn = (MediaRouteButton) ViewBindings.findChildViewById(view, R.id.castingBtn);
        Button closeBtn = (Button) ViewBindings.findChildViewById(view, R.id.closeBtn);
        // id is set only before required lookups, so when one fails the message names that view,
        // for example textAdCountdown when the countdown text is absent.
        int id = R.id.durationBar;
        DurationBar durationBar = (DurationBar) ViewBindings.findChildViewById(view, id);
        if (durationBar != null) {
            MobileMenu menu = (MobileMenu) ViewBindings.findChildViewById(view, R.id.menu);
            id = R.id.textAdCountdown;
            Text textAdCountdown = (Text) ViewBindings.findChildViewById(view, id);
            if (textAdCountdown != null) {
                return new AdControlsTveBinding(view, adPlayPause, castingBtn, closeBtn, durationBar, menu, textAdCountdown);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdControlsTveBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent throws with the message "parent" despite the @NonNull annotation.
        if (parent != null) {
            // Attaches the inflated views to parent and binds parent, so getRoot returns the
            // caller's own container.
            inflater.inflate(R.layout.ad_controls_tve, parent);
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
