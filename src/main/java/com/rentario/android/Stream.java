package com.rentario.android;

import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.rentario.android.net.ApiException;
import com.rentario.android.net.RequestException;
import com.rentario.android.stream.AdBreak;
import com.rentario.android.stream.AdBreakInfo;
import com.rentario.android.stream.AdBreakListener;
import com.rentario.android.stream.AdEvent;
import com.rentario.android.stream.AdSchedule;
import com.rentario.android.stream.Heartbeat;
import com.rentario.android.stream.OverlayAd;
import com.rentario.android.stream.StreamInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stream Class handles and manages user's interaction with stream. You can get sdk specific information, versions, stream URLS and other important information about stream using it. Tt also provide
 * means to set tracking events and access overlays.
 */
public class Stream {
	/**
	 * These are first derived in initUrls from the Location header, and may then be replaced by
	 * Session.applyManifest.
	 */
	URL manifestURL;
	URL hdManifestURL;
	URL lowManifestURL;
	URL streamURL;
	URL timedMetadataEventsURL;
	URL streamTimeEventsURL;
	URL activityURL;
	String subtitlesURL;
	private StreamInfo streamInfo;
	private AdSchedule adSchedule;

	AdBreakInfo currentMidRollBreak = null;
	AdBreakInfo currentLiveBreak = null;

	private OverlayAd activeOverlay = null;
	
	/**
	 * Seconds between reloads of the live ad schedule.
	 */
	private Integer liveRefreshSeconds = 10;
	/**
	 * -1 means no second has been processed yet. handleTimedMetadata resets it so the next time
	 * update is handled even within the same second.
	 */
	private Integer lastPlayerSecond = -1;
	private ArrayList<AdBreakListener> adBreakListeners = new ArrayList<AdBreakListener>();
	ViewGroup overlayContainer;

	private ArrayList<OnStreamLoadedListener> streamLoadedListeners = new ArrayList<OnStreamLoadedListener>();
	/**
	 * One thread runs beacons, heartbeats and live refreshes in turn. After destroy it accepts no
	 * further tasks.
	 */
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	Object trackingContext;
	Stream preRollStream;
	StreamContext context;

	/**
	 * Set only for live streams on the first time update. destroy sends complete events only when
	 * it is set.
	 */
	private boolean streamStarted = false;
	private boolean appInBackground = false;
	boolean handled = false;

	/**
	 * Construct for stream instance. Use it to create new stream.
	 * 
	 * @param context
	 *            instance of stream context to represent details of stream to be loaded.
	 */
	Stream(StreamContext context) {
		super();
		this.context = context;
	}

	/**
	 * Returns the type of stream loaded.
	 * 
	 * @return Type of stream like VOD, LIVE etc.
	 */
	public Type getStreamType() {
		// streamInfo stays null until the stream has loaded, so call this only after streamLoaded.
		return streamInfo.type;
	}

	/**
	 * Returns the normal quality manifest URL for loaded stream.
	 * 
	 * @return URL of manifest for normal quality stream.
	 */
	public URL getManifestURL() {
		return this.manifestURL;
	}

	/**
	 * Returns the high quality manifest URL for loaded stream.
	 * 
	 * @return URL of manifest for high quality stream.
	 */
	public URL getHdManifestURL() {
		return this.hdManifestURL;
	}

	/**
	 * Returns the low quality manifest URL for loaded stream.
	 * 
	 * @return URL of manifest for low quality stream.
	 */
	public URL getLowManifestURL() {
		return lowManifestURL;
	}

	/**
	 * Returns the data events URL for loaded stream.
	 * 
	 * @return URL of activity data events.
	 */
	public URL getActivityURL() {
		return activityURL;
	}

	/**
	 * Returns the pre roll stream.
	 * 
	 * @return PreRollStream of the stream.
	 */
	public Stream getPreRollStream() {
		return preRollStream;
	}

