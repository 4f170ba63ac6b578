/*
 * Builds a track selection override for one video track group. It keeps only tracks that the
 * renderer can decode and the selector parameters allow, with HEVC tracks first in line. create
 * splits the supported tracks into HEVC and other lists. It then merges in each other track unless
 * an HEVC track has the same resolution or an already merged non-HEVC track has the same bitrate.
 * The result is sorted by group index and returned as the override's indices. When no HEVC track
 * is supported, the merge still yields non-HEVC tracks, so the empty override comes back only when
 * nothing passes the checks or the group is null or empty.
 */
package com.brightcove.player.render;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.common.collect.ImmutableList;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link TrackSelectionOverrideCreator} which selects the supported HEVC (H.265) tracks of a
 * track group.
 *
 * <p>We analyze the renderer capabilities and the track selector parameters to filter out
 * unsupported variants.</p>
 *
 * <p>Supported non HEVC variants are added when no HEVC variant has the same resolution and no
 * other added non HEVC variant has the same bitrate.</p>
 */
@Instrumented
public final class InclusiveHEVCVideoTrackSelectionOverride implements TrackSelectionOverrideCreator {

	private static final String TAG = InclusiveHEVCVideoTrackSelectionOverride.class.getSimpleName();
	// Substring identifying HEVC codecs strings.
	private static final String HEVC_CODEC_NAME = "hvc";

	/**
	 * Used only to ask supportsFormat about each track, never to render.
	 */
	@NonNull
	private final MediaCodecVideoRenderer mediaCodecVideoRenderer;

	/**
	 * @param mediaCodecVideoRenderer the {@link MediaCodecVideoRenderer} to analyze.
	 */
	public InclusiveHEVCVideoTrackSelectionOverride(@NonNull MediaCodecVideoRenderer mediaCodecVideoRenderer) {
		this.mediaCodecVideoRenderer = Objects.requireNonNull(mediaCodecVideoRenderer);
	}

	/**
	 * Creates a new {@link InclusiveHEVCVideoTrackSelectionOverride}.
	 *
	 * @param context the {@link Context}
	 * @return The {@link InclusiveHEVCVideoTrackSelectionOverride}
	 */
	public static InclusiveHEVCVideoTrackSelectionOverride create(@NonNull Context context) {
		// The renderer built here uses the default codec selector and serves only the support
		// queries in isSupported.
		Objects.requireNonNull(context);
		MediaCodecSelector mediaCodecSelector = MediaCodecSelector.DEFAULT;
		MediaCodecVideoRenderer tmpRenderer = new MediaCodecVideoRenderer(context, mediaCodecSelector);
		return new InclusiveHEVCVideoTrackSelectionOverride(tmpRenderer);
	}

	/**
	 * Splits the supported tracks of the {@link TrackGroup} by HEVC codec.
	 *
	 * @param group Input group. Unsupported tracks are skipped.
	 */
	private Pair<FormatHolderList, FormatHolderList>
	splitTrackGroupByHevcCodecs(@NonNull TrackGroup group,
	                            DefaultTrackSelector.Parameters parameters) {
		// A track counts as HEVC when its codecs string contains "hvc", as in "hvc1.1.6.L93.B0";
		// "avc1.64001f" goes to the other list.
		FormatHolderList hevcFormatArrayList = new FormatHolderList();
		FormatHolderList formatArrayList = new FormatHolderList();

		for (int i = 0; i < group.length; i++) {
			Format format = group.getFormat(i);

			if (!isSupported(format, parameters)) {
				continue;
			}

			// The holder keeps the track's position in the group, because the override refers to
			// tracks by that index.
			FormatHolder formatHolder = new FormatHolder(i, format);
			String codecs = format.codecs;
			if ((codecs != null) && codecs.contains(HEVC_CODEC_NAME)) {
				hevcFormatArrayList.add(formatHolder);
			} else {
				formatArrayList.add(formatHolder);
			}
		}

		return new Pair<>(hevcFormatArrayList, formatArrayList);
	}

