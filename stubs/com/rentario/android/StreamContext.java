// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; what a stream request carries.
package com.rentario.android;

import java.util.HashMap;
import java.util.Map;

public class StreamContext {
    String assetKey;
    Map<String, String> streamParameters = new HashMap<>();
    Map<String, String> trackingParameters = new HashMap<>();

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public void setTrackingData(Map<String, String> trackingData) {
        trackingParameters = trackingData != null ? trackingData : new HashMap<String, String>();
    }

    public void setAdDecisionServerData(Map<String, String> adDecisionServerData) {
        streamParameters = adDecisionServerData != null ? adDecisionServerData : new HashMap<String, String>();
    }
}
