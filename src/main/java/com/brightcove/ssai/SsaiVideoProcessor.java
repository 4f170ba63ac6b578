package com.brightcove.ssai;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.controller.NoSourceFoundException;
import com.brightcove.player.controller.SourceSelector;
import com.brightcove.player.edge.BrightcoveTokenAuthorizer;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.ssai.data.model.AdRequest;
import com.brightcove.ssai.data.source.AdDataCallback;
import com.brightcove.ssai.data.source.VmapDataSource;
import com.brightcove.ssai.exception.AdException;
import com.brightcove.ssai.exception.NoSuitableAdSourceException;
import com.brightcove.ssai.timeline.Timeline;
import com.brightcove.ssai.timeline.TimelineFactory;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Processes a Video object whose source has a VMAP property.
 */
@Instrumented
public class SsaiVideoProcessor {
    public static final String TAG = "m";
    /**
     * Insertion order is kept, so parameters are appended in the order they were put.
     */
    public final @NonNull Map<String, String> queryParams = new LinkedHashMap<>();
    // connect and read timeouts, in milliseconds, used when requesting the VMAP manifest
    public int connectTimeout = 10000;
    public int readTimeout = 10000;

    @NonNull
    public URI appendQueryParams(@NonNull URI manifestUri) {
        Uri.Builder uriBuilder = Uri.parse(manifestUri.toString()).buildUpon();

        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return URI.create(uriBuilder.toString());
    }

    /**
     * Failures are reported through the callback rather than thrown. The VMAP fetch completes
     * later, through adDataCallback.
     */
    public void requestSsai(@NonNull final Video video,
        @NonNull SourceSelector selector,
        @NonNull final AdDataCallback<Pair<AdRequest, Timeline>> callback) {
        String errorMessage;

        try {
            final Source ssaiSource = selector.selectSource(video);
            Object vmapData = ssaiSource.getProperties().get("vmap");

            if (vmapData == null) {
                errorMessage = "No VMAP property was found in the Source object";
                throw new NoSuitableAdSourceException(errorMessage);
            }

            URI manifestUri = appendQueryParams(new URI(vmapData.toString()));
            VmapDataSource vmapSource = new VmapDataSource();
            AdDataCallback<VMAP> adDataCallback = new AdDataCallback<VMAP>() {
                @Override
                public void onSuccess(@NonNull VMAP data) {
                    try {
                        String contentUri = getContentUri(data);
                        BrightcoveTokenAuthorizer authorizer = new BrightcoveTokenAuthorizer();
                        String videoToken = authorizer.findAuthorizationToken(video);

                        // The playable URL becomes the content URI named in the VMAP.
                        if (!contentUri.equals(ssaiSource.getUrl())) {
                            ssaiSource.getProperties().put("url", contentUri);
                        }

                        // Both duration properties are set, so LiveVideoChecker later reads this
                        // length through "durationLong".
                        video.getProperties().put("durationLong", getContentLength(data));
                        video.getProperties().put("duration", getContentLength(data));

                        if (videoToken != null) {
                            authorizer.configure(video, videoToken);
                        }
                        PreviewThumbnailMapper mapper = new PreviewThumbnailMapper();
                        mapper.attachPreviewThumbnails(video, data);
                        removeCaptionSources(video);

                        AdRequest request = AdRequest.forStatic(data, video);
                        callback.onSuccess(Pair.create(request, TimelineFactory.create(request)));
                    } catch (Exception e) {
                        callback.onError(e);
                    }
                }

                @Override
                public void onError(@NonNull Throwable cause) {
                    callback.onError(cause);
                }
            };
            vmapSource.fetch(manifestUri, adDataCallback, connectTimeout, readTimeout);
        } catch (NoSourceFoundException | URISyntaxException e) {
            callback.onError(e);
        }
    }

    /**
     * Extracts a content length from the VMAP manifest.
     *
     * @param manifest Manifest to extract Content Length from.
     * @return the length of the content, in milliseconds, or 0.
     *
     * @throws AdException If the content length cannot be extracted from the manifest.
     */
    public final long getContentLength(@NonNull VMAP manifest) throws AdException {
        Extensions extensions = manifest.getExtensions();
        BrightcoveSSAI ssaiExtension =   extensions != null
            ? extensions.getBrightcoveSSAI()
            : null;
        // A missing extension gives "0" and a length of 0. An extension without a content length
        // throws instead.
        String stringLength = ssaiExtension == null ? "0" : ssaiExtension.getContentLength();
        long contentLength = 0;
        if (stringLength == null) {
            throw new AdException("Invalid Brightcove SSAI VMAP. Unable to find the content length");
        }
          //convert to milliseconds, float first because content length might be returned as 1.2 seconds
          try {
            // Seconds to whole milliseconds, rounded down. For example, "12.5" gives 12500. An
            // unparsable string leaves 0.
            contentLength = Double.valueOf(Math.floor(Float.parseFloat(stringLength) * 1000)).longValue();
          } catch (NumberFormatException e) {
            //we still want to return 0 if the content length is not a parsable string
            LogInstrumentation.e(TAG, "Content length was present in the VMAP, but not parseable as a number, returning 0");
          }
        return contentLength;
    }

    /**
     * Returns the content URI of the Brightcove SSAI extension.
     *
     * @param manifest Manifest to extract Content Uri from.
     * @return the content URI of the Brightcove SSAI extension.
     *
     * @throws AdException If there is no Brightcove extension or if the extension is present,
     * but has no content URI.
     */
    @NonNull
    public final String getContentUri(@NonNull VMAP manifest) throws AdException {
        final Extensions extensions = manifest.getExtensions();
        final BrightcoveSSAI ssaiExtension =   extensions != null
            ? extensions.getBrightcoveSSAI()
            : null;
        final String contentUri = ssaiExtension != null ? ssaiExtension.getContentUri() : null;
        if (contentUri == null) {
            throw new AdException("Invalid Brightcove SSAI VMAP. Unable to find the content URI");
        }
        return contentUri;
    }

    public final void removeCaptionSources(@NonNull Video video) {
        video.getProperties().remove("captionSources");
    }
}
