/*
 * Maps the JSON keys normal, focused, active and pressed to one state style each; any of them may
 * be absent.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class SelectorStyleResponse(
    @SerializedName("normal") val normalState: StateResponse?,
    @SerializedName("focused") val focusedState: StateResponse?,
    @SerializedName("active") val activeState: StateResponse?,
    @SerializedName("pressed") val pressedState: StateResponse?,
)
