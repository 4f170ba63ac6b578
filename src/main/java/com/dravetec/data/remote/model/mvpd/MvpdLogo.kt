/*
 * Groups a provider's logo sizes for white and dark backgrounds.
 */
package com.dravetec.data.remote.model.mvpd

import com.google.gson.annotations.SerializedName

data class MvpdLogo(
    @SerializedName("bg_white") var bgWhite: LogoBySize?,
    @SerializedName("bg_dark") var bgDark: LogoBySize?
)
