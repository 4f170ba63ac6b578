// Stand-in for the SSAI plug-in's resource-id table (its missing sibling, served by no registry): the view ids it looks up.
package com.brightcove.ssai;

import com.meltanix.amcfullepisodes.R;

public final class ResourceIds {
    public static final int skipAdCountdown = R.id.skip_ad_countdown;
}
