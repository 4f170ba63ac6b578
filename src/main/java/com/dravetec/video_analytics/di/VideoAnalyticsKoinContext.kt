package com.dravetec.video_analytics.di

import org.koin.core.KoinApplication

/** Holds the isolated Koin application of the video analytics. */
internal object VideoAnalyticsKoinContext {
    lateinit var app: KoinApplication
}