	/**
	 * Returns the subtitle url for loaded stream.
	 * 
	 * @return URL of subtitles file.
	 */
	public String getSubtitlesURL() {
		return subtitlesURL;
	}

	/**
	 * set if app is in background or not. while app is in background stream skips heartbeats and live ad schedule loading.
	 */
	public void setAppInBackground(boolean inBackground) {
		appInBackground = inBackground;
		if (!appInBackground && streamInfo != null && streamInfo.beacons != null) {
			// On API level 8 the beacon is delayed by one second, otherwise it is sent
			// immediately. The loop breaks after the first heartbeat, so only that URL is sent.
			long seconds = Build.VERSION.SDK_INT == 8 ? 1 : 0;
			ArrayList<Heartbeat> arrHeartBeat = streamInfo.beacons.get("heartbeats");
			if (arrHeartBeat != null) {
				for (Heartbeat hb : arrHeartBeat) {
					scheduler.schedule(new BeaconTask(hb.url), seconds, TimeUnit.SECONDS);
					break;
				}
			}
		}

	}
	
	
	/**
	 * view group to use for overlay placement for this stream.
	 */
	public void setOverlayContainerView(ViewGroup viewGroup){
		this.overlayContainer = viewGroup;
		// The pre-roll places its overlays in the same container.
		if(preRollStream != null){
			preRollStream.overlayContainer = viewGroup;
		}
	}
	/**
	 * Add AdBreak listener for you to use advertisement instance related to break.
	 * 
	 * @param adBreakListener
	 *            adBreak instance to process.
	 */

	public void addAdBreakListener(AdBreakListener adBreakListener) {
		adBreakListeners.add(adBreakListener);
	}

	/**
	 * Add StreamLoaded listener to get notified about stream is loaded. Use it when you want to play stream.
	 * 
	 * @param stremaLoadedListener
	 *            onStremaLoadedListener instance listener you want to use.
	 */
	public void addOnStreamLoadedListener(OnStreamLoadedListener stremaLoadedListener) {
		streamLoadedListeners.add(stremaLoadedListener);
	}

	/**
	 * Get an array of mid roll start times. Use it to perform some task when stream time reaches to mid-roll.
	 * 
	 * @return arraylist of "mid-roll" start time.
	 */
	public ArrayList<Integer> getMidRollStartTimes() {
		// Null until the ad schedule has loaded.
		return adSchedule != null ? adSchedule.getMidRollStartTimes() : null;
	}

	/**
	 * Returns the nearest previous AdBreak. Use it by giving current stream player time. You can use this method to get some information or perform some operations before "mid-roll"
	 * 
	 * @param streamTimeWithAds
	 *            stream time with ads including current ad time. use {@see getStreamTimeWithAds(int pos)} to get same.
	 * @return AdBreak instance if any ads break is set.
	 */
	public AdBreak getNearestPreviousAdBreak(int streamTimeWithAds) {
		AdBreak currentAdBreak = null;
		// Returns the last break in list order whose start is at or before the given time. That is
		// the nearest previous break only when the list is sorted by start time.
		ArrayList<AdBreak> arrAdBreak = adSchedule.getAdBreaks();
		for (AdBreak adBr : arrAdBreak) {
			if (streamTimeWithAds >= adBr.getStartTime()) {
				if (currentAdBreak != null && adBr.getStartTime() > currentAdBreak.getStartTime()) {
					currentAdBreak = adBr;
					continue;
				}
				currentAdBreak = adBr;
			}
		}
		return currentAdBreak;
	}

	/**
	 * Returns the list of adbreaks provided in stream. get the complete collection of ad-breaks for this stream.
	 * 
	 * @return ArrayList of {@see AdBreak} instances.
	 */
	public ArrayList<AdBreak> getAdBreaks() {
		return this.adSchedule != null ? this.adSchedule.getAdBreaks() : null;
	}

