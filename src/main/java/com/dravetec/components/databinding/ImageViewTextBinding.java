/*
 * Binds the image_view_text layout's Image, ImageView and Text to fields. inflate attaches the
 * layout's views directly to parent and binds parent itself, so the binding's root is the caller's
 * ViewGroup, not a new view. bind checks the three ids in order and throws a NullPointerException
 * naming the first one not found.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.image.Image;
import com.dravetec.components.text.Text;

public final class ImageViewTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Image image;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final Text text;

    public ImageViewTextBinding(@NonNull View rootView, @NonNull Image iMG, @NonNull ImageView imgPopularGames, @NonNull Text txtPopularGames) {
        this.rootView = rootView;
        this.image = iMG;
        this.imageView = imgPopularGames;
        this.text = txtPopularGames;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageViewTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent throws NullPointerException with message "parent" before any inflation,
        // since @NonNull is not enforced at run time.
        if (parent != null) {
            inflater.inflate(ComponentLayouts.image_view_text, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static ImageViewTextBinding bind(@NonNull View rootView) {
        int id = ComponentIds.imgMain;
        Image iMG = ViewBindings.findChildViewById(rootView, id);
        if (iMG != null) {
            id = ComponentIds.imgPopularGames;
            ImageView imgPopularGames = ViewBindings.findChildViewById(rootView, id);
            if (imgPopularGames != null) {
                // The text field is filled from the view with id ComponentIds.txtTitle.
                id = ComponentIds.txtTitle;
                Text txtPopularGames = ViewBindings.findChildViewById(rootView, id);
                if (txtPopularGames != null) {
                    return new ImageViewTextBinding(rootView, iMG, imgPopularGames, txtPopularGames);
                }
            }
        }
        // Example: if the imgMain view is present but imgPopularGames is not, id is left at
        // ComponentIds.imgPopularGames, so that resource name is reported.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
