/*
 * Builds the payload for a cast session. Callers set values on the nested Builder, and build()
 * passes it to a private constructor. The companion then folds the flat builder fields for live
 * state, device and provider into a nested CastingMetadata, with an optional CastingAuthData
 * inside it. toJsonObject turns the finished model into an org.json object by serializing it with
 * Gson and parsing the text back. Each Builder setter returns the same builder, so calls chain in
 * any order before build().
 */
package com.dravetec.casting.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Fields are private and read only through Gson reflection, so the SerializedName keys are the
 * model's only outward view. livestreamId defaults to an empty string only when the primary
 * constructor is called directly, because the builder passes its own null default.
 */
data class CastingRequestModel(
    @SerializedName("token")
    private var token: String? = null,
    @SerializedName("shortMediaToken")
    private var shortMediaToken: String? = null,
    @SerializedName("nid")
    private var nid: Int? = null,
    @SerializedName("accountId")
    private var accountId: String? = null,
    @SerializedName("videoId")
    private var videoId: String? = null,
    @SerializedName("nextVideoUrl")
    private var nextVideoUrl: String? = null,
    @SerializedName("playerId")
    private var playerId: String? = null,
    @SerializedName("playbackServiceUrl")
    private var playbackServiceUrl: String? = null,
    @SerializedName("livestreamId")
    private var livestreamId: String? = "",
    @SerializedName("meta")
    private var meta: CastingMetadata? = null,
    @SerializedName("analytics")
    var analytics: AnalyticsData? = null,
) {
    class Builder {

        var token: String? = null
        var shortMediaToken: String? = null
        var nid: Int? = null
        /**
         * Becomes the request's top-level accountId, unlike accountId below, which only reaches
         * the auth data.
         */
        var bcAccountId: String? = null
        var videoId: String? = null
        var nextVideoUrl: String? = null
        var playerId: String? = null
        var playbackServiceUrl: String? = null
        var livestreamId: String? = null
        var isLive: Boolean = false
        /**
         * Gates the auth block: when this stays null, no CastingAuthData is built, and shortname,
         * accountId, hbaStatus and concurrencyMonitoring are dropped.
         */
        var adobeId: String? = null
        var hbaStatus: Boolean = false
        var accountId: String? = null
        var shortname: String? = null
        var deviceId: String? = null
        var networkCode: String? = null
        var tenant: String? = null
        var platform: String? = null
        var analytics: AnalyticsData? = null
        var concurrencyMonitoring: Boolean = false

        fun token(token: String?) = apply { this.token = token }
        fun shortMediaToken(shortMediaToken: String?) = apply { this.shortMediaToken = shortMediaToken }
        fun nId(nid: Int?) = apply { this.nid = nid }
        fun bcAccountId(bcAccountId: String?) = apply { this.bcAccountId = bcAccountId }
        fun videoId(videoId: String?) = apply { this.videoId = videoId }
        fun nextVideoUrl(nextVideoUrl: String?) = apply { this.nextVideoUrl = nextVideoUrl }
        fun playerId(playerId: String?) = apply { this.playerId = playerId }
        fun playbackServiceUrl(playbackServiceUrl: String?) = apply { this.playbackServiceUrl = playbackServiceUrl }
        fun livestreamId(livestreamId: String?) = apply { this.livestreamId = livestreamId }
        fun isLive(isLive: Boolean) = apply { this.isLive = isLive }
        fun adobeId(adobeId: String?) = apply { this.adobeId = adobeId }
        fun hbaStatus(hbaStatus: Boolean) = apply { this.hbaStatus = hbaStatus}
        fun accountId(accountId: String?) = apply { this.accountId = accountId }
        fun shortname(shortname: String?) = apply { this.shortname = shortname }
        fun deviceId(deviceId: String?) = apply { this.deviceId = deviceId }
        fun networkCode(networkCode: String?) = apply { this.networkCode = networkCode }
        fun tenant(tenant: String?) = apply { this.tenant = tenant }
        fun platform(platform: String?) = apply { this.platform = platform }
        fun analytics(analytics: AnalyticsData?) = apply { this.analytics = analytics }
        fun concurrencyMonitoring(concurrencyMonitoring: Boolean) = apply { this.concurrencyMonitoring = concurrencyMonitoring }
        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several requests.
         */
        fun build() = CastingRequestModel(this)
    }

    /**
     * Arguments are positional and must follow the primary constructor's parameter order. Swapping
     * two String values would still compile but send them under the wrong keys. meta is always
     * non-null on this path.
     */
    private constructor(builder: Builder) : this(
        builder.token, builder.shortMediaToken, builder.nid,
        builder.bcAccountId, builder.videoId, builder.nextVideoUrl,
        builder.playerId, builder.playbackServiceUrl, builder.livestreamId,
        createCastingMetadata(builder), builder.analytics
    )

    companion object {
        private fun createCastingAuthData(builder: Builder): CastingAuthData? {
            val adobeId = builder.adobeId
            // For example, adobeId "x" with shortname null gives authData whose provider has a
            // null shortname, while adobeId null gives authData null.
            return adobeId?.let {
                CastingAuthData(
                    adobeId,
                    builder.accountId,
                    SelectedProvider(
                        shortname = builder.shortname,
                        concurrencyMonitoring = builder.concurrencyMonitoring,
                        hbaStatus = builder.hbaStatus
                    )
                )
            }
        }
        private fun createCastingMetadata(builder: Builder): CastingMetadata {
            return CastingMetadata(
                isLive = builder.isLive,
                deviceId = builder.deviceId,
                networkCode = builder.networkCode,
                tenant = builder.tenant,
                platform = builder.platform,
                authData = createCastingAuthData(builder)
            )
        }
    }


    /**
     * Gson omits null fields by default, so when adobeId is unset the meta object has no authData
     * key. Unset top-level values such as token are also left out of the JSON.
     */
    fun toJsonObject(): JSONObject? {
        val jsonString: String = Gson().toJson(this)
        return JSONObject(jsonString)
    }
}
