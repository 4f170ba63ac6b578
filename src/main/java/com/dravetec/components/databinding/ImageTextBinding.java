/*
 * Binds a layout made of a captioned image and a main text. inflate attaches the layout's views to
 * a caller-supplied parent and binds that parent, so root is the parent. bind alone works on any
 * view whose descendants carry both IDs. A missing view is reported through a NullPointerException
 * with its resource name.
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

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final Image image;
    @NonNull
    public final View root;
    @NonNull
    public final Text text;

    /**
     * Accepts views without checking them; bind is where their presence is verified.
     */
    public ImageTextBinding(@NonNull View root, @NonNull Image image, @NonNull Text text) {
        this.root = root;
        this.image = image;
        this.text = text;
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View root) {
        // Lookups run image, then main text. id holds the ID just searched, so the message names
        // the first missing view.
        int id = ComponentIds.captionedImage;
        Image image = ViewBindings.findChildViewById(root, id);
        if (image != null) {
            id = ComponentIds.mainText;
            Text text = ViewBindings.findChildViewById(root, id);
            if (text != null) {
                return new ImageTextBinding(root, image, text);
            }
        }
        // getResourceName converts the stored int ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent is rejected at run time despite the @NonNull annotation, before any
        // inflation happens.
        if (parent != null) {
            inflater.inflate(ComponentLayouts.imageText, parent);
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
