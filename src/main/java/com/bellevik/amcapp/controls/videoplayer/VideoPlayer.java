/*
 * Playback contract for content players: transport control, position and duration queries, source
 * and metadata setup, visibility, teardown, and a listener for completion, error and play events.
 */
package com.bellevik.amcapp.controls.videoplayer;

import com.bellevik.amcapp.models.VideoData;

public interface VideoPlayer {

  void play();

  void pause();

  int getCurrentPosition();

  void seekTo(int videoPosition);

  int getDuration();

  void stopPlayback();

  void setVideoPath(String videoUrl);

  void addPlayerCallback(final PlayerCallback callback);

  void setVisibility(boolean isVisible);

  void setVideoData(VideoData videoData);

  void destroy();

  interface PlayerCallback {

    void onCompleted();

    void onError();

    void onPlay();
  }
}
