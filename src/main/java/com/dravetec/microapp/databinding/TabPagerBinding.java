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
        @NonNull ConstraintLayout constraintLayout,
        @NonNull TabBar tabBar2,
        @NonNull Text text,
        @NonNull ViewPager2 viewPager2
    ) {
        this.rootView = constraintLayout;
        this.tabBar = tabBar2;
        this.titleText = text;
        this.viewPager = viewPager2;
    }

    @NonNull
    public static TabPagerBinding bind(@NonNull View view) {
        // Order is tab bar, title, pager; i ends on the first missing id for the error.
        int i = ViewIds.tabBar;
        TabBar tabBar = (TabBar) ViewBindings.findChildViewById(view, i);
        if (tabBar != null) {
            // The title is bound from the generic ViewIds.text id.
            i = ViewIds.text;
            Text text = (Text) ViewBindings.findChildViewById(view, i);
            if (text != null) {
                i = ViewIds.viewPager;
                ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(view, i);
                if (viewPager2 != null) {
                    return new TabPagerBinding((ConstraintLayout) view, tabBar, text, viewPager2);
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(
                view.getResources().getResourceName(i)
            )
        );
    }

    /**
     * With no parent, the root gets no layout params from a container, and nothing is attached.
     */
    @NonNull
    public static TabPagerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TabPagerBinding inflate(
        @NonNull LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        boolean z
    ) {
        // Inflated detached so the returned view is the layout root; attaching here would return
        // the parent instead.
        View inflate = layoutInflater.inflate(LayoutIds.tab_pager_layout, viewGroup, false);
        // When z is true, viewGroup must be non-null, or addView throws NullPointerException.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
