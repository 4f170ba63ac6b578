package com.brightcove.ssai.ad;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p><code>
 * &lt;VAST version="4.0">
 *    &lt;Ad id="s-12.ad">
 *      &lt;Wrapper>
 *
 *        &lt;Creatives>
 *            &lt;Creative sequence="0">
 *              &lt;Linear skipoffset="30">
 *                  &lt;VideoClicks>
 *                      &lt;ClickThrough>&lt;https://ads.example/click?test=linear&lt;/ClickThrough>
 *                      &lt;ClickTracking>&lt;https://ads.example/click-tracking?test=linear&lt;/ClickTracking>
 *                      &lt;CustomClick>&lt;https://ads.example/custom-click?test=linear&lt;/CustomClick>
 *                  &lt;/VideoClicks>
 *
 *                  &lt;Icons/>
 *                  &lt;MediaFiles/>
 *              &lt;/Linear>
 *            &lt;/Creative>
 *
 *            &lt;Creative id="99999" sequence="1" adId="1">
 *              &lt;CompanionAds/>
 *                  &lt;Companion width="300" height="250" expandedWidth="970" expandedHeight="250" id="6789">
 *                  &lt;CompanionClickThrough>&lt;![CDATA[https://ads.example/click?
 *                  &lt;CompanionClickTracking>&lt;![CDATA[https://ads.example/click-tracking?test=companion&data=1]]>&lt;/CompanionClickTracking>
 *                  &lt;/Companion>
 *              &lt;/CompanionAds>
 *          &lt;/Creative>
 *       &lt;/Creatives>
 *    &lt;/Wrapper>
 * &lt;/VAST>
 * </pre>
 */
public class AdMedia {
    /**
     * Static factory of Linear ad type.
     *
     * @param primary mandatory
     * @param files video files
     * @param companionFiles companion files
     * @return
     */
    public static AdMedia createLinear(@NonNull ClickLink primary, @NonNull List<ClickLink> files, @NonNull List<ClickLink> companionFiles) {
        // Linear media keeps both the video files and the companion files.
        return new AdMedia(AdUnit.TrackingType.LINEAR, primary, files, companionFiles);
    }

    /**
     * Static factory of Companion Ad type.
     *
     * @param primary mandatory
     * @param files image files for companion
     * @return
     */
    public static AdMedia createCompanion(@NonNull ClickLink primary, @NonNull List<ClickLink> files) {
        // Companion media always has an empty companion list; its files go into the linear list.
        return new AdMedia(AdUnit.TrackingType.COMPANION, primary, files, Collections.emptyList());
    }

    /**
     * ad media data field
     */
    public final ClickLink primary;
    public final List<ClickLink> linearFiles;
    public final List<ClickLink> companionFiles;
    /**
     * Set by the factories to LINEAR or COMPANION.
     */
    public final AdUnit.TrackingType type;

    /**
     * ad media constructor
     * @param type
     * @param primary
     * @param linearFiles
     * @param companionFiles
     */
    public AdMedia(@NonNull AdUnit.TrackingType type, @NonNull ClickLink primary, @NonNull List<ClickLink> linearFiles, @NonNull List<ClickLink> companionFiles) {
        this.type = type;
        this.primary = primary;
        // Copies both lists, so later changes to the caller's lists do not reach this object.
        this.linearFiles = new ArrayList<>(linearFiles);
        this.companionFiles = new ArrayList<>(companionFiles);
    }

    @NonNull
    public ClickLink getPrimary() {
        return primary;
    }

    @NonNull
    public List<ClickLink> getLinearFiles() {
        // Read-only view, so callers cannot alter the stored copy through it.
        return Collections.unmodifiableList(linearFiles);
    }

}
