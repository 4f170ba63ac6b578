/*
 * Immutable pairing of a start and an end TimeInfo with the Clip they refer to, all three fixed at
 * construction.
 */
package com.calbeto.pdk.smil.api.shared.data;

public class SeekInfo{
	private final TimeInfo start;
	private final TimeInfo end;
	private final Clip clip;
	public SeekInfo(TimeInfo start, TimeInfo end, Clip clip) {
		this.start = start;
		this.end = end;
		this.clip = clip;
	}
	public TimeInfo getStart() {
		return start;
	}
	public TimeInfo getEnd() {
		return end;
	}
	public Clip getClip() {
		return clip;
	}
}
