/*
 * Binds the header, title, subtitle and vertical list views of the text recycler layout to typed
 * fields. bind requires each of the four children in turn plus a ConstraintLayout root, throwing
 * on the first missing view. inflate builds the layout detached, may add it to the parent, and
 * binds the new view itself.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.text.Text;

public final class TextRecyclerBinding implements ViewBinding {
    /**
     * Cast from the view passed to bind, so that view must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View headerView;

    @NonNull
    public final Text subtitleText;

    @NonNull
    public final Text titleText;

    @NonNull
    public final RecyclerView verticalList;

    public TextRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull View headerView, @NonNull Text titleText, @NonNull Text subtitleText, @NonNull RecyclerView verticalList) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.verticalList = verticalList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextRecyclerBinding bind(@NonNull View rootView) {
        // The last assigned ID names the missing view in the exception thrown after the nested
        // checks.
        int id;
        View headerView;
        id = ComponentIds.header_view;
        headerView = ViewBindings.findChildViewById(rootView, id);
        // Lookup order is header, title, subtitle, vertical list; for example, with no title the
        // subtitle and list are never looked up and id remains ComponentIds.list_title.
        if (headerView != null) {
            RecyclerView verticalList;
            Text titleText;
            id = ComponentIds.list_title;
            titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                Text subtitleText;
                id = ComponentIds.list_subtitle;
                subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ComponentIds.vertical_list;
                    verticalList = ViewBindings.findChildViewById(rootView, id);
                    if (verticalList != null) {
                        // The root is cast only after all four lookups succeed.
                        return new TextRecyclerBinding((ConstraintLayout) rootView, headerView, titleText, subtitleText, verticalList);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TextRecyclerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, which may be null when not attaching, only supplies layout parameters here.
        View view = inflater.inflate(ComponentLayouts.text_recycler, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }
}
