/*
 * Binds the text-download layout, a ConstraintLayout root holding a label text and a download
 * component. inflate builds the root without attaching it, adds it to parent on request, and binds
 * the new root. bind casts that root first and exposes it as both root and layout. A missing child
 * yields a NullPointerException naming its ID.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.downloads.DownloadComponent;
import com.dravetec.components.text.Text;

public final class TextDownloadBinding implements ViewBinding {
    @NonNull
    public final DownloadComponent download;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Text text;

    public TextDownloadBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout layout, @NonNull Text text, @NonNull DownloadComponent download) {
        this.root = root;
        this.layout = layout;
        this.text = text;
        this.download = download;
    }

    @NonNull
    public static TextDownloadBinding bind(@NonNull View root) {
        // The cast precedes the lookups, so a root of another type fails with ClassCastException
        // before any child is checked.
        ConstraintLayout layout = (ConstraintLayout) root;
        int id = ComponentIds.labelText;
        Text text = ViewBindings.findChildViewById(root, id);
        if (text != null) {
            // Reached only after the label text is found. id is updated first so that the throw
            // names the download component when it is absent.
            id = ComponentIds.downloadComponent;
            DownloadComponent download = ViewBindings.findChildViewById(root, id);
            if (download != null) {
                return new TextDownloadBinding(layout, layout, text, download);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    public static TextDownloadBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root itself for bind. parent must be non-null
        // when attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(ComponentLayouts.textDownload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
