/*
 * Binds the download icon layout, whose root is a LinearLayout that also fills the content field.
 * bind looks up eleven required child views by ID in a fixed sequence and throws a
 * NullPointerException naming the first absent ID. The root is cast only after the first eight
 * lookups succeed. inflate builds the layout detached, optionally adds it to the given parent, and
 * then binds the new root.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.downloads.DownloadComponent;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

/**
 * Holds two progress views of different types: progressBar is a DownloadComponent and
 * progressIndicator is a ProgressBar.
 */
public final class DownloadIconBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final Text caption;
    @NonNull
    public final LinearLayout content;
    @NonNull
    public final FrameLayout iconContainer;
    @NonNull
    public final Image image;
    @NonNull
    public final FrameLayout imageContainer;
    @NonNull
    public final Text label;
    @NonNull
    public final Icon primaryIcon;
    @NonNull
    public final DownloadComponent progressBar;
    @NonNull
    public final ProgressBar progressIndicator;
    @NonNull
    public final Icon secondaryIcon;
    @NonNull
    public final Text subtitle;
    @NonNull
    public final Text title;

    /**
     * When built by bind, rootView and content are the same view, because bind passes the cast
     * root for both.
     */
    public DownloadIconBinding(@NonNull LinearLayout rootView, @NonNull Icon primaryIcon,
            @NonNull Icon secondaryIcon, @NonNull FrameLayout iconContainer, @NonNull Text label,
            @NonNull DownloadComponent progressBar, @NonNull Image image,
            @NonNull FrameLayout imageContainer, @NonNull Text title, @NonNull LinearLayout content,
            @NonNull ProgressBar progressIndicator, @NonNull Text subtitle, @NonNull Text caption) {
        this.rootView = rootView;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
        this.iconContainer = iconContainer;
        this.label = label;
        this.progressBar = progressBar;
        this.image = image;
        this.imageContainer = imageContainer;
        this.title = title;
        this.content = content;
        this.progressIndicator = progressIndicator;
        this.subtitle = subtitle;
        this.caption = caption;
    }

    @NonNull
    public static DownloadIconBinding bind(@NonNull View rootView) {
        int id = ComponentIds.primaryIcon;
        Icon primaryIcon = ViewBindings.findChildViewById(rootView, id);
        if (primaryIcon != null) {
            id = ComponentIds.secondaryIcon;
            Icon secondaryIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondaryIcon != null) {
                id = ComponentIds.iconContainer;
                FrameLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
                if (iconContainer != null) {
                    // The title ID fills the label field, while the title field is filled from the
                    // headline ID further down.
                    id = ComponentIds.title;
                    Text label = ViewBindings.findChildViewById(rootView, id);
                    if (label != null) {
                        // The downloadComponent ID supplies the field named progressBar, and the
                        // progressBar ID is used later for progressIndicator.
                        id = ComponentIds.downloadComponent;
                        DownloadComponent progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = ComponentIds.image;
                            Image image = ViewBindings.findChildViewById(rootView, id);
                            if (image != null) {
                                id = ComponentIds.imageContainer;
                                FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
                                if (imageContainer != null) {
                                    id = ComponentIds.headline;
                                    Text title = ViewBindings.findChildViewById(rootView, id);
                                    if (title != null) {
                                        // The cast sits inside the chain, so a view missing
                                        // earlier reports its ID before the root type is checked.
                                        // A root that is not a LinearLayout throws
                                        // ClassCastException here.
                                        LinearLayout linearLayout = (LinearLayout) rootView;
                                        id = ComponentIds.progressBar;
                                        ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
                                        if (progressIndicator != null) {
                                            id = ComponentIds.subtitle;
                                            Text subtitle = ViewBindings.findChildViewById(rootView, id);
                                            if (subtitle != null) {
                                                id = ComponentIds.caption;
                                                Text caption = ViewBindings.findChildViewById(rootView, id);
                                                if (caption != null) {
                                                    return new DownloadIconBinding(linearLayout, primaryIcon, secondaryIcon, iconContainer, label, progressBar, image, imageContainer, title, linearLayout, progressIndicator, subtitle, caption);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last ID tried, which is the one whose lookup returned null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static DownloadIconBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params, and with attachToParent false the new view stays
        // outside any parent.
        View root = layoutInflater.inflate(ComponentLayouts.downloadIcon, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs on the new root, not on viewGroup, so lookups see only the inflated layout.
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
