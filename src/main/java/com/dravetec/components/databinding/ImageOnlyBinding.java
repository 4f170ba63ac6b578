/*
 * Binds a layout containing a single image. inflate adds the layout's views to the given parent
 * and binds that parent, so root is the caller's parent. bind throws a NullPointerException naming
 * the standalone image ID when no such view is found under root.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.image.Image;

public final class ImageOnlyBinding implements ViewBinding {
    @NonNull
    public final Image image;
    @NonNull
    public final View root;

    public ImageOnlyBinding(@NonNull View root, @NonNull Image image) {
        this.root = root;
        this.image = image;
    }

    @NonNull
    public static ImageOnlyBinding bind(@NonNull View root) {
        int id = ComponentIds.standaloneImage;
        Image image = ViewBindings.findChildViewById(root, id);
        if (image != null) {
            return new ImageOnlyBinding(root, image);
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static ImageOnlyBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This run-time null check backs up the @NonNull annotation, which the compiler does not
        // enforce.
        if (parent != null) {
            // The views attach directly to parent, so calling inflate twice on one parent adds the
            // layout's views twice.
            inflater.inflate(ComponentLayouts.imageOnly, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.root;
    }
}
