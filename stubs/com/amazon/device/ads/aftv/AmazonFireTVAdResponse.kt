// Stand-in for Amazon's APS ad SDK for Fire TV (com.amazon.device.ads.aftv), which no registry serves: a bid response.
package com.amazon.device.ads.aftv

class AmazonFireTVAdResponse(
    val reasonString: String?,
    val adServerTargetingParams: List<Map.Entry<String, String>>?,
)
