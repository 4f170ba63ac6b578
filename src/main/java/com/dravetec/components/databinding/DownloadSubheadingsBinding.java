/*
 * Binds the download-subheadings layout, whose views are inflated straight into a caller-given
 * parent. bind then resolves an ellipsized caption, a download component, a tag text, subheadings
 * and a main text under that parent. Because inflate hands parent to bind, root is the parent, not
 * a view created here. bind may also be used on any view that already contains these IDs.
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
import com.dravetec.components.downloads.DownloadComponent;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.EllipsizedText;
import com.dravetec.components.text.Text;

public final class DownloadSubheadingsBinding implements ViewBinding {
    @NonNull
    public final EllipsizedText captionText;
    @NonNull
    public final Text description;
    @NonNull
    public final DownloadComponent download;
    @NonNull
    public final View root;
    @NonNull
    public final Subheadings subheadings;
    @NonNull
    public final Text tagText;

    /**
     * Parameters follow bind's lookup order rather than the alphabetical field order, so a
     * positional call must match this list.
     */
    public DownloadSubheadingsBinding(@NonNull View root, @NonNull EllipsizedText captionText, @NonNull DownloadComponent download, @NonNull Text tagText, @NonNull Subheadings subheadings, @NonNull Text description) {
        this.root = root;
        this.captionText = captionText;
        this.download = download;
        this.tagText = tagText;
        this.subheadings = subheadings;
        this.description = description;
    }

    @NonNull
    public static DownloadSubheadingsBinding bind(@NonNull View root) {
        // Five lookups in order: caption, download, tag, subheadings, main text. id holds the ID
        // being searched, so the exception names the first one absent.
        int id = ComponentIds.captionText;
        EllipsizedText captionText = ViewBindings.findChildViewById(root, id);
        if (captionText != null) {
            id = ComponentIds.downloadView;
            DownloadComponent download = ViewBindings.findChildViewById(root, id);
            if (download != null) {
                id = ComponentIds.tagText;
                Text tagText = ViewBindings.findChildViewById(root, id);
                if (tagText != null) {
                    id = ComponentIds.subheadings;
                    Subheadings subheadings = ViewBindings.findChildViewById(root, id);
                    if (subheadings != null) {
                        id = ComponentIds.mainText;
                        // The view stored as description carries the mainText ID.
                        Text description = ViewBindings.findChildViewById(root, id);
                        if (description != null) {
                            return new DownloadSubheadingsBinding(root, captionText, download, tagText, subheadings, description);
                        }
                    }
                }
            }
        }
        // Reached once any of the five lookups returns null. id still holds that lookup's ID, and
        // getResourceName turns it into text for the message.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static DownloadSubheadingsBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Because @NonNull is not checked at run time, a null parent is rejected here with
        // NullPointerException("parent") before anything is inflated.
        if (parent != null) {
            // This overload attaches the inflated views to parent, so each call adds another set
            // of children, and bind searches parent for them.
            inflater.inflate(ComponentLayouts.downloadSubheadings, parent);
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
