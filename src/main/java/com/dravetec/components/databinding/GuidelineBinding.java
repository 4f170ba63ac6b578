/*
 * Binds an image, a title text, a subtitle text and up to three guidelines from an inflated
 * constraint-layout component. inflate creates a standalone root, attaches it only on request, and
 * binds it. bind reads the three guideline ids first without checking them, so those fields may
 * hold null. It then requires the image and both texts and throws on the first one missing.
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
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class GuidelineBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Callers must null-check this field and the next two guideline fields before use.
     */
    public final Guideline startGuideline;

    public final Guideline centerGuideline;

    public final Guideline endGuideline;

    @NonNull
    public final Image imageView;

    @NonNull
    public final Text titleText;

    @NonNull
    public final Text subtitleText;

    public GuidelineBinding(@NonNull ConstraintLayout rootLayout, Guideline startGuideline,
            Guideline centerGuideline, Guideline endGuideline, @NonNull Image imageView,
            @NonNull Text titleText, @NonNull Text subtitleText) {
        this.rootLayout = rootLayout;
        this.startGuideline = startGuideline;
        this.centerGuideline = centerGuideline;
        this.endGuideline = endGuideline;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static GuidelineBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout parameters. attachToParent alone
        // decides whether the root is added.
        View root = inflater.inflate(ComponentLayouts.guideline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidelineBinding bind(@NonNull View rootView) {
        // The guidelines are optional and may be null
        int id = ComponentIds.startGuideline;
        Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
        // id is overwritten after each guideline lookup without a check, since a null guideline
        // never leads to the exception.
        id = ComponentIds.centerGuideline;
        Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
        id = ComponentIds.endGuideline;
        Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
        // The image is looked up under ComponentIds.mainImage. From here on, a null result ends in
        // the exception below.
        id = ComponentIds.mainImage;
        Image imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = ComponentIds.titleText;
            Text titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ComponentIds.subtitleText;
                Text subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    return new GuidelineBinding(
                            (ConstraintLayout) rootView,
                            startGuideline,
                            centerGuideline,
                            endGuideline,
                            imageView,
                            titleText,
                            subtitleText
                    );
                }
            }
        }
        // id is never a guideline id here, because those ids are overwritten before the first
        // checked lookup. A missing image gives ComponentIds.mainImage in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
