/*
 * Holds provider message texts for parental control and network errors, and either may be null.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

data class Messages(
    @SerializedName("parental_ctrl_error") var parentalCtrlError: String?,
    @SerializedName("network_error") var networkError: String?
)
