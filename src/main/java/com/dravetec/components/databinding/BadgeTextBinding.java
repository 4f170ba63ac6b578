/*
 * Binds the badge_text layout's child views to typed final fields. inflate adds the layout's views
 * straight into the given parent and then calls bind on that parent, so the parent becomes the
 * binding's root. bind looks up ten child views by id in a fixed order, and all of them are
 * required. The first one not found stops the lookup and ends in a NullPointerException whose
 * message carries that id's resource name. The constructor only stores the references, and nothing
 * is looked up again afterwards.
 */
package com.dravetec.components.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravetec.components.ComponentIds;
import com.dravetec.components.ComponentLayouts;
import com.dravetec.components.badge.Badge;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.subheadings.Subheadings;
import com.dravetec.components.text.Text;

public final class BadgeTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final Badge badge;

    @NonNull
    public final Text text;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Badge secondBadge;

    @NonNull
    public final Image image;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final Text text1;

    @NonNull
    public final Guideline secondGuideline;

    @NonNull
    public final Subheadings subheadings;

    @NonNull
    public final Text text2;

    /**
     * Stores each reference as given, with no checks. When called from bind, txtTitle holds the
     * view found under the txtSubhead id and text2 holds the view found under the txtTitle id.
     */
    public BadgeTextBinding(@NonNull View rootView, @NonNull Badge cmpBadge, @NonNull Text txtTitle, @NonNull Guideline guidelineTxt, @NonNull Badge cmpBadgePopular, @NonNull Image imgTitle, @NonNull ProgressBar progressBar, @NonNull Text txtBottom, @NonNull Guideline guidelineTxtSecondary, @NonNull Subheadings subHead, @NonNull Text text2) {
        this.rootView = rootView;
        this.badge = cmpBadge;
        this.text = txtTitle;
        this.guideline = guidelineTxt;
        this.secondBadge = cmpBadgePopular;
        this.image = imgTitle;
        this.progressBar = progressBar;
        this.text1 = txtBottom;
        this.secondGuideline = guidelineTxtSecondary;
        this.subheadings = subHead;
        this.text2 = text2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Uses the two-argument LayoutInflater.inflate, which attaches the inflated views to parent.
     * The binding is then built on parent itself rather than on a separate inflated root.
     */
    @NonNull
    public static BadgeTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The explicit check is needed because @NonNull is not enforced at run time. A null parent
        // throws NullPointerException with message "parent" before anything is inflated.
        if (parent != null) {
            inflater.inflate(ComponentLayouts.badge_text, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static BadgeTextBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a nested check fails it still holds the id
        // whose lookup returned null, and the error message below reports that id.
        int id = ComponentIds.cmpBadge;
        Badge cmpBadge = ViewBindings.findChildViewById(rootView, id);
        if (cmpBadge != null) {
            id = ComponentIds.txtSubhead;
            Text txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle != null) {
                id = ComponentIds.guidelineTxt;
                Guideline guidelineTxt = ViewBindings.findChildViewById(rootView, id);
                if (guidelineTxt != null) {
                    id = ComponentIds.cmpBadgePopular;
                    Badge cmpBadgePopular = ViewBindings.findChildViewById(rootView, id);
                    if (cmpBadgePopular != null) {
                        id = ComponentIds.imgTitle;
                        Image imgTitle = ViewBindings.findChildViewById(rootView, id);
                        if (imgTitle != null) {
                            id = ComponentIds.progressView;
                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                id = ComponentIds.txtBottom;
                                Text txtBottom = ViewBindings.findChildViewById(rootView, id);
                                if (txtBottom != null) {
                                    id = ComponentIds.guidelineTxtSecondary;
                                    Guideline guidelineTxtSecondary = ViewBindings.findChildViewById(rootView, id);
                                    if (guidelineTxtSecondary != null) {
                                        id = ComponentIds.subHead;
                                        Subheadings subHead = ViewBindings.findChildViewById(rootView, id);
                                        if (subHead != null) {
                                            id = ComponentIds.txtTitle;
                                            Text text2 = ViewBindings.findChildViewById(rootView, id);
                                            if (text2 != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null views.
                                                return new BadgeTextBinding(rootView, cmpBadge, txtTitle, guidelineTxt, cmpBadgePopular, imgTitle, progressBar, txtBottom, guidelineTxtSecondary, subHead, text2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if cmpBadge and txtSubhead are found but guidelineTxt is not, id still equals
        // ComponentIds.guidelineTxt here, and its resource name goes into the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
