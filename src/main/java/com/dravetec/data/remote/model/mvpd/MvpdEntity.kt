/*
 * Describes one provider as Gson reads it from JSON: its names, logo, messages, link and feature
 * flags, using the nested MvpdLogo, WeblinkUrl and Messages objects.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

/**
 * weblinkUrl is the only non-nullable field; the key email_collection binds to emailCapture, so
 * the key and property names differ.
 */
data class MvpdEntity(
    @SerializedName("shortname") var shortname: String?,
    @SerializedName("display_name")
    var displayName: String?,
    @SerializedName("logo") var logo: MvpdLogo?,
    @SerializedName("preferred_provider")
    var preferredProvider: Boolean?,
    @SerializedName("sub_upgradable")
    var subUpgradable: Boolean?,
    @SerializedName("weblink_url")
    var weblinkUrl: WeblinkUrl,
    @SerializedName("messages")
    var messages: Messages?,
    @SerializedName("scenario") var scenario: String?,
    @SerializedName("concurrency_monitoring")
    var concurrencyMonitoring: Boolean?,
    @SerializedName("email_collection")
    var emailCapture: Boolean?
)
