/*
 * Binds the image-text-row layout, which pairs an image found by the general image ID with a main
 * text. inflate attaches the layout's views to the caller's parent and binds that parent, so
 * getRoot returns the parent itself. bind reports the first missing view by resource name through
 * a NullPointerException.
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
import com.dravetec.components.text.Text;

public final class ImageTextRowBinding implements ViewBinding {
    @NonNull
    public final Image image;
    @NonNull
    public final View root;
    @NonNull
    public final Text text;

    public ImageTextRowBinding(@NonNull View root, @NonNull Image image, @NonNull Text text) {
        this.root = root;
        this.image = image;
        this.text = text;
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View root) {
        // The image is checked before the main text. id keeps the ID being searched, so the
        // exception names the first absent view.
        int id = ComponentIds.image;
        Image image = ViewBindings.findChildViewById(root, id);
        if (image != null) {
            id = ComponentIds.mainText;
            // A view with the mainText ID that is not a Text fails here with ClassCastException
            // instead of the missing-view message.
            Text text = ViewBindings.findChildViewById(root, id);
            if (text != null) {
                return new ImageTextRowBinding(root, image, text);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is checked at run time because the @NonNull annotation alone does not stop a
        // null.
        if (parent != null) {
            // The views are attached to parent during inflation, so a second call adds a second
            // set.
            inflater.inflate(ComponentLayouts.imageTextRow, parent);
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
