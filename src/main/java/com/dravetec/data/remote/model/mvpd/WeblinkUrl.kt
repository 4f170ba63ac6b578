/*
 * Gson-parsed set of nullable web links, one each for website, iOS and Android.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

data class WeblinkUrl(
    @SerializedName("website")
    var website: String?,
    @SerializedName("ios")
    var ios: String?,
    @SerializedName("android")
    var android: String?
)
