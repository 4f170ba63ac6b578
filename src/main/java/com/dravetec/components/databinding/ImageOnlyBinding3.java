/*
 * Wraps a layout whose root view is itself the Image, so binding needs no child lookups and both
 * fields point at the same object.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.image.Image;

public final class ImageOnlyBinding3 implements ViewBinding {
    @NonNull
    public final Image rootView;
    @NonNull
    public final Image imageView;

    /**
     * Both parameters receive the same Image when the binding is built by bind.
     */
    public ImageOnlyBinding3(@NonNull Image rootView, @NonNull Image imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @NonNull
    public static ImageOnlyBinding3 bind(@NonNull View rootView) {
        // This null check and the cast below are the only failure paths; there is no missing-view
        // error because nothing is searched.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other class throws ClassCastException here.
        Image imageView = (Image) rootView;
        return new ImageOnlyBinding3(imageView, imageView);
    }

    @NonNull
    public static ImageOnlyBinding3 inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // viewGroup supplies layout params only. The view is added to it just when attachToParent is true.
        View root = layoutInflater.inflate(ComponentLayouts.imageOnly, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public Image getRoot() {
        return this.rootView;
    }
}
