/*
 * Fills and shows the up-next text views for the player screen. The text comes from slots of the
 * post's "layout_video_player" layout.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.view.View;
import android.widget.TextView;

import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.dravetec.core.utils.Util;

public class AmcPlayerScreenAdapter extends PlayerScreenAdapter {
    @Override
    public void setUpNextInfo(Post upNextPost, TextView upNextTitle, TextView upNextExtraTitle, TextView upNextInfo, TextView upNextName) {
        // The slots map out of order: slot_1 goes to the extra title, slot_3 to the info line and
        // slot_2 to the name. upNextTitle is not filled here.
        Util.setTextValue(upNextExtraTitle, upNextPost, "layout_video_player", "slot_1", "");
        Util.setTextValue(upNextInfo, upNextPost, "layout_video_player", "slot_3", "");
        Util.setTextValue(upNextName, upNextPost, "layout_video_player", "slot_2", "");
    }

    @Override
    public void setUpNextVisibility(boolean showUpNext, TextView upNextTitle, TextView upNextExtraTitle, TextView upNextInfo, TextView upNextName) {
        // All four views toggle together. GONE, rather than INVISIBLE, also frees their layout
        // space when up next is hidden.
        upNextTitle.setVisibility(showUpNext ? View.VISIBLE : View.GONE);
        upNextExtraTitle.setVisibility(showUpNext ? View.VISIBLE : View.GONE);
        upNextInfo.setVisibility(showUpNext ? View.VISIBLE : View.GONE);
        upNextName.setVisibility(showUpNext ? View.VISIBLE : View.GONE);
    }
}
