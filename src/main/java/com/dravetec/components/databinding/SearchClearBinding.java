/*
 * Inflates the searchClear layout or wraps an existing view, and binds its single required child,
 * the search input component. The root is kept as a plain View, so any root type is accepted.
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
import com.dravetec.components.search.SearchComponent;

public final class SearchClearBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final SearchComponent searchInput;

    private SearchClearBinding(@NonNull View rootView, @NonNull SearchComponent searchInput) {
        this.rootView = rootView;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchClearBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching; parent supplies layout params and gets the root added only
        // when attachToParent is true.
        View root = inflater.inflate(ComponentLayouts.searchClear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchClearBinding bind(@NonNull View rootView) {
        SearchComponent searchInput = ViewBindings.findChildViewById(rootView, ComponentIds.searchInput);
        // A missing search input throws a NullPointerException naming its resource id.
        if (searchInput == null) {
            throw missing(rootView, ComponentIds.searchInput);
        }
        return new SearchClearBinding(rootView, searchInput);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
