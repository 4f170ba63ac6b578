/*
 * Copies the video object, ad tag and auth token from a video response into a VideoJson unchanged.
 */
package com.dravetec.data.remote.mapping.video

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.data.remote.model.video.response.VideoResponse
import com.dravetec.domain.model.video.VideoJson

class VideoResponseMapper : DtoMapper<VideoResponse, VideoJson>() {
    override fun VideoResponse.fromDto(): VideoJson {
        return VideoJson(
            videoObject = videoObject, adTag = adTag, bcAuthToken = bcAuthToken
        )
    }
}