	/**
	 * Returns the stream time without ads. Use it to get streamtime without ads when you have stream time inclusive of ads.
	 * 
	 * @param pos
	 *            stream time with ads in seconds.
	 * @return stream time in seconds with out ads. For example system might need stream time with out ads to save "resume" time for content.
	 */
	public int getStreamTimeWithoutAds(int pos) {
		// For example, breaks at 30s (15s) and 100s (20s) with pos 110: 15 + 10 = 25 seconds of
		// ads, so 85 is returned. Results below 0 are clamped to 0.
		int adDuration = 0;
		for (AdBreak ad : adSchedule.getAdBreaks()) {
			if (ad.getStartTime() < pos && (ad.getStartTime() + ad.getDuration()) <= pos) {
				adDuration = adDuration + ad.getDuration();
			} else if (ad.getStartTime() < pos && (ad.getStartTime() + ad.getDuration()) > pos) {
				adDuration = adDuration + (pos - ad.getStartTime());
			}

		}
		int streamTimeWithoutAds = pos - adDuration;
		return streamTimeWithoutAds >= 0 ? streamTimeWithoutAds : 0;
	}

	/**
	 * Returns the stream time with ads. Use it to get stream time with ads when you have stream times without ad.
	 * 
	 * @param pos
	 *            stream time in seconds without ads.
	 * @return stream time in seconds including ads for this stream.
	 * 
	 */
	public int getStreamTimeWithAds(int pos) {
		ArrayList<AdBreak> adBreaks = adSchedule.getAdBreaks();
		// Each start is compared with the already shifted time, so breaks must be in start order.
		// For example, pos 90 with breaks 30s/15s and 100s/20s gives 105 and then 125.
		int streamTimeWithAds = pos;
		for (AdBreak ad : adBreaks) {
			// compared against the time including the ads counted so far
			if (ad.getStartTime() <= streamTimeWithAds) {
				streamTimeWithAds = streamTimeWithAds + ad.getDuration();
			}
		}
		return streamTimeWithAds;
	}

	/**
	 * Call this function to clear stream and resources allocated in stream like notification listeners etc. You must call destroy when you are done with stream to avoid memory leaks.
	 */
	public void destroy() {
		if (scheduler != null) {
			// Stopped first so no further beacons or refreshes run after destroy.
			scheduler.shutdown();
		}
		if (streamStarted) {
			sendCompleteEvents();
		}
		StreamUtils.releaseTracking(trackingContext);
	}

	/**
	 * Call this function when ever stream player time is changed manually or through player. Use it to get notifications for ad break and user events.
	 * 
	 * @param timeInMilliseconds
	 *            in milliseconds provided by media player.
	 */
	public void playerTimeUpdated(int timeInMilliseconds) {
		AdBreakInfo overlayBreak = null;
		// For live streams, start events fire on the first time update. VOD streams never set
		// streamStarted here.
		if (streamInfo.type == Type.LIVE && !streamStarted) {
			sendStartEvents();
			streamStarted = true;
		}
		// Rounded to the nearest second (1499 ms becomes 1, 1500 ms becomes 2). Repeated updates
		// within the same second are ignored.
		int timeInSeconds = (int) Math.round(timeInMilliseconds / 1000.0);
		if (timeInSeconds != lastPlayerSecond) {
			lastPlayerSecond = timeInSeconds;
			AdBreakInfo activeAdBreak = null;
			if (adSchedule != null) {
				if(streamInfo.type == Type.VIDEO_ON_DEMAND){
					AdBreakInfo currentAdBreak = adSchedule.getEventAt(timeInSeconds);

					// If a listener refuses the active break, tracking, ad events, progress and
					// overlays are all skipped for this second.
					if (isAdBreakAllowed(timeInSeconds)) {
						trackAdBreak(currentAdBreak);

						if(currentAdBreak != null && currentAdBreak.getAdEvent() != null){
							notifyAdEvent(currentAdBreak.getAdEvent());
						}

						activeAdBreak = adSchedule.getActiveBreak(timeInSeconds);
						overlayBreak = adSchedule.getOverlayBreak(timeInSeconds);
					}

				}else{
					// For live streams, the break and overlay come from the last ID3 "_start" tag,
					// not from a time lookup.
					activeAdBreak = currentMidRollBreak;
					// For example, an overlay starting at 100s that lasts 10s is cleared from
					// second 111 on.
					if (currentLiveBreak != null && currentLiveBreak.getOverlay() != null && timeInSeconds > currentLiveBreak.getOverlay().getStartTime() + currentLiveBreak.getOverlay().getDuration()) {
						currentLiveBreak = null;
					}
					overlayBreak = currentLiveBreak;
				}
				if(activeAdBreak != null){
					notifyAdBreakProgress(activeAdBreak.getAdBreak(), timeInSeconds);
				}
				
				// Without a container, overlays are neither shown nor hidden.
				if(overlayContainer != null){
					if (overlayBreak != null) {
						showOverlay(overlayBreak.getOverlay(), timeInSeconds);
					} else if (activeOverlay != null) {
						activeOverlay.hide(overlayContainer);
					}
				}
			}
		}
	}

