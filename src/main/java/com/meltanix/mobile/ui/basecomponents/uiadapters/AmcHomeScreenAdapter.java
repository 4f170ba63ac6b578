/*
 * Overrides the featured hero hook with an empty body, so nothing from the post or title is
 * applied to the holder.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.meltanix.mobile.ui.screens.home.FeaturedViewHolder;

public class AmcHomeScreenAdapter extends HomeScreenAdapter {
    @Override
    public void setFeaturedHeroItem(FeaturedViewHolder holder, Post featuredPost, String title) {
    }
}
