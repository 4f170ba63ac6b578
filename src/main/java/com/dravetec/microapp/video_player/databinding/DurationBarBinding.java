/*
 * Binds the duration bar layout, rooted at a ConstraintLayout, with a time label, a menu button, a
 * thumbnail with its timestamp, an optional hint text and icon, and a seek area held as a nested
 * ProgressSeekbarLayoutBinding. inflate builds the root detached, optionally adds it to a parent,
 * then hands it to bind. bind checks the required views in order and throws naming the first one
 * missing.
 */
package com.dravetec.microapp.video_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.button.Button;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.thumbnail.ThumbnailImage;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.video_player.R;

public final class DurationBarBinding implements ViewBinding {

    /**
     * Optional, like hintIcon: bind looks both up without checks, so either may be null.
     */
    public final Text hint;

    public final Icon hintIcon;

    @NonNull
    public final Button menuBtn;

    /**
     * A nested binding built from the seekContainer view, so its own children are reached through
     * it.
     */
    @NonNull
    public final ProgressSeekbarLayoutBinding seekContainer;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Text thumbTimestamp;

    @NonNull
    public final ThumbnailImage thumbnail;

    @NonNull
    public final Text timeText;

    /**
     * Private; bind supplies the arguments after checking every required view.
     */
    private DurationBarBinding(
            @NonNull ConstraintLayout rootView,
            Text hint,
            Icon hintIcon,
            @NonNull Button menuBtn,
            @NonNull ProgressSeekbarLayoutBinding seekContainer,
            @NonNull Text thumbTimestamp,
            @NonNull ThumbnailImage thumbnail,
            @NonNull Text timeText
    ) {
        this.rootView = rootView;
        this.hint = hint;
        this.hintIcon = hintIcon;
        this.menuBtn = menuBtn;
        this.seekContainer = seekContainer;
        this.thumbTimestamp = thumbTimestamp;
        this.thumbnail = thumbnail;
        this.timeText = timeText;
    }

    @NonNull
    public static DurationBarBinding bind(@NonNull View view) {
        // These optional lookups come before id is first set, so they never affect the error
        // message.
        Text hint = (Text) ViewBindings.findChildViewById(view, R.id.hint);
        Icon hintIcon = (Icon) ViewBindings.findChildViewById(view, R.id.hint_icon);
        int id = R.id.menuBtn;
        Button menuBtn = (Button) ViewBindings.findChildViewById(view, id);
        if (menuBtn != null) {
            id = R.id.seekContainer;
            View seekContainerView = ViewBindings.findChildViewById(view, id);
            if (seekContainerView != null) {
                // The nested bind runs before thumbTimestamp, thumbnail and timeText are checked,
                // so any exception it throws propagates first.
                ProgressSeekbarLayoutBinding seekContainer = ProgressSeekbarLayoutBinding.bind(seekContainerView);
                id = R.id.thumbTimestamp;
                Text thumbTimestamp = (Text) ViewBindings.findChildViewById(view, id);
                if (thumbTimestamp != null) {
                    id = R.id.thumbnail;
                    ThumbnailImage thumbnail = (ThumbnailImage) ViewBindings.findChildViewById(view, id);
                    if (thumbnail != null) {
                        id = R.id.timeText;
                        Text timeText = (Text) ViewBindings.findChildViewById(view, id);
                        if (timeText != null) {
                            // Casts the root to ConstraintLayout, so a root of another type fails
                            // with ClassCastException.
                            return new DurationBarBinding((ConstraintLayout) view, hint, hintIcon, menuBtn, seekContainer, thumbTimestamp, thumbnail, timeText);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DurationBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DurationBarBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the call returns the new root; parent, if given, only supplies
        // layout parameters here.
        View root = inflater.inflate(R.layout.duration_bar, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
