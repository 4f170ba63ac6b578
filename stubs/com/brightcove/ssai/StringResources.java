// Stand-in for the SSAI plug-in's string table (its missing sibling, served by no registry).
package com.brightcove.ssai;

import com.meltanix.amcfullepisodes.R;

public final class StringResources {
    public static final int skipAd = R.string.ssai_skip_ad;
}
