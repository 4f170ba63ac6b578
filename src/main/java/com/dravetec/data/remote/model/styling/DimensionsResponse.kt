/*
 * Gson-parsed spacing for each device class; each SpaceResponse is nullable, and the ott key fills
 * the tv field.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class DimensionsResponse(
    @SerializedName("mobile")
    val mobile: SpaceResponse?,
    @SerializedName("tablet")
    val tablet: SpaceResponse?,
    @SerializedName("tablet_landscape")
    val tabletLandscape: SpaceResponse?,
    @SerializedName("ott")
    val tv: SpaceResponse?,
)