	/**
	 * A field equal to NO_VALUE passes, and each limit is inclusive; for example a width of 1920
	 * fails against a maxVideoWidth of 1280, while 1280 passes.
	 */
	private boolean isSupportedByParametersConstraints(@NonNull Format format, @NonNull DefaultTrackSelector.Parameters parameters) {
		int maxVideoWidth = parameters.maxVideoWidth;
		int maxVideoHeight = parameters.maxVideoHeight;
		int maxVideoFrameRate = parameters.maxVideoFrameRate;
		int maxVideoBitrate = parameters.maxVideoBitrate;

		boolean isLesVideoWidthThanMaxVideoWidth = (format.width == Format.NO_VALUE) || (format.width <= maxVideoWidth);
		boolean isLesVideoHeightThanMaxVideoHeight = (format.height == Format.NO_VALUE) || (format.height <= maxVideoHeight);
		boolean isLesVideoFrameRateThanMax = (format.frameRate == Format.NO_VALUE) || (format.frameRate <= maxVideoFrameRate);
		boolean isLesBitrateThanMaxVideoBitrate = (format.bitrate == Format.NO_VALUE) || (format.bitrate <= maxVideoBitrate);

		return isLesVideoWidthThanMaxVideoWidth
				&& isLesVideoHeightThanMaxVideoHeight
				&& isLesVideoFrameRateThanMax
				&& isLesBitrateThanMaxVideoBitrate;
}

	@SuppressWarnings("deprecation")
	private boolean isSupported(Format format, DefaultTrackSelector.Parameters parameters) {
		if (format == null) {
			return false;
		}

		boolean isSupported = false;
		try {
			// After masking, any level other than the four rejection codes counts as supported. An
			// ExoPlaybackException leaves the result false.
			int rendererSupport = mediaCodecVideoRenderer.supportsFormat(format) & RendererCapabilities.FORMAT_SUPPORT_MASK;
			isSupported = (rendererSupport != RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES) &&
					(rendererSupport != RendererCapabilities.FORMAT_UNSUPPORTED_TYPE) &&
					(rendererSupport != RendererCapabilities.FORMAT_UNSUPPORTED_SUBTYPE) &&
					(rendererSupport != RendererCapabilities.FORMAT_UNSUPPORTED_DRM);
		} catch (ExoPlaybackException e) {
			LogInstrumentation.w(TAG, "Unexpected error occurred when checking Format support", e);
		}

		// With null parameters only the renderer check applies.
		if (parameters != null) {
			isSupported &= isSupportedByParametersConstraints(format, parameters);
		}

		return isSupported;
	}

	@NonNull
	@Override
	public TrackSelectionOverride create(
			@NonNull TrackGroupArray trackGroups,
			int trackGroupIndex,
			DefaultTrackSelector.Parameters parameters) {
		TrackGroup trackGroup = trackGroups.get(trackGroupIndex);
		TrackSelectionOverride override = EMPTY_TRACK_SELECTION_OVERRIDES;

		// A null or empty group skips all work and returns the empty override.
		if (trackGroup != null && trackGroup.length > 0) {
			Pair<FormatHolderList, FormatHolderList> pair = splitTrackGroupByHevcCodecs(trackGroup, parameters);
			FormatHolderList hevcFormatArrayList = pair.first;
			FormatHolderList formatArrayList = pair.second;

			// After this call the first list holds the HEVC tracks plus the accepted non-HEVC
			// tracks, so its size decides whether any override is built.
			FormatHolderList.mergeNonHevcFormatHolders(hevcFormatArrayList, formatArrayList);

			if (hevcFormatArrayList.size() > 0) {
				ImmutableList<Integer> indices = FormatHolderList.indicesOf(hevcFormatArrayList);
				override = new TrackSelectionOverride(trackGroup, indices);
			}
		}

		return override;
	}

