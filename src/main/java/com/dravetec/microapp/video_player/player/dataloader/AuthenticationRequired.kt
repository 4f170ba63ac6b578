package com.dravetec.microapp.video_player.player.dataloader

/**
 * A stateless result, so callers can compare it by identity.
 */
object AuthenticationRequired : VideoLoadingResult()
