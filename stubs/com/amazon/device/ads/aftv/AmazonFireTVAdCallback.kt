// Stand-in for Amazon's APS ad SDK for Fire TV (com.amazon.device.ads.aftv), which no registry serves: the bid request's callback.
package com.amazon.device.ads.aftv

interface AmazonFireTVAdCallback {
    fun onFailure(response: AmazonFireTVAdResponse)
    fun onSuccess(response: AmazonFireTVAdResponse)
}
