/*
 * Drives server-side ad playback for one BaseVideoView at a time. processVideo first releases the
 * previous video's components, then does one of three things: it refetches the video through
 * Catalog when its manifest TTL is invalid, hands a live-like video to a LiveSsaiComponent, or
 * asks SsaiVideoProcessor for the VMAP. Both the live and the VMAP paths report back through
 * vmapCallback. Its onSuccess builds the per-video timeline, marker, break, ad and tracking
 * components, attaches them to the shared ticker, swaps the source selector for non-dynamic ads,
 * emits adDataReady and adds the video to the view. removeListeners tears these components down
 * again, and every failure is reported through emitError.
 */
package com.brightcove.ssai;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.Catalog;
import com.brightcove.player.edge.VideoListener;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.metadata.TextInformationFrameListener;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.HttpRequestConfig;
import com.brightcove.player.network.HttpService;
import com.brightcove.player.util.Convert;
import com.brightcove.player.util.VideoUtil;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.analytics.AdViewabilityComponent;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.ad.AdUnit;
import com.brightcove.ssai.ad.TrackingEventType;
import com.brightcove.ssai.controller.DefaultSourceSelector;
import com.brightcove.ssai.data.model.AdRequest;
import com.brightcove.ssai.data.source.AdDataCallback;
import com.brightcove.ssai.live.LiveSsaiComponent;
import com.brightcove.ssai.seek.SeekComponent;
import com.brightcove.ssai.timeline.AdTimelineComponent;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.block.TimelineBlock;
import com.brightcove.ssai.timeline.ticker.Ticker;
import com.brightcove.ssai.timeline.ticker.TickerFactory;
import com.brightcove.ssai.tracking.BeaconSender;
import com.brightcove.ssai.tracking.timed.TrackingController;
import com.brightcove.ssai.tracking.timed.TrackingTriggers;
import com.brightcove.ssai.tracking.ui.TrackingUi;
import com.brightcove.ssai.ui.AdControlsUi;
import com.brightcove.ssai.ui.AdMarkersComponent;
import com.brightcove.ssai.ui.AdOverlayConfig;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Emits(events = {"adDataReady", "adError", "error", "registerPlugin"})
@ListensFor(events = {"didSelectSource", "didSetSource", "startAdBreak"})
@Instrumented
public class SSAIComponent extends AbstractComponent {

    // Log tag passed to LogInstrumentation by this class and by its PlayheadListener.
    public static final String TAG = "j";
    public final BaseVideoView videoView;
    // Created once from the video view and kept for the component's whole life. Per-video handlers
    // are added to it in vmapCallback.onSuccess, and removeListeners resets it before the next
    // video.
    public final Ticker ticker;
    public final TickerSeekComponent tickerSeek;
    public final EventEmitter playerEmitter;
    // The per-video fields below are null until vmapCallback.onSuccess assigns them, and
    // removeListeners sets them back to null, so any code reading them must check for null.
    public AdBreakComponent breakController;
    public SeekComponent seekController;
    public VastAdComponent timedController;
    public LinearAdComponent ssaiController;
    public TrackingUi<TrackingController> trackingUi;
    public AdTimelineComponent timeline;
    public AdMarkersComponent adUi;
    public AdViewabilityComponent analytics;
    // Installed on the view's source controller only when the ad request is not dynamic.
    public final DefaultSourceSelector ssaiSelector;
    public AdBreakEventComponent adController;

    public final SsaiVideoProcessor ssaiVideoProcessor;

    // Non-null only on the live path; onSuccess uses this to choose between orchestrator-driven
    // overlays and fixed marker settings.
    public LiveSsaiComponent liveOrchestrator;
    public final HttpService httpService;

    @NonNull public final AdControlsUi controlsUi;

    public SSAIComponent(@NonNull Context context, @NonNull BaseVideoView videoView) {
        super(videoView.getEventEmitter(), SSAIComponent.class);
        this.videoView = videoView;
        this.analytics = new AdViewabilityComponent(this.getEventEmitter());
        httpService = new HttpService();
        // The ticker must exist before tickerSeek, which wraps it, and before bindTicker at the
        // end of the constructor.
        ticker = TickerFactory.createTicker(videoView);
        tickerSeek = new TickerSeekComponent(eventEmitter, ticker);
        playerEmitter = videoView.getEventEmitter();
        ssaiSelector = new DefaultSourceSelector();
        ssaiVideoProcessor = new SsaiVideoProcessor();
        controlsUi = new AdControlsUi(context, eventEmitter);
        // Registered once for the component's lifetime rather than per video, which is why
        // PlayheadListener null-checks every per-video field it reads.
        playerEmitter.on("completed", new PlayheadListener());
        registerPlugin();
        bindTicker();
    }

