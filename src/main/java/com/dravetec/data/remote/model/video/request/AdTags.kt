/*
 * Builds the ad-tag object of a video request for Gson by copying constructor arguments into
 * private serialized fields. amznParams is flattened, so "{a=1, b=2}" with the default flag
 * becomes "a=1%26b=2". ppid and mode are set only when raw separators are off.
 */
package com.dravetec.data.remote.model.video.request

import com.google.gson.annotations.SerializedName

class AdTags(
    useRawSeparator: Boolean? = false,
    ppid: Int? = null,
    mode: String? = null,
    amznParams: String? = null,
    lat: Int? = null,
    url: String? = null,
    playerWidth: Int? = null,
    playerHeight: Int? = null,
    rokuParams: String? = null,
) {
    @SerializedName("lat")
    private val lat: Int? = lat

    @SerializedName("url")
    private val url: String? = url

    @SerializedName("playerWidth")
    private val playerWidth: Int? = playerWidth

    @SerializedName("playerHeight")
    private val playerHeight: Int? = playerHeight

    @SerializedName("rokuParams")
    private val rokuParams: String? = rokuParams

    // Commas become "&" (or its encoded form), surrounding braces and spaces are stripped
    @SerializedName("amznParams")
    private var amznParams: String = "$amznParams".replace(",", if (useRawSeparator == true) "&" else "%26")
        .trim('{', '}')
        .replace(" ", "")

    @SerializedName("ppid")
    private var ppid: Int? = null

    @SerializedName("mode")
    private var mode: String? = null

    init {
        // A null or false flag keeps ppid and mode, while true leaves both null.
        if (useRawSeparator != true) {
            this.ppid = ppid
            this.mode = mode
        }
    }
}
