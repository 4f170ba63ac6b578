/*
 * Mutable bean of playback timing in four groups: the current clip's time, duration and percent;
 * the same values aggregated across clips; absolute start, current and end times; and a live
 * window with a DVR flag. Each group has its own flag (isLive, isAggregate, isAbsolute, isDvr).
 * Nothing here links the groups or checks values, so callers must keep them consistent.
 */
package com.calbeto.pdk.smil.api.shared.data;

public class TimeInfo {
	private long sourceFileTime;
	private long currentTime;
	private long duration;
	/**
	 * Stored as given, with no clamping to 0–100 and no recomputation from currentTime and
	 * duration, so a caller that changes either of those must also set this.
	 */
	private int percentComplete;
	private boolean isLive;
	/**
	 * The aggregate fields are independent of the per-clip fields above and are not updated when
	 * those change.
	 */
	private long currentTimeAggregate;
	private long durationAggregate;
	private int percentCompleteAggregate;
	private boolean isAggregate;
	/**
	 * The absolute times are plain longs, with no check that start ≤ current ≤ end.
	 */
	private long startTimeAbsolute;
	private long currentTimeAbsolute;
	private long endTimeAbsolute;
	private boolean isAbsolute;
	/**
	 * No relation to duration or to the absolute times is enforced for the window length.
	 */
	private long windowDuration;
	private boolean isDvr;

	public long getSourceFileTime() {
		return sourceFileTime;
	}
	public void setSourceFileTime(long sourceFileTime) {
		this.sourceFileTime = sourceFileTime;
	}
	public long getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getPercentComplete() {
		return percentComplete;
	}
	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}
	public boolean isLive() {
		return isLive;
	}
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}
	public long getCurrentTimeAggregate() {
		return currentTimeAggregate;
	}
	public void setCurrentTimeAggregate(long currentTimeAggregate) {
		this.currentTimeAggregate = currentTimeAggregate;
	}
	public long getDurationAggregate() {
		return durationAggregate;
	}
	public void setDurationAggregate(long durationAggregate) {
		this.durationAggregate = durationAggregate;
	}
	public int getPercentCompleteAggregate() {
		return percentCompleteAggregate;
	}
	public void setPercentCompleteAggregate(int percentCompleteAggregate) {
		this.percentCompleteAggregate = percentCompleteAggregate;
	}
	public boolean isAggregate() {
		return isAggregate;
	}
	public void setAggregate(boolean isAggregate) {
		this.isAggregate = isAggregate;
	}
	public long getStartTimeAbsolute() {
		return startTimeAbsolute;
	}
	public void setStartTimeAbsolute(long startTimeAbsolute) {
		this.startTimeAbsolute = startTimeAbsolute;
	}
	public long getCurrentTimeAbsolute() {
		return currentTimeAbsolute;
	}
	public void setCurrentTimeAbsolute(long currentTimeAbsolute) {
		this.currentTimeAbsolute = currentTimeAbsolute;
	}
	public long getEndTimeAbsolute() {
		return endTimeAbsolute;
	}
	public void setEndTimeAbsolute(long endTimeAbsolute) {
		this.endTimeAbsolute = endTimeAbsolute;
	}
	public boolean isAbsolute() {
		return isAbsolute;
	}
	public void setAbsolute(boolean isAbsolute) {
		this.isAbsolute = isAbsolute;
	}
	public long getWindowDuration() {
		return windowDuration;
	}
	public void setWindowDuration(long windowDuration) {
		this.windowDuration = windowDuration;
	}
	public boolean isDvr() {
		return isDvr;
	}
	public void setDvr(boolean isDvr) {
		this.isDvr = isDvr;
	}
}
