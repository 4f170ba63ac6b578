/*
 * Applies this app's colors to screens and list items. Most colors come from the branding config
 * reached through AppClass.getConfig(), as hex strings. A few backgrounds use a fixed color
 * literal or black instead. Color.parseColor throws IllegalArgumentException when a configured
 * string is not a valid color, so bad branding values fail at the call site.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetec.core.AppClass;
import com.dravetec.core.utils.Util;
import com.meltanix.mobile.ui.basecomponents.BaseMobileActivity;
import com.meltanix.mobile.ui.utils.background.BackgroundBlack;
import com.meltanix.mobile.ui.utils.background.BackgroundConfig;

import java.util.Date;

public class AmcColorsAdapter extends ColorsAdapter {
    @Override
    public void setScreenBackgroundColor(BaseMobileActivity baseMobileActivity) {
        // BackgroundConfig is tested first, so an activity implementing both interfaces gets the
        // literal color. An activity implementing neither keeps its existing background.
        if (baseMobileActivity instanceof BackgroundConfig) {
            baseMobileActivity.getWindow().getDecorView().setBackgroundColor(Color.parseColor("#1a1a1a"));
        } else if (baseMobileActivity instanceof BackgroundBlack) {
            baseMobileActivity.getWindow().getDecorView().setBackgroundColor(baseMobileActivity.getResources().getColor(android.R.color.black));
        }
    }

    @Override
    public void setSettingToolbarColor(Toolbar toolbar) {
        toolbar.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setSettingContentWebText(TextView tvWeb) {
        tvWeb.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setLiveScheduleItemColors(ViewGroup baseView, TextView tvTime, TextView tvName, TextView tvReminderBtn) {
        // Only baseView is null-checked here, so the three text views are expected to be present.
        if (baseView != null) {
            baseView.setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
        }
        // Util.setTextColor takes the raw config string, unlike the other methods, which parse it
        // themselves first.
        Util.setTextColor(tvName, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor());
        Util.setTextColor(tvTime, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor());
        Util.setTextColor(tvReminderBtn, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationControlsColors().getButtonColor());
    }

    @Override
    public void setLiveItemHeaderColors(Date liveItemDate, ViewGroup vgHeader, TextView tvDay) {
        vgHeader.setBackgroundColor(Color.BLACK);

        // DateUtils.isToday compares against the device's current day. An item dated today gets
        // the button color for its day label, and any other date gets the secondary text color.
        if (DateUtils.isToday(liveItemDate.getTime())) {
            tvDay.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationControlsColors().getButtonColor()));
        } else {
            tvDay.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));
        }
    }

    @Override
    public void setExtrasTitleColors(TextView tvTitle) {
        tvTitle.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getActiveSeasonItemColor()));
    }

    @Override
    public void setLiveEventTimeColors(TextView tvTime) {
        tvTime.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));
    }

    @Override
    public void setShowDetailsEpisodeSlot6Color(TextView tvSlot6) {
        tvSlot6.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));

    }

    @Override
    public void setShowDetailsEpisodeSlot8Color(TextView tvSlot8) {
        tvSlot8.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));
    }

    @Override
    public void setSignInScreenBackgroundColor(BaseMobileActivity activity) {
        activity.getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(android.R.color.black));
    }

    @Override
    public void setSettingsScreenBackgroundColor(BaseMobileActivity activity) {
        activity.getWindow().getDecorView().setBackgroundColor(activity.getResources().getColor(android.R.color.black));
    }

    @Override
    public void setContentExtrasColors(TextView tvHelper, RecyclerView rvExtras, androidx.appcompat.widget.Toolbar detailsToolbar) {
        // The list and helper text are always recolored. The toolbar is optional and is skipped
        // when null.
        rvExtras.setBackgroundColor(Color.parseColor("#1a1a1a"));
        tvHelper.setBackgroundColor(Color.parseColor("#1a1a1a"));
        if (detailsToolbar != null) {
            detailsToolbar.setBackgroundColor(Color.parseColor("#1a1a1a"));
        }
    }

    @Override
    public void setContentShowNameBackground(View bottomView) {
        bottomView.setBackgroundColor(Color.parseColor("#1a1a1a"));
    }

    @Override
    public void setUpNextColors(TextView upNextTitle, TextView upNextExtraTitle, TextView upNextInfo, TextView upNextName) {
        // Only upNextInfo is recolored. The title, extra title and name views keep their current
        // colors.
        upNextInfo.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setSearchToolbarColor(Toolbar toolbar) {
        toolbar.setBackgroundColor(Color.parseColor("#1a1a1a"));
    }

    @Override
    public void setFullScreenPlayerInfoColors(TextView tvInfo) {
        tvInfo.setTextColor(Color.parseColor((AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor())));
    }
}
