/*
 * Supplies no Controls: invoking this singleton always returns null.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.controls.Controls

internal object VideoPlayerComponentRelease1 : Function0<Controls?> by { null }
