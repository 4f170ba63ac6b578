/*
 * Successful outcome of a video load, carrying the loaded player model.
 */
package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.microapp.video_player.model.VideoPlayerModel

class VideoLoadingSuccess(val videoPlayerModel: VideoPlayerModel) : VideoLoadingResult()
