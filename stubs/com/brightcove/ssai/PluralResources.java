// Stand-in for the SSAI plug-in's plurals table (its missing sibling, served by no registry).
package com.brightcove.ssai;

import com.meltanix.amcfullepisodes.R;

public final class PluralResources {
    public static final int skipAdCountdownSeconds = R.plurals.ssai_skip_ad_countdown_seconds;
}