	/**
	 * Call this function when ID3 metadata has been received. Use it to make ads working on live stream.
	 * 
	 * @param data
	 *            tag data received from stream.
	 * @param pts
	 *            time stamp ms.
	 */
	public void onID3Metadata(ByteBuffer data, int pts) {
		// Requires streamInfo to have loaded.
		if (streamInfo.type == Type.LIVE) {
			String tag = extractMetadataText(data);
			if (tag != null && tag.length() > 0) {
				handleTimedMetadata(tag, pts);
			}
		}
	}

	private void trackAdBreak(AdBreakInfo adBreakInfo) {
		if (adBreakInfo != null && adBreakInfo.getTrackingUrls() != null && !adBreakInfo.getTrackingUrls().isEmpty()) {
			StreamUtils.pingUrls(trackingContext, adBreakInfo.getTrackingUrls());
		}
	}

	private void handleTimedMetadata(String data, int pts) {
		// Truncated to whole seconds, so 2999 ms becomes 2.
		int timeInSeconds = Integer.valueOf(pts) / 1000;
		lastPlayerSecond = -1;
		if (adSchedule == null) {
			return;
		}
		AdBreakInfo adBreakInfo = adSchedule.getEventForTag(data);
		trackAdBreak(adBreakInfo);

		if(adBreakInfo != null && adBreakInfo.getAdEvent() != null){
			notifyAdEvent(adBreakInfo.getAdEvent());
		}

		adSchedule.updateTag(data, timeInSeconds);
		// Only "_start" tags set the current breaks. A tag can set the mid-roll break, the overlay
		// break, or both.
		if (data.contains("_start")) {
			if (adBreakInfo != null) {
				if (adBreakInfo.getAdBreak() != null) {
					this.currentMidRollBreak = adBreakInfo;
				}
				if (adBreakInfo.getOverlay() != null) {
					this.currentLiveBreak = adBreakInfo;
				}
			}
		}
	}

