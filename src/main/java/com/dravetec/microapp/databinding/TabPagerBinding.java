/*
 * Binds a tab layout with a tab bar, title text and a ViewPager2 under a ConstraintLayout root.
 * inflate builds LayoutIds.tab_pager_layout, optionally adds the root to the given parent, and
 * then hands it to bind. bind resolves the three children and throws NullPointerException for the
 * first one missing. The one-argument inflate delegates with no parent and no attaching.
 */
package com.dravetec.microapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dravetec.components.tabBar.TabBar;
import com.dravetec.components.text.Text;
import com.dravetec.microapp.LayoutIds;
import com.dravetec.microapp.ViewIds;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    public final TabBar tabBar;

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final Text titleText;

    @NonNull
    public final ViewPager2 viewPager;

    public TabPagerBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TabBar tabBar,
        @NonNull Text titleText,
        @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.tabBar = tabBar;
        this.titleText = titleText;
        this.viewPager = viewPager;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View view) {
        // Order is tab bar, title, pager; id ends on the first missing one for the error.
        int id = ViewIds.tabBar;
        TabBar tabBar = (TabBar) ViewBindings.findChildViewById(view, id);
        if (tabBar != null) {
            // The title uses the shared ViewIds.text id, which CategoryScreenBinding and
            // TextListBinding also look up.
            id = ViewIds.text;
            Text text = (Text) ViewBindings.findChildViewById(view, id);
            if (text != null) {
                id = ViewIds.viewPager;
                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, id);
                if (viewPager != null) {
                    // Throws ClassCastException, rather than the missing-view error, if the root
                    // is not a ConstraintLayout.
                    return new TabPagerBinding((ConstraintLayout) view, tabBar, text, viewPager);
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
            )
        );
    }

    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent and false, the root comes back detached and without parent-generated
        // layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        boolean attachToParent
    ) {
        // Passing viewGroup while attachToRoot is false lets the inflater create layout params for
        // the root from that parent without adding the root to it.
        View root = layoutInflater.inflate(LayoutIds.tab_pager_layout, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind is reached after any addView, so if a child is missing, the root is already
        // attached when the exception is thrown.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root that bind received, which is the same view inflate may have added to
        // the parent.
        return this.rootView;
    }
}
