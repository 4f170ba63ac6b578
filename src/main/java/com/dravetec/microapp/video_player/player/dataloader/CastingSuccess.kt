package com.dravetec.microapp.video_player.player.dataloader

/**
 * A stateless result, so it can be compared by identity.
 */
object CastingSuccess : VideoLoadingResult()