    // Re-resolves the video through Catalog, by ID first and otherwise by reference ID. The
    // listener copies the fresh data onto the original Video object rather than using newVideo,
    // then re-enters processVideo with it.
    public final void fetchVideo(final Video video) {

        VideoListener listener = new VideoListener() {
            @Override
            public void onVideo(Video newVideo) {
                Map<String, Object> videoProperties = video.getProperties();
                // Stamps the fetch time in milliseconds onto the video before processVideo repeats
                // its manifest TTL check.
                videoProperties.put("manifestTimestamp", System.currentTimeMillis());
                // replace the existing sources with the freshly fetched ones
                video.getSourceCollections().clear();
                // Clearing first means no source collections from the stale manifest survive
                // alongside the fetched ones.
                video.getSourceCollections().putAll(newVideo.getSourceCollections());
                if (videoProperties.containsKey("preferredDeliveryType")) {
                    // The stored value is cast directly, so any preferredDeliveryType that is not
                    // a DeliveryType throws ClassCastException here.
                    DeliveryType type = (DeliveryType)videoProperties.get("preferredDeliveryType");
                    VideoUtil.filterSourcesOnDeliveryType(video, type);
                }

                processVideo(video);
            }

        };

        Catalog catalog = Catalog.getInstance();
        HttpRequestConfig httpRequestConfig = HttpRequestConfig.getInstance();

        // Without a Catalog nothing can be fetched, so only an error event is emitted and
        // processing stops. errorExtra is added only when the request config equals the empty
        // config.
        if (catalog == null) {
            LogInstrumentation.e(TAG, "Catalog object is null. A non-null Catalog object is required.");
            Map<String, Object> properties = new HashMap<>();
            properties.put("errorMessage", "Catalog object is null. A non-null Catalog object is required.");
            if (httpRequestConfig.equals(HttpRequestConfig.empty())) {
                LogInstrumentation.i(TAG, "HttpRequestConfig object is empty.");
                properties.put("errorExtra", "HttpRequestConfig object is empty.");
            }
            eventEmitter.emit("error", properties);
            return;
        }

        if (!TextUtils.isEmpty(video.getId())) {
            catalog.findVideoByID(video.getId(), httpRequestConfig, listener);
        } else if (!TextUtils.isEmpty(video.getReferenceId())) {
            catalog.findVideoByReferenceID(video.getReferenceId(), httpRequestConfig, listener);
        } else {
            LogInstrumentation.e(TAG, "Either a Video ID or Reference ID property is required.");
            Map<String, Object> properties = new HashMap<>();
            properties.put("errorMessage", "Either a Video "
                + "ID or Reference ID property is required.");
            eventEmitter.emit("error", properties);
        }
    }

    // Always emits error. It first also emits adError when a current ad schedule exists and an ad
    // unit covers the playhead. Both events share one properties map, so in that case the error
    // event carries adInsights as well.
    public final void emitError(String message, Throwable cause) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("errorMessage", message);
        properties.put("error", cause);

