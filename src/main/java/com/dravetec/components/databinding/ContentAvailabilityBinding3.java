/*
 * Binds eleven references from an inflated content-availability component: the root, two icons,
 * three texts, an availability view, a poster image, an overlay layout and a progress bar. inflate
 * creates a standalone root, adds it to the parent only when attachToParent is true, and passes it
 * to bind. bind casts the root first, then resolves nine children in a fixed order and throws on
 * the first missing one. It stores the root in both rootLayout and containerLayout.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.content_availability.ContentAvailability;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

public final class ContentAvailabilityBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * bind passes the root view for both this field and rootLayout, so the two hold the same
     * layout.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final Icon primaryIcon;

    @NonNull
    public final Text headlineText;

    @NonNull
    public final Text bodyText;

    @NonNull
    public final ContentAvailability availabilityView;

    @NonNull
    public final Image posterImage;

    @NonNull
    public final ConstraintLayout overlayLayout;

    @NonNull
    public final Icon secondaryIcon;

    @NonNull
    public final Text footerText;

    @NonNull
    public final ProgressBar progressBar;

    public ContentAvailabilityBinding3(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout containerLayout, @NonNull Icon primaryIcon,
            @NonNull Text headlineText, @NonNull Text bodyText,
            @NonNull ContentAvailability availabilityView, @NonNull Image posterImage,
            @NonNull ConstraintLayout overlayLayout, @NonNull Icon secondaryIcon,
            @NonNull Text footerText, @NonNull ProgressBar progressBar) {
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.primaryIcon = primaryIcon;
        this.headlineText = headlineText;
        this.bodyText = bodyText;
        this.availabilityView = availabilityView;
        this.posterImage = posterImage;
        this.overlayLayout = overlayLayout;
        this.secondaryIcon = secondaryIcon;
        this.footerText = footerText;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ContentAvailabilityBinding3 inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The root is not attached during inflation. A non-null parent only supplies layout
        // parameters, and attachToParent decides whether addView follows.
        View root = inflater.inflate(ComponentLayouts.contentAvailability, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentAvailabilityBinding3 bind(@NonNull View rootView) {
        // The cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before any missing-view check runs.
        ConstraintLayout containerLayout = (ConstraintLayout) rootView;
        int id = ComponentIds.primaryIcon;
        // Each lookup searches the root's descendants, not the root itself, and returns null when
        // no view carries the id.
        Icon primaryIcon = ViewBindings.findChildViewById(rootView, id);
        if (primaryIcon != null) {
            id = ComponentIds.headlineText;
            Text headlineText = ViewBindings.findChildViewById(rootView, id);
            if (headlineText != null) {
                id = ComponentIds.bodyText;
                Text bodyText = ViewBindings.findChildViewById(rootView, id);
                if (bodyText != null) {
                    id = ComponentIds.availabilityView;
                    ContentAvailability availabilityView = ViewBindings.findChildViewById(rootView, id);
                    if (availabilityView != null) {
                        // The poster image is found under the shared ComponentIds.image id.
                        id = ComponentIds.image;
                        Image posterImage = ViewBindings.findChildViewById(rootView, id);
                        if (posterImage != null) {
                            id = ComponentIds.overlayLayout;
                            // The overlay layout is a descendant looked up by id, unlike
                            // containerLayout, which is the root itself.
                            ConstraintLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
                            if (overlayLayout != null) {
                                id = ComponentIds.secondaryIcon;
                                Icon secondaryIcon = ViewBindings.findChildViewById(rootView, id);
                                if (secondaryIcon != null) {
                                    id = ComponentIds.footerText;
                                    Text footerText = ViewBindings.findChildViewById(rootView, id);
                                    if (footerText != null) {
                                        // This is the last lookup. Once it succeeds, all nine
                                        // children are non-null and the root is passed twice to
                                        // the constructor.
                                        id = ComponentIds.progressBar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            return new ContentAvailabilityBinding3(
                                                    containerLayout,
                                                    containerLayout,
                                                    primaryIcon,
                                                    headlineText,
                                                    bodyText,
                                                    availabilityView,
                                                    posterImage,
                                                    overlayLayout,
                                                    secondaryIcon,
                                                    footerText,
                                                    progressBar
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the lookup that failed. For example, if the footer text is missing, the seven
        // lookups before it have passed and the message names ComponentIds.footerText.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
