/*
 * Provides one shared Koin application holder for the video player, built when the class is first
 * loaded.
 */
package com.dravetec.microapp.video_player.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class VideoPlayerKoinContext extends KoinApplicationHolder {
    public static final VideoPlayerKoinContext INSTANCE;

    static {
        INSTANCE = new VideoPlayerKoinContext();
    }

    private VideoPlayerKoinContext() {}

}
