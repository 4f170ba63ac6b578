package com.dravetec.video_analytics.di

import com.dravetec.video_analytics.VideoAnalyticsKoinHolder
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/** Resolves from the video analytics' own Koin application, built by [VideoAnalyticsKoinHolder] on first use. */
interface KoinProvider : KoinComponent {
    override fun getKoin(): Koin {
        VideoAnalyticsKoinHolder.initializeOnce()
        return VideoAnalyticsKoinContext.app.koin
    }
}
