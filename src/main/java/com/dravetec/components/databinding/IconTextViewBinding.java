/*
 * Binds the icon_text_view layout, a ConstraintLayout root with a top view, an icon, a text and a
 * bottom view, to required fields. inflate inflates against parent without attaching, optionally
 * adds the root to parent, then calls bind. bind looks the four children up in order and throws a
 * NullPointerException naming the first one missing. The root is also stored as container.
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
import com.dravetec.components.icon.Icon;
import com.dravetec.components.text.Text;

public final class IconTextViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final View topView;

    @NonNull
    public final Icon icon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Text text;

    @NonNull
    public final View bottomView;

    /**
     * When called from bind, ccIconTxtSecond is the same object as rootView.
     */
    public IconTextViewBinding(@NonNull ConstraintLayout rootView, @NonNull View topView, @NonNull Icon cmpIconSecond, @NonNull ConstraintLayout ccIconTxtSecond, @NonNull Text txtGamesList, @NonNull View viewBreakerSecondary) {
        this.rootView = rootView;
        this.topView = topView;
        this.icon = cmpIconSecond;
        this.container = ccIconTxtSecond;
        this.text = txtGamesList;
        this.bottomView = viewBreakerSecondary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IconTextViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.icon_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTextViewBinding bind(@NonNull View rootView) {
        int id = ComponentIds.topView;
        View topView = ViewBindings.findChildViewById(rootView, id);
        if (topView != null) {
            id = ComponentIds.cmpIconSecond;
            Icon cmpIconSecond = ViewBindings.findChildViewById(rootView, id);
            if (cmpIconSecond != null) {
                // The cast comes before the last two lookups. A root of another type therefore
                // fails with ClassCastException even if txtGamesList or viewBreakerSecondary is
                // also missing.
                ConstraintLayout ccIconTxtSecond = (ConstraintLayout) rootView;
                id = ComponentIds.txtGamesList;
                Text txtGamesList = ViewBindings.findChildViewById(rootView, id);
                if (txtGamesList != null) {
                    id = ComponentIds.viewBreakerSecondary;
                    View viewBreakerSecondary = ViewBindings.findChildViewById(rootView, id);
                    if (viewBreakerSecondary != null) {
                        // The cast root is passed twice, filling both rootView and container.
                        return new IconTextViewBinding(ccIconTxtSecond, topView, cmpIconSecond, ccIconTxtSecond, txtGamesList, viewBreakerSecondary);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
