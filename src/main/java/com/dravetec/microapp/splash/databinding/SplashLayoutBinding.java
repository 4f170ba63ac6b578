/*
 * Binds the splash layout's views into one object with a typed, non-null field per view. bind
 * looks up four children by id in order, casts the given root to ConstraintLayout, and throws,
 * naming the first missing id. No inflate helpers exist here, so callers inflate the layout
 * themselves and pass its root to bind.
 */
package com.dravetec.microapp.splash.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.image.Image;
import com.dravetec.components.loader.Loader;
import com.dravetec.components.path.PathView;
import com.dravetec.microapp.splash.SplashViewIds;

public final class SplashLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final Loader loader;

    @NonNull
    public final Image image;

    @NonNull
    public final PathView pathView;

    /**
     * Always the same object as rootLayout, since bind passes the root for both parameters.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final VideoView videoView;

    public SplashLayoutBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Loader loader,
            @NonNull Image image,
            @NonNull PathView pathView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull VideoView videoView
    ) {
        this.rootLayout = rootLayout;
        this.loader = loader;
        this.image = image;
        this.pathView = pathView;
        this.contentLayout = contentLayout;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SplashLayoutBinding bind(@NonNull View view) {
        // id is updated before each lookup, so after a failed check it still names the missing
        // view; with no videoView child the message names videoView's resource.
        int id = SplashViewIds.loader;
        Loader loader = ViewBindings.findChildViewById(view, id);
        if (loader != null) {
            id = SplashViewIds.image;
            Image image = ViewBindings.findChildViewById(view, id);
            if (image != null) {
                id = SplashViewIds.pathView;
                PathView pathView = ViewBindings.findChildViewById(view, id);
                if (pathView != null) {
                    // The cast comes before the videoView lookup, so a root that is not a
                    // ConstraintLayout fails with ClassCastException even if videoView is missing
                    // too.
                    ConstraintLayout rootLayout = (ConstraintLayout) view;
                    id = SplashViewIds.videoView;
                    VideoView videoView = ViewBindings.findChildViewById(view, id);
                    if (videoView != null) {
                        return new SplashLayoutBinding(
                                rootLayout,
                                loader,
                                image,
                                pathView,
                                rootLayout,
                                videoView
                        );
                    }
                }
            }
        }
        // getResourceName makes the failing numeric id readable in the message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        view.getResources().getResourceName(id)
                )
        );
    }
}
