/*
 * Receives timed text metadata frames and, when a frame contains a VMAP element, parses it and
 * passes the results on. A non-empty ad timeline goes to the pod listener. If the player extension
 * has client options, an ad marker event goes to the overlay listener and a tracking config goes
 * to the tracking listener. Frames without a VMAP are ignored, and failures are logged, not
 * thrown.
 */
package com.brightcove.ssai.live;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.ClientOptions;
import com.brightcove.iabparser.ssai.Player;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.metadata.TextInformationFrame;
import com.brightcove.player.metadata.TextInformationFrameListener;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.AdTimeline;
import com.brightcove.ssai.tracking.TrackingConfig;
import com.brightcove.ssai.tracking.TrackingConfigListener;
import com.brightcove.ssai.ui.AdEventSink;
import com.brightcove.ssai.ui.AdMarkerEvent;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

@Instrumented
public class VmapFrameListener implements TextInformationFrameListener {

    public static final String TAG = VmapFrameListener.class.getSimpleName();

    /**
     * DOTALL lets the body span lines. The pattern only tests for presence with find, and the
     * whole frame value, not the captured group, is what gets parsed.
     */
    public static final Pattern VMAP_PATTERN = Pattern.compile("<vmap:VMAP.*>(.*)</vmap:VMAP>",
            Pattern.DOTALL);

    @NonNull
    public final LiveTimelineMapper podMapper;

    @NonNull
    public final AdPodListener podListener;

    @NonNull
    public final AdEventSink overlayConfigListener;

    @NonNull
    public final TrackingConfigListener trackingListener;

    @NonNull
    public final ClientOptionsMapper clientOptionsMapper;

    public VmapFrameListener(@NonNull LiveTimelineMapper podMapper, @NonNull AdPodListener podListener,
                             @NonNull AdEventSink overlayConfigListener, @NonNull TrackingConfigListener trackingListener) {

        this.podMapper = Objects.requireNonNull(podMapper, "TimedAdPodMapper must not be null");
        this.podListener = Objects.requireNonNull(podListener, "TimedAdPodListener must not be null");

        this.overlayConfigListener = Objects.requireNonNull(overlayConfigListener, "AdOverlayConfigListener must not be null");
        this.trackingListener = Objects.requireNonNull(trackingListener, "TrackingConfigListener must not be null");

        this.clientOptionsMapper = new ClientOptionsMapper();
    }

    @Override
    public void onTextInformationFrame(@NonNull TextInformationFrame frame, long playhead) {
        Matcher matcher = VMAP_PATTERN.matcher(frame.value);
        if (matcher.find()) {
            LogInstrumentation.i(TAG, "SSAI Ad Metadata found: " + frame.value);
            try {
                VMAP vmap = new VMAP(frame.value);
                vmap.parse();

                // mapping the vmap into an AdTimeline
                final AdTimeline converted = podMapper.apply(vmap, playhead);
                // Empty results, such as the one for a negative playhead, are not forwarded.
                if (!converted.isEmpty()) {
                    podListener.onTimedAdPod(converted);
                }

                Extensions extension = vmap.getExtensions();
                // If the extensions, the player or the client options are missing, both the
                // overlay dispatch and the tracking dispatch are skipped.
                Player player = extension == null ? null : extension.getPlayer();
                ClientOptions clientOptions = player == null ? null : player.getClientOptions();

                if (clientOptions != null) {
                    AdMarkerEvent overlayConfig = clientOptionsMapper.apply(clientOptions);
                    overlayConfigListener.onAdMarkerEvent(overlayConfig);
                    // The client-only tracking flag decides whether tracking is enabled.
                    trackingListener.onConfigChanged(new TrackingConfig.Builder()
                            .setEnabled(clientOptions.getClientOnlyTracking())
                            .build());
                }
            } catch (XmlPullParserException wtf) {
                LogInstrumentation.w(TAG, "Could not parse ID3 VMAP", wtf);
            } catch (Exception exception) {
                LogInstrumentation.w(TAG, "Error mapping the VMAP", exception);
            }
        }
    }
}
