/*
 * Channel record with nullable id, name, logo and program list.
 */
package com.dravetec.libraries.epg.data.entities

data class Channel(
    val channelId: Long?,
    val channelName: String?,
    val channelLogo: String?,
    val programs: List<Program>?
)