	private String extractMetadataText(ByteBuffer data) {
		String metadataStr = "";
		String rawStr = "";
		Charset charset = Charset.forName("UTF-8");
		CharsetDecoder decoder = charset.newDecoder();
		int pos;
		try {
			// Decoding advances the buffer, so the position is restored for the caller. A failed
			// decode leaves rawStr empty and returns "".
			pos = data.position();
			rawStr = decoder.decode(data).toString();
			data.position(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Keeps the text from the first "mdialog_" onward, trimmed. The result is empty when the
		// marker is absent.
		int start = rawStr.indexOf("mdialog_", 0);
		Log.v("mDialogSDK", "### Data: " + rawStr + rawStr.indexOf("mdialog_", 0));

		if (start >= 0) {
			try {
				metadataStr = rawStr.substring(start).trim();
			} catch (IndexOutOfBoundsException e) {

			}
		}
		return metadataStr;
	}

	void initUrls(String manifest_url) {
		try {
			manifestURL = new URL(manifest_url + "/manifest.m3u8");
			hdManifestURL = new URL(manifest_url + "/hd_manifest.m3u8");
			lowManifestURL = new URL(manifest_url + "/low_manifest.m3u8");
			streamURL = new URL(manifest_url);
			timedMetadataEventsURL = new URL(manifest_url + "/timed_metadata_events.json");
			streamTimeEventsURL = new URL(manifest_url + "/stream_time_events.json");
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}

	}

	void start() throws ApiException {
		// Stream info must load first because loadAdSchedule and the live check read
		// streamInfo.type.
		loadStreamInfo();
		loadAdSchedule();
		if (streamInfo.type == Type.LIVE) {
			startHeartbeats();
		}
	}

	private void setupPreRoll() {
		if (preRollStream != null) {
			// The pre-roll is always treated as VOD, using the schedule from the main stream info.
			// It shares the same listener list object.
			preRollStream.adSchedule = streamInfo.preRollSchedule;
			preRollStream.streamInfo = new StreamInfo(Stream.Type.VIDEO_ON_DEMAND, 0, null, null, null);
			preRollStream.adBreakListeners = adBreakListeners;
			preRollStream.setOverlayContainerView(overlayContainer);
		}
	}

	private void loadStreamInfo() throws ApiException {
		this.streamInfo = StreamLoader.loadStreamInfo(this.streamURL.toExternalForm());
		setupPreRoll();
	}

	private void loadAdSchedule() {
		try {
			if (this.streamInfo.type == Type.LIVE) {
				// Loading is skipped while the app is in the background, but the next refresh is
				// still scheduled.
				if (!appInBackground) {
					try {
						this.adSchedule = StreamLoader.loadAdSchedule(this.timedMetadataEventsURL.toExternalForm(), Type.LIVE);
					} catch (ApiException ex) {
						ex.printStackTrace();
					}
				}
				// Each completed run schedules the next one, every liveRefreshSeconds, until the
				// scheduler shuts down.
				scheduler.schedule(liveRefreshTask, liveRefreshSeconds, TimeUnit.SECONDS);
			} else {
				adSchedule = StreamLoader.loadAdSchedule(this.streamTimeEventsURL.toExternalForm(), Stream.Type.VIDEO_ON_DEMAND);
			}
		} catch (ApiException ex) {
			ex.printStackTrace();
		}
	}

	private Runnable liveRefreshTask = new Runnable() {
		public void run() {
			loadAdSchedule();
		}
	};

	private void startHeartbeats() {
		try {
			ArrayList<Heartbeat> arrHeartBeat = this.streamInfo.beacons.get("heartbeats");

			if (arrHeartBeat != null) {
				for (Heartbeat hb : arrHeartBeat) {
					// The beacon is sent when the task is built, unless the app is in the
					// background. The background flag is captured at that moment. The scheduled
					// run reschedules only its own heartbeat.
					scheduler.schedule(new HeartbeatTask(hb, appInBackground), hb.interval, TimeUnit.SECONDS);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private class BeaconTask implements Runnable {

		private final String beaconUrl;

		BeaconTask(String beaconUrl) {
			this.beaconUrl = beaconUrl;
		}

		public void run() {
			try {
				StreamLoader.sendBeacon(beaconUrl);
			} catch (RequestException ex) {
				// A failed beacon reaches listeners as streamExpired.
				notifyStreamExpired(ex.getMessage());
			}
		}
	}

	private class HeartbeatTask implements Runnable {

		private final String beaconUrl;

		private final Heartbeat heartbeat;

		HeartbeatTask(Heartbeat heartbeat, boolean inBackground) {
			this.heartbeat = heartbeat;
			beaconUrl = heartbeat.url;
			if (!inBackground) {
				sendBeacon();
			}
		}

		public void run() {
			try {
				scheduler.schedule(new HeartbeatTask(heartbeat, appInBackground), heartbeat.interval, TimeUnit.SECONDS);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void sendBeacon() {
			try {
				StreamLoader.sendBeacon(beaconUrl);
			} catch (RequestException ex) {
				notifyStreamExpired(ex.getMessage());
			}
		}
	}

	void notifyStreamExpired(String message) {
		// Listeners are called on the thread that raised the event, either the request thread or
		// the scheduler.
		for (int i = 0; i < streamLoadedListeners.size(); i++) {
			streamLoadedListeners.get(i).streamExpired(message);
		}
	}

	void notifyStreamLoaded() {
		for (int i = 0; i < streamLoadedListeners.size(); i++) {
			streamLoadedListeners.get(i).streamLoaded();
		}
	}

	void notifyStreamFailed(String message) {
		for (int i = 0; i < streamLoadedListeners.size(); i++) {
			streamLoadedListeners.get(i).streamFailed(message);
		}
	}

	private boolean isAdBreakAllowed(int second) {
		boolean areAllowed = true;
		AdBreakInfo activeAdBreakInfo = adSchedule.getActiveBreak(second);
		if (activeAdBreakInfo != null && activeAdBreakInfo.getAdBreak() != null) {
			AdBreak activeAdBreak = activeAdBreakInfo.getAdBreak();
			for (int y = 0; y < adBreakListeners.size(); y++) {
				AdBreakListener listener = adBreakListeners.get(y);
				// The && short-circuits, so once one listener refuses, the remaining listeners are
				// not asked. Outside an active break the result is always true.
				areAllowed = areAllowed && listener.streamShouldProcessAdBreak(activeAdBreak);
			}
		}
		return areAllowed;
	}

	private void notifyAdBreakProgress(AdBreak adBreak, Integer second) {
		for (int i = 0; i < adBreakListeners.size(); i++) {
			AdBreakListener listener = adBreakListeners.get(i);
			// For example, a break at 60s lasting 30s, at second 75, leaves 15. A value of 0 marks
			// the break as watched.
			Integer streamTimeLeft = adBreak.getStartTime() + adBreak.getDuration() - second;
			if (streamTimeLeft == 0) {
				adBreak.setUnwatched(false);
			}
			listener.adBreakProgressed(adBreak, streamTimeLeft);
		}
	}
	
	private void notifyAdEvent(AdEvent adEvent) {
		for (int i = 0; i < adBreakListeners.size(); i++) {
			adBreakListeners.get(i).adEventStarted(adEvent);
		}
	}

	private void showOverlay(OverlayAd overlay, Integer second) {
		if (activeOverlay != null && activeOverlay != overlay) {
			activeOverlay.hide(overlayContainer);
		}
		activeOverlay = overlay;
		activeOverlay.setTrackingContext(trackingContext);
		// Same computation as for ad breaks: start plus duration minus the current second.
		Integer streamTimeLeft = overlay.getStartTime() + overlay.getDuration() - second;
		overlay.show(overlayContainer, streamTimeLeft);
	}

	private void sendStartEvents() {
		if (streamInfo != null) {
			ArrayList<String> arrEvent = streamInfo.trackingEvents.get("start");
			StreamUtils.pingUrls(trackingContext, arrEvent);
		}
	}

	private void sendCompleteEvents() {
		if (streamInfo != null) {
			ArrayList<String> arrEvent = streamInfo.trackingEvents.get("complete");
			StreamUtils.pingUrls(trackingContext, arrEvent);
		}
	}
	
	/**
	 * StreamType enum for defining different stream types.
	 */
	public enum Type {
		VIDEO_ON_DEMAND, LIVE;

		public static Stream.Type fromString(String type) {
			// Any value other than "vod" counts as LIVE. A null type throws.
			return type.equals("vod") ? Stream.Type.VIDEO_ON_DEMAND : Stream.Type.LIVE;
		}
	}

}
