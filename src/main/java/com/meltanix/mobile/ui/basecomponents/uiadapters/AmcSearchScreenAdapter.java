/*
 * Fills a search result's description and slot-3 line according to the post type. The slot-3 line
 * always gets the primary text color first.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.view.View;

import com.dravetec.core.AppClass;
import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.dravetec.core.ui.fonts.CustomTextView;
import com.dravetec.core.utils.Util;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.screens.search.SearchMobileAdapter;

public class AmcSearchScreenAdapter extends SearchScreenAdapter {
    @Override
    public void bindDescription(SearchMobileAdapter.ViewHolder holder, Post post, String layoutName) {
        CustomTextView tvSlot3 = holder.itemView.findViewById(R.id.tv_slot3);
        Util.setTextColor(tvSlot3, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
        // For "video_extra", the description is hidden and slot_2 may wrap to two lines. For
        // "video_episode", the description shows slot_3 and slot_2 is limited to one line. Other
        // post types get only the color.
        if (post.getPostType().equals("video_extra")) {
            holder.tvDescription.setVisibility(View.GONE);
            Util.setTextValue(tvSlot3, post, layoutName, "slot_2", "");
            tvSlot3.setMaxLines(2);
        } else if (post.getPostType().equals("video_episode")) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            Util.setTextValue(holder.tvDescription, post, layoutName, "slot_3", "");
            Util.setTextValue(tvSlot3, post, layoutName, "slot_2", "");
            tvSlot3.setMaxLines(1);
        }
    }
}
