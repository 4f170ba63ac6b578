/*
 * Customizes the content details screen. It loads the show's branded background into the root
 * container and leaves the movie title alone.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dravetec.core.extensions.ImageExtentionsKt;
import com.dravetec.core.model.amcn.feeds.schema.AmcnFieldShowBranding;
import com.dravetec.core.ui.fonts.CustomTextView;
import com.meltanix.mobile.MobileAppClass;
import com.meltanix.mobile.R;

public class AmcContentDetailsScreenAdapter extends ContentDetailsScreenAdapter {
    @Override
    public void setBrandingBackground(Context context, AmcnFieldShowBranding branding, View baseView) {
        // Tablet layouts use cl_root and phone layouts use cl_content. Nothing is loaded unless
        // the branding, its background and the container are all present.
        ViewGroup root = baseView.findViewById(MobileAppClass.Companion.isTablet() ? R.id.cl_root : R.id.cl_content);
        if (branding != null && branding.getBackground() != null && root != null) {
            ImageExtentionsKt.loadBackground(root, branding.getBackground().getFull());
        }
    }

    /**
     * The body is empty, so this screen applies no title or header changes from this hook.
     */
    @Override
    public void setMovieTitle(Context context, CustomTextView tvTitle, ViewGroup vgHeader) {
    }
}
