/*
 * Wraps an existing view as a view binding without looking up any children: bind stores the given
 * view and getRoot returns it.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dravetec.components.ComponentIds;

public final class BadgeTextBinding2 implements ViewBinding {
    @NonNull
    private final View rootView;

    private BadgeTextBinding2(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static BadgeTextBinding2 bind(@NonNull View rootView) {
        // Performs no child lookup, so no missing view can make this throw.
        return new BadgeTextBinding2(rootView);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
