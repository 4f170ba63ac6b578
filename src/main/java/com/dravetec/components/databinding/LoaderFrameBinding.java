/*
 * Wraps an already-inflated FrameLayout root that holds a loader container, a loader and an
 * overlay. Callers inflate the layout and pass its root to bind. bind finds the three children in
 * that order and casts the root only after all succeed.
 */
package com.dravetec.components.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.loader.Loader;

public final class LoaderFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout layout;
    @NonNull
    public final Loader loader;
    @NonNull
    public final View overlay;
    @NonNull
    public final FrameLayout root;

    public LoaderFrameBinding(@NonNull FrameLayout root, @NonNull FrameLayout layout, @NonNull Loader loader, @NonNull View overlay) {
        this.root = root;
        this.layout = layout;
        this.loader = loader;
        this.overlay = overlay;
    }

    @NonNull
    public static LoaderFrameBinding bind(@NonNull View root) {
        int id = ComponentIds.loaderContainer;
        // layout is found among root's descendants by its own ID, so it is a separate FrameLayout
        // from root.
        FrameLayout layout = ViewBindings.findChildViewById(root, id);
        if (layout != null) {
            id = ComponentIds.loader;
            Loader loader = ViewBindings.findChildViewById(root, id);
            if (loader != null) {
                id = ComponentIds.overlay;
                // overlay is typed as plain View, so any view class with this ID is accepted.
                View overlay = ViewBindings.findChildViewById(root, id);
                if (overlay != null) {
                    return new LoaderFrameBinding((FrameLayout) root, layout, loader, overlay);
                }
            }
        }
        // id still holds the ID of the lookup that returned null, and the message shows its
        // resource name.
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
