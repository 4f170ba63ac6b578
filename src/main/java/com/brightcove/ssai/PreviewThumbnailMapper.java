/*
 * Converts the thumbnail URL entries in a VMAP document's extensions into preview thumbnail
 * formats, then stores the list on a video's properties under previewThumbnailSources. The nested
 * mapper turns each entry into a format, and entries it maps to EMPTY are dropped before storing.
 */
package com.brightcove.ssai;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brightcove.iabparser.common.Extensions;
import com.brightcove.iabparser.ssai.ThumbnailURL;
import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.captioning.PreviewThumbnailFormat;
import com.brightcove.player.model.Video;
import com.brightcove.player.util.functional.Function;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewThumbnailMapper {

    public ThumbnailFormatMapper formatter = new ThumbnailFormatMapper();

    public void attachPreviewThumbnails(@NonNull Video video, @NonNull VMAP vmap) {
        Objects.requireNonNull(video, "Video cannot be null");
        Objects.requireNonNull(vmap, "VMAP cannot be null");

        Extensions extensions = vmap.getExtensions();
        // Missing extensions or a missing list give an empty list, so the property is still set,
        // to an empty list.
        List<ThumbnailURL> thumbnails = extensions != null && extensions.getThumbnailURLList() != null ?
                extensions.getThumbnailURLList() :
                Collections.emptyList();

        List<PreviewThumbnailFormat> formats = new ArrayList<>();
        for (ThumbnailURL thumb : thumbnails) {
            PreviewThumbnailFormat format = formatter.apply(thumb);
            // This is a reference comparison, so only the EMPTY constant the mapper returns is
            // filtered out.
            if (format != PreviewThumbnailFormat.EMPTY) {
                formats.add(format);
            }
        }

        // Replaces any earlier value stored under this key.
        video.getProperties().put("previewThumbnailSources", formats);
    }

    /**
     * An entry with a null or empty URL maps to EMPTY; any other entry keeps its width, height and
     * bandwidth as given.
     */
    public static class ThumbnailFormatMapper implements Function<ThumbnailURL, PreviewThumbnailFormat> {

        @NonNull
        @Override
        public PreviewThumbnailFormat apply(@NonNull ThumbnailURL thumbnailURL) {
            Objects.requireNonNull(thumbnailURL, "ThumbnailURL cannot be null");

            String urlString = thumbnailURL.getUrl();
            if (TextUtils.isEmpty(urlString)) {
                return PreviewThumbnailFormat.EMPTY;
            }

            return new PreviewThumbnailFormat(Uri.parse(urlString), thumbnailURL.getWidth(),
                    thumbnailURL.getHeight(), thumbnailURL.getBandwidth());
        }
    }

}
