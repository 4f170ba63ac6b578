/*
 * Models a serializable message holding a type plus an action and payload, built from a short code
 * and written out by hand as nested text.
 */
package com.dravetec.libraries.auth.amcn.galaxy.data

import kotlinx.serialization.Serializable

@Serializable
data class JsMessage(
  val type: String,
  val data: Data
) {
  fun toDeviceMessage(): String {
    // Built by string interpolation, not the serializer: the fixed outer type replaces the field
    // type, result is dropped, and a null code prints as null.
    return "{data:{type:\"device-message\",data:'{\"action\":\"${this.data.action}\",\"payload\":{\"code\":\"${this.data.payload.code}\"}}'}}"
  }

  companion object {
    fun fromShortCode(shortCode: String): JsMessage {
      return JsMessage(
        type = "device-message",
        data = Data(
          action = "short_code",
          payload = Payload(code = shortCode)
        )
      )
    }
  }

  @Serializable
  data class Data(
    val action: String,
    val payload: Payload
  )

  @Serializable
  data class Payload(
    val result: String? = "",
    val code: String? = ""
  )
}
