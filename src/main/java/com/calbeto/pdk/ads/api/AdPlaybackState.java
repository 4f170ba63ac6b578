/*
 * Immutable record of one ad playback transition: which of four pod or ad boundary events
 * happened, with the clip and playlist given at construction; nothing is validated.
 */
package com.calbeto.pdk.ads.api;

import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;

public class AdPlaybackState {

	public enum State { ON_AD_POD_START, ON_AD_POD_END, ON_AD_START, ON_AD_END }


	private final Clip clip;
	private Playlist playlist;
	private final State state;

	public AdPlaybackState(Clip clip, Playlist playlist, State state) {
		this.clip = clip;
		this.playlist = playlist;
		this.state = state;
	}


	public State getState() { return state; }
	
	public Clip getClip(){
		return clip;
	}

	public Playlist getPlaylist(){
		return playlist;
	}
}
