/*
 * Copies the four fade sizes into FadeSize. Because the arguments are positional, top, bottom,
 * left and right must stay in the constructor's order.
 */
package com.dravetec.data.remote.mapping.styling

import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.styling.model.entity.FadeSize
import com.dravetec.data.remote.model.styling.FadeSizeResponse

class FadeSizeMapper : DtoMapper<FadeSizeResponse, FadeSize>() {

    override fun FadeSizeResponse.fromDto(): FadeSize {
        return FadeSize(
            topSize,
            bottomSize,
            leftSize,
            rightSize,
        )
    }
}