        if (timeline != null && timeline.getCurrentAd() != null) {
            AdTimeline adTimeline = timeline.getCurrentAd();
            // Can return null when the playhead sits between ads, in which case only the plain
            // error event is sent.
            AdUnit adUnit = adTimeline.findAdAt(videoView.getCurrentPositionLong());
            if (adUnit != null) {
                properties.put("adInsights", analytics.buildAdInsight("ad_error", adTimeline, adUnit));
                eventEmitter.emit("adError", properties);
            }
        }
        eventEmitter.emit("error", properties);
    }

    /**
     * So the tickerSeek can track the stream's seek behavior.
     */
    public final void bindTicker() {
        // Runs in the constructor and again in resetForNewVideo, straight after removeListeners
        // has reset the ticker.
        ticker.addListener(tickerSeek.getTickHandler());
    }

    /**
     * Prepares the given video for SSAI playback.
     *
     * @param video the active video
     */
    public void processVideo(@NonNull Video video) {
        // The @NonNull annotation is not enforced at runtime, so a null video is reported through
        // emitError with a NullPointerException instead of being thrown.
        if (video == null) {
            final String msg = "The Video object is null";
            emitError(msg, new NullPointerException(msg));
            return;
        }
        // Reset happens before any branch, so the previous video's components are released even
        // when a refetch is chosen. The refetch then re-enters here and resets a second time.
        resetForNewVideo();
        // An invalid TTL defers all processing to fetchVideo, whose catalog callback calls
        // processVideo again with the refreshed video.
        if (!VideoUtil.isManifestTtlValid(video)) {
            fetchVideo(video);
            return;
        }
        // The live path marks analytics as mid-roll and constructs the orchestrator with
        // vmapCallback. Any exception from that constructor goes to emitError and leaves
        // liveOrchestrator null.
        if (LiveVideoChecker.isLiveVideo(video)) {
            try {
                analytics.setMidRoll(true);
                liveOrchestrator = new LiveSsaiComponent(videoView, video, vmapCallback);
                LogInstrumentation.v("SSAIComponent", "Ending SSAIComponent try for mLiveVideoOrchestrator in processVideo(video)");
            } catch (Exception e) {
                emitError(e.getMessage(), e);
            }
        } else {
            LogInstrumentation.v("SSAIComponent", "Starting SSAIComponent mSSAIVideoProcessor requestSSAI call in processVideo(video)");
            // The VMAP path marks analytics as not mid-roll; the processor reports success or
            // failure asynchronously through vmapCallback.
            analytics.setMidRoll(false);
            ssaiVideoProcessor.requestSsai(video, ssaiSelector, vmapCallback);
            LogInstrumentation.v("SSAIComponent", "Ending SSAIComponent mSSAIVideoProcessor requestSSAI call in processVideo(video)");
        }
    }

    // Shared by the live and the VMAP paths. Each success replaces all per-video components, which
    // relies on processVideo having cleared the old ones first.
    public final AdDataCallback<Pair<AdRequest, Timeline>> vmapCallback = new AdDataCallback<Pair<AdRequest, Timeline>>() {

        // The event argument is unused; only the captured selector is reapplied.
        private void applySourceSelector(SourceSelector selector, Event event) {
            videoView.getSourceController().setSourceSelector(selector);
        }

        @Override
        public void onSuccess(Pair<AdRequest, Timeline> data) {
            AdRequest request = data.first;
            Timeline adSchedule = data.second;
            boolean isDynamicAd = request.getType() == Timeline.TimelineType.DYNAMIC;

            timeline = new AdTimelineComponent(videoView, adSchedule);
            adUi = new AdMarkersComponent(videoView, timeline);
            analytics.setPodDuration(adSchedule.getPayloadLength());
            analytics.setAdOverlayView(videoView);
            // Built after timeline exists because it is constructed from it and later receives ad
            // callbacks from it.
            breakController = new AdBreakComponent(
                eventEmitter,
                timeline
            ).setAnalyticsReporter(analytics);
            adController = AdBreakEventComponent.create(playerEmitter, adSchedule).setAnalytics(analytics);
            timedController = VastAdComponent.create(playerEmitter, adSchedule);
            ssaiController = LinearAdComponent.create(playerEmitter, adSchedule).setAnalytics(analytics);
            TrackingController trackingController = TrackingController.create(
                adSchedule,
                BeaconSender.create(httpService),
                TrackingTriggers.createTriggers(playerEmitter)
            );
            trackingUi = TrackingUi.create(getEventEmitter(), trackingController);
            // Handlers are registered in a nested order: start handlers for the ad, timed and
            // linear controllers, then tracking, then the end handlers in reverse order.
            ticker.addListener(adController.getStartHandler());
            ticker.addListener(timedController.getStartHandler());
            ticker.addListener(ssaiController.getStartHandler());
            ticker.addListener(trackingUi.getTrackingController());
            ticker.addListener(ssaiController.getEndHandler());
            ticker.addListener(timedController.getEndHandler());
            ticker.addListener(adController.getEndHandler());

            // On the live path the orchestrator feeds overlay configuration and tracking over
            // time. Otherwise markers get a fixed configuration with countdown, learn more and
            // skip all enabled.
            if (liveOrchestrator != null) {
                liveOrchestrator.addOverlayConfigListener(adUi);
                liveOrchestrator.addTrackingListener(trackingController);
            } else {
                adUi.setAdMarkers(new AdOverlayConfig.Builder()
                    .setCountdownEnabled(true)
                    .setLearnMoreEnabled(true)
                    .setSkipEnabled(true)
                    .build());
            }
            // Seek events are forwarded to the timeline's seek listener, and the timeline and
            // break controller observe each other.
            seekController = new SeekComponent(playerEmitter, adSchedule);
            seekController.addObserver(timeline.getSeekListener());
            timeline.addAdListener(adUi);
            timeline.addAdListener(breakController);
            breakController.addPlaybackListener(timeline);
            ticker.addListener(timeline);

            // Captures the selector in use before it is swapped below. After the next
            // didSelectSource the captured selector is restored, so ssaiSelector governs a single
            // source selection only.
            if (!isDynamicAd) {
                SourceSelector selector = videoView.getSourceController().getSourceSelector();
                SSAIComponent.this.addOnceListener("didSelectSource", event -> {
                    applySourceSelector(selector, event);
                });
            }

            // Must run after the once listener is registered, otherwise the captured selector
            // would already be ssaiSelector.
            if (!isDynamicAd) {
                videoView.getSourceController().setSourceSelector(ssaiSelector);
            }
            Map<String, Object> properties = new HashMap<>();
            properties.put("vmapResponse", request.getVmap());
            properties.put("vmapTimeline", adSchedule);
            // adDataReady carries the VMAP response and the timeline, and fires before the
            // request's video is added to the view.
            eventEmitter.emitNow("adDataReady", properties);
            videoView.add(request.getVideo());
            // Markers are published from the schedule's cut points only after the video has been
            // added.
            adUi.publishMarkers(adSchedule.getCutPoints());
        }

        @Override
        public void onError(Throwable cause) {
            // Every ad-data failure, whether from the processor or the live orchestrator, ends up
            // in emitError.
            emitError(cause.getMessage(), cause);
        }
    };

    // Called once from the constructor, announcing this plugin under the name ssai.
    public final void registerPlugin() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("pluginName", "ssai");
        eventEmitter.emit("registerPlugin", properties);
    }

    public final void resetForNewVideo() {
        // Turns off text information frame handling on the display before the old components are
        // torn down.
        videoView.getVideoDisplay().setTextInformationFrameListener(TextInformationFrameListener.DISABLED);
        removeListeners();
        bindTicker();
    }

    /**
     * Resets the ticker and releases the components created for the current video.
     */
    @Override
    public void removeListeners() {
        // Each block null-checks its component, so this can run before any ad data arrived or
        // twice in a row. The timeline is also reset, not just detached.
        ticker.reset();

        if (trackingUi != null) {
            trackingUi.removeListeners();
            trackingUi = null;
        }
        if (ssaiController != null) {
            ssaiController.removeListeners();
            ssaiController = null;
        }
        if (timedController != null) {
            timedController.removeListeners();
            timedController = null;
        }
        if (adController != null) {
            adController.removeListeners();
            adController = null;
        }
        if (timeline != null) {
            timeline.removeListeners();
            timeline.resetState();
            timeline = null;
        }
        if (adUi != null) {
            adUi.removeListeners();
            adUi = null;
        }
        if (breakController != null) {
            breakController.removeListeners();
            breakController = null;
        }
        if (seekController != null) {
            seekController.removeListeners();
            seekController = null;
        }
        // The orchestrator's overlay and tracking listeners are cleared before its own listeners
        // are removed and the reference is dropped.
        if (liveOrchestrator != null) {
            liveOrchestrator.clearOverlayListeners();
            liveOrchestrator.clearTrackingListeners();
            liveOrchestrator.removeListeners();
            liveOrchestrator = null;
        }
    }

    // Handles the player's completed event, which may arrive when the ad tracking and end handlers
    // have not fired for the final position.
    @Instrumented
    public final class PlayheadListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            // The playhead is read from playheadPositionLong in the completed event's properties.
            long playheadPosition = Convert.toLong(event.properties.get("playheadPositionLong"));
            // The overrun check runs before the end handlers are forced.
            checkAdEnd(playheadPosition);
            updateTrackers(playheadPosition);
        }

        /**
         * If updating is required at time of completion.
         *
         * @param position a time
         */
        public final void updateTrackers(long position) {
            // Only when the ticker is no longer running, because otherwise the ticker delivers
            // positions itself. Each controller that is non-null and active gets its end handler
            // called with the position as both old and new value, for example 60000 to 60000.
            if (!ticker.isRunning()) {
                for (TimelineAdComponent controller : new TimelineAdComponent[]{
                    timedController,
                    adController,
                    ssaiController
                }) {
                    if (controller != null && controller.isActive()) {
                        controller.getEndHandler().onPositionChanged(position, position);
                    }
                }
            }
        }

        /**
         * In case the end of an ad is set beyond the full video duration.
         *
         * @param position a time
         */
        public final void checkAdEnd(long position) {
            if (trackingUi != null) {
                TrackingController trackingController = trackingUi.getTrackingController();
                if (trackingController != null) {
                    // Looks up the tracking block at the completion position. If its ad pod ends
                    // later than that position, for example at 61000 ms when playback completed at
                    // 60000 ms, the pod can never reach its end, so COMPLETE linear beacons are
                    // sent directly for the ad found at that position.
                    TimelineBlock currentBlock = trackingController.getTimeline()
                        .getBlockAt(position);
                    if (currentBlock != null && currentBlock.getAdPod()
                        .getEndTime() > position) {
                        LogInstrumentation.w(TAG, "The absolute end position of the ad is " +
                            "longer than the actual video duration");
                        AdUnit ad = currentBlock
                            .getAdPod()
                            .findAdAt(position);
                        // No beacon is sent when no ad unit of the pod covers the completion
                        // position.
                        if (ad != null) {
                            TrackingEventType event = TrackingEventType.COMPLETE;
                            List items = ad.getTrackingItems(event, AdUnit.TrackingType.LINEAR);
                            TrackingTriggers.sendBeacon(playerEmitter, items, ad, event);
                        }
                    }
                }
            }
        }
    }

}
