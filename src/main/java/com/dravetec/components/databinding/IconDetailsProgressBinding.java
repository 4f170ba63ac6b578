/*
 * Binds the icon-details-progress layout, in which five children are required and one text view is
 * optional. inflate produces a detached root, attaches it to the parent on request, and passes it
 * to bind. bind resolves icon, button, image and details in order, then looks up the text without
 * checking it, and then requires the progress bar. The first required view that is missing is
 * reported by resource name in a NullPointerException.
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
import com.dravetec.components.button.Button;
import com.dravetec.components.details.Details;
import com.dravetec.components.icon.Icon;
import com.dravetec.components.image.Image;
import com.dravetec.components.progress_view.ProgressBar;
import com.dravetec.components.text.Text;

public final class IconDetailsProgressBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Icon icon;
    @NonNull
    public final Button button;
    @NonNull
    public final Image image;
    @NonNull
    public final Details details;
    /**
     * May be null: bind stores whatever the lookup returns for this id, so callers must check it
     * before use.
     */
    public final Text text;
    @NonNull
    public final ProgressBar progressBar;

    public IconDetailsProgressBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Icon icon,
            @NonNull Button button,
            @NonNull Image image,
            @NonNull Details details,
            Text text,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.icon = icon;
        this.button = button;
        this.image = image;
        this.details = details;
        this.text = text;
        this.progressBar = progressBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static IconDetailsProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ComponentLayouts.iconDetailsProgress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconDetailsProgressBinding bind(@NonNull View view) {
        int iconId = ComponentIds.icon;
        Icon icon = ViewBindings.findChildViewById(view, iconId);
        if (icon != null) {
            int buttonId = ComponentIds.button;
            Button button = ViewBindings.findChildViewById(view, buttonId);
            if (button != null) {
                int imageId = ComponentIds.image;
                Image image = ViewBindings.findChildViewById(view, imageId);
                if (image != null) {
                    int detailsId = ComponentIds.details;
                    Details details = ViewBindings.findChildViewById(view, detailsId);
                    if (details != null) {
                        // Optional view: a missing one is not an error.
                        int textId = ComponentIds.detailsText;
                        // A null result here does not stop binding; it flows straight into the
                        // constructor.
                        Text text = ViewBindings.findChildViewById(view, textId);
                        int progressBarId = ComponentIds.detailsProgressBar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(view, progressBarId);
                        if (progressBar != null) {
                            return new IconDetailsProgressBinding((ConstraintLayout) view, icon, button, image, details, text, progressBar);
                        }
                        // Reached only when progressBar was null, since the branch above returns
                        // otherwise, so no else is needed.
                        iconId = progressBarId;
                    } else {
                        iconId = detailsId;
                    }
                } else {
                    iconId = imageId;
                }
            } else {
                iconId = buttonId;
            }
        }
        // Example: details is present but there is no progress bar, so iconId now holds
        // progressBarId and the message names that resource; a missing text never produces this
        // error.
        String missingId = view.getResources().getResourceName(iconId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
