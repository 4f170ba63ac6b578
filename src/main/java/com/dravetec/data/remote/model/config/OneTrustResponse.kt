/*
 * Wraps the single nullable oneTrustAppId read by Gson from configuration JSON.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class OneTrustResponse(@SerializedName("oneTrustAppId") val oneTrustAppId: String?)
