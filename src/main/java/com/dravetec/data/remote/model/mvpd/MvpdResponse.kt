/*
 * Gson-parsed reply whose data key fills mvpdList; msg and the list may be null.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

data class MvpdResponse(
    @SerializedName("success")
    var success: String,
    @SerializedName("msg")
    var msg: String?,
    @SerializedName("data")
    var mvpdList: List<MvpdEntity>?
)