	public static final class FormatHolderList extends ArrayList<FormatHolder> {
		public static void mergeNonHevcFormatHolders(FormatHolderList hevcList, FormatHolderList list) {
			hevcList.addAllNonHEVCFormatHolder(list);
		}

		private void addAllNonHEVCFormatHolder(@NonNull FormatHolderList formatHolderList) {
			for (FormatHolder nonHEVCFormatHolder : formatHolderList) {
				addNonHEVCFormatHolder(nonHEVCFormatHolder);
			}
		}

		/**
		 * HEVC holders are ignored here. For example, with an HEVC 1920x1080 track present, a
		 * 1920x1080 AVC track is dropped. A 1280x720 AVC track at 3,000,000 bps is added unless a
		 * non-HEVC track at 3,000,000 bps was merged before it, and two tracks whose bitrate is
		 * NO_VALUE also count as equal.
		 */
		private void addNonHEVCFormatHolder(@NonNull FormatHolder addedNonHEVCHolder) {
			if (FormatHolder.isHevc(addedNonHEVCHolder)) {
				return;
			}

			boolean isUnique = true;
			for (FormatHolder formatHolder : this) {
				if ((FormatHolder.isHevc(formatHolder) && FormatHolder.hasSameResolution(formatHolder, addedNonHEVCHolder)) ||
						(!FormatHolder.isHevc(formatHolder) && FormatHolder.hasSameBitrate(formatHolder, addedNonHEVCHolder))) {
					isUnique = false;
					break;
				}
			}

			if (isUnique) {
				add(addedNonHEVCHolder);
			}
		}

		public static ImmutableList<Integer> indicesOf(FormatHolderList hevcFormatArrayList) {
			return hevcFormatArrayList.getFormatIndices();
		}

		/**
		 * Sorting happens in place, which reorders this list so the indices come out in ascending
		 * group order.
		 */
		private ImmutableList<Integer> getFormatIndices() {
			Collections.sort(this);

			List<Integer> hevcFormatIndices = new ArrayList<>(size());
			for (int i = 0; i < size(); i++) {
				hevcFormatIndices.add(FormatHolder.getIndex(get(i)));
			}

			return ImmutableList.copyOf(hevcFormatIndices);
		}
	}

	public static final class FormatHolder implements Comparable<FormatHolder> {
		private final int index;
		@NonNull
		private final Format format;
		private final boolean isHEVC;

		public FormatHolder(int index, @NonNull Format format) {
			this.index = index;
			this.format = format;
			String codecs = format.codecs;
			// This is the same substring test the split uses, so a holder's flag matches the list
			// it was put in.
			isHEVC = (codecs != null) && codecs.contains(HEVC_CODEC_NAME);
		}

		@Override
		public int compareTo(FormatHolder formatHolder) {
			// Orders by group index; group indices are small non-negative ints, so the subtraction
			// cannot overflow.
			return this.index - formatHolder.index;
		}

		public static int getIndex(FormatHolder holder) {
			return holder.index;
		}

		public static boolean isHevc(FormatHolder holder) {
			return holder.isHEVC();
		}

		public static boolean hasSameBitrate(FormatHolder holder1, FormatHolder holder2) {
			return holder1.isSameBitrate(holder2);
		}

		public static boolean hasSameResolution(FormatHolder holder1, FormatHolder holder2) {
			return holder1.isSameResolution(holder2);
		}

		private boolean isHEVC() {
			return isHEVC;
		}

		private boolean isSameBitrate(@NonNull FormatHolder formatHolder) {
			return formatHolder.format.bitrate == this.format.bitrate;
		}

		private boolean isSameResolution(@NonNull FormatHolder formatHolder) {
			return formatHolder.format.width == this.format.width && formatHolder.format.height == this.format.height;
		}
	}
}
