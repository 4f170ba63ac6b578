/*
 * Gives typed access to the views of the content item layout, whose root must be a
 * ConstraintLayout. bind looks up seven child views in a fixed order and throws on the first one
 * missing; only after all are found is the root cast and the binding built. inflate always creates
 * the item detached, optionally adds it to the parent, and then binds the new item view rather
 * than the parent.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.content_availability.ContentAvailability;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

public final class ContentItemBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the root it receives; getRoot returns it with
     * that narrower type.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ContentAvailability availability;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Image image;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final Text titleText;

    /**
     * Keeps the references exactly as passed; no lookup or null check happens here.
     */
    public ContentItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline, @NonNull ConstraintLayout contentLayout, @NonNull Image image, @NonNull Text titleText, @NonNull Text subtitleText, @NonNull ContentAvailability availability, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.contentLayout = contentLayout;
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.availability = availability;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, on failure, it still identifies the view
        // that could not be found.
        int id;
        Guideline guideline;
        id = ComponentIds.content_guideline;
        guideline = ViewBindings.findChildViewById(rootView, id);
        // Lookup order is guideline, content layout, image, title, subtitle, availability,
        // progress bar; a miss at any step skips all later ones.
        if (guideline != null) {
            ProgressBar progressBar;
            ContentAvailability availability;
            Text subtitleText;
            Text titleText;
            Image image;
            ConstraintLayout contentLayout;
            id = ComponentIds.content_layout;
            contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ComponentIds.content_image;
                image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = ComponentIds.content_title;
                    titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = ComponentIds.content_subtitle;
                        subtitleText = ViewBindings.findChildViewById(rootView, id);
                        if (subtitleText != null) {
                            id = ComponentIds.content_availability;
                            availability = ViewBindings.findChildViewById(rootView, id);
                            if (availability != null) {
                                id = ComponentIds.content_progress;
                                progressBar = ViewBindings.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    // The cast runs only here, after every child is found, so a
                                    // root of another type fails with a ClassCastException rather
                                    // than the missing-view exception.
                                    return new ContentItemBinding((ConstraintLayout) rootView, guideline, contentLayout, image, titleText, subtitleText, availability, progressBar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with every view present except the progress bar, id equals
        // ComponentIds.content_progress and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ContentItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout parameters without attaching the view, so
        // attaching is decided separately below.
        View view = inflater.inflate(ComponentLayouts.content_item, parent, false);
        // parent may be null only when attachToParent is false, since it is dereferenced here
        // otherwise.
        if (attachToParent) {
            parent.addView(view);
        }
        // Binds the newly inflated view, not the parent, so the binding's root is the item itself.
        return bind(view);
    }
}
