/*
 * Declares the operations a playback player offers: playing a playlist, stopping, pausing and
 * switching between ad and chapter play. It also exposes handler sources for chapter-change,
 * finish and start events.
 */
package com.calbeto.pdk.state.api;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.event.PlayerChapterChange;
import com.calbeto.pdk.state.api.event.PlayerFinishChange;
import com.calbeto.pdk.state.api.event.PlayerStartChange;

public interface PlaybackPlayer {

  void play(Playlist inputPlaylist);

  void stopPlayback();

  boolean isDonePlaying();

  HasValueChangeHandlers<PlayerChapterChange> getChapterChangeHandler();

  HasValueChangeHandlers<PlayerFinishChange> getFinishChangeHandler();

  HasValueChangeHandlers<PlayerStartChange> getStartChangeHandler();

  boolean getUseNativeControls();

  void setUseNativeControls(boolean useNativeControls);

  /**
   * What resetChapter changes is left to the implementation.
   */
  void pause(boolean resetChapter);

  void returnToChapterBeginningSSA();

  void switchAdPlay(int adindex);

  void switchChapterPlay();
}
