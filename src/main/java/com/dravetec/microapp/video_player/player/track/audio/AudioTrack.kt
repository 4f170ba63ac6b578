/*
 * Audio track keyed by its locale, with an optional display name and description label.
 */
package com.dravetec.microapp.video_player.player.track.audio

data class AudioTrack(val locale:String, val displayName:String? = null, val description:String? = null)
