/*
 * Binds the image_only layout, whose root is itself an Image. No child lookup is needed, and both
 * rootView and image hold that root. inflate inflates against parent, adds the root to parent only
 * when attachToParent is true, and passes the root to bind.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.image.Image;

public final class ImageOnlyBinding2 implements ViewBinding {
    @NonNull
    public final Image rootView;

    @NonNull
    public final Image image;

    public ImageOnlyBinding2(@NonNull Image rootView, @NonNull Image image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public Image getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageOnlyBinding2 inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.image_only, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageOnlyBinding2 bind(@NonNull View rootView) {
        // A null root throws NullPointerException with message "rootView". A root that is not an
        // Image throws ClassCastException on the cast.
        if (rootView != null) {
            Image image = (Image) rootView;
            return new ImageOnlyBinding2(image, image);
        }
        throw new NullPointerException("rootView");
    }
}
