// Stand-in for the Brightcove player SDK (served by no registry): plays a video view's source with
// ExoPlayer 2.19 and turns the player's state into the SDK's events: didSetSource, bufferingStarted,
// bufferingCompleted, readyToPlay, videoDurationChanged, didPlay (once playing), didPause, progress (every 500 ms
// while playing), didSeekTo, completed, didStop, audioTracks, captionsLanguages (the stream's text
// tracks also join the video's captionSources) and error. It carries
// out the events play, pause, seekTo, stop, setSource, selectAudioTrack and selectClosedCaptionTrack
// unless a listener prevents them.
package com.brightcove.player.display;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.SurfaceView;

import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExoPlayerVideoDisplayComponent extends VideoDisplayComponent {
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final String STREAM_CAPTIONS = "brightcove";

    private final Context context;
    private final SurfaceView surfaceView;
    private final EventEmitter eventEmitter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DefaultTrackSelector trackSelector;
    private ExoPlayer exoPlayer;
    private boolean allowHlsChunklessPreparation = true;
    private Video video;
    private Source source;
    private final List<MediaItem.SubtitleConfiguration> captions = new ArrayList<>();
    private boolean buffering;
    private boolean ready;
    private List<String> audioLanguages = new ArrayList<>();
    private List<String> textLanguages = new ArrayList<>();

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null && exoPlayer.isPlaying()) {
                eventEmitter.emit("progress", positionProperties("playheadPosition", exoPlayer.getCurrentPosition()));
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public ExoPlayerVideoDisplayComponent(SurfaceView surfaceView, EventEmitter eventEmitter) {
        this.context = surfaceView.getContext();
        this.surfaceView = surfaceView;
        this.eventEmitter = eventEmitter;
        this.trackSelector = new DefaultTrackSelector(context);
        eventEmitter.onDefault("setSource", this::setSource);
        eventEmitter.onDefault("play", event -> {
            ExoPlayer player = getExoPlayer();
            if (player.getPlaybackState() == Player.STATE_ENDED) player.seekTo(0);
            player.play();
        });
        eventEmitter.onDefault("pause", event -> getExoPlayer().pause());
        eventEmitter.onDefault("seekTo", event -> getExoPlayer().seekTo(event.getProperties().containsKey("seekPositionLong")
                ? event.getLongProperty("seekPositionLong") : event.getIntegerProperty("seekPosition")));
        eventEmitter.onDefault("stop", event -> {
            if (exoPlayer != null) exoPlayer.stop();
            eventEmitter.emit("didStop");
        });
        eventEmitter.onDefault("selectAudioTrack", event -> trackSelector.setParameters(trackSelector.buildUponParameters()
                .setPreferredAudioLanguage((String) event.getProperty("track"))));
        eventEmitter.onDefault("selectClosedCaptionTrack", event -> {
            BrightcoveCaptionFormat format = event.getProperty("captionFormat", BrightcoveCaptionFormat.class);
            trackSelector.setParameters(trackSelector.buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                    .clearOverridesOfType(C.TRACK_TYPE_TEXT)
                    .setPreferredTextLanguage(format == null ? null : format.language()));
        });
    }

    public ExoPlayer getExoPlayer() {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
            exoPlayer.setVideoSurfaceView(surfaceView);
            exoPlayer.addListener(new PlayerListener());
        }
        return exoPlayer;
    }

    /** Takes effect for the player made for the next source. */
    public void setTrackSelector(DefaultTrackSelector trackSelector) {
        if (exoPlayer == null) this.trackSelector = trackSelector;
    }

    public void setAllowHlsChunklessPreparation(boolean allow) {
        this.allowHlsChunklessPreparation = allow;
    }

    public Video getVideo() {
        return video;
    }

    public Source getSource() {
        return source;
    }

    @Override
    public long getPlayerCurrentPosition() {
        return exoPlayer == null ? -1 : exoPlayer.getCurrentPosition();
    }

    public long getPlayerDuration() {
        if (exoPlayer == null || exoPlayer.getDuration() == C.TIME_UNSET) {
            return video == null ? -1 : video.getDurationLong();
        }
        return exoPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public void destroyPlayer() {
        handler.removeCallbacks(progress);
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
        ready = false;
        buffering = false;
    }

    public void setTextTracksEnabled(boolean enabled) {
        trackSelector.setParameters(trackSelector.buildUponParameters().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !enabled));
    }

    /** Selects the index-th text track group of the stream, or none for a negative index. */
    public void selectTextTrack(int index) {
        if (index < 0 || exoPlayer == null) {
            setTextTracksEnabled(false);
            return;
        }
        int found = 0;
        for (Tracks.Group group : exoPlayer.getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_TEXT && found++ == index) {
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                        .setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), 0)));
                return;
            }
        }
    }

    /** Adds a captions file to the current source, keeping the position. */
    public void addCaptions(Uri uri, String type) {
        for (MediaItem.SubtitleConfiguration caption : captions) {
            if (caption.uri.equals(uri)) return;
        }
        captions.add(new MediaItem.SubtitleConfiguration.Builder(uri).setMimeType(type).build());
        if (exoPlayer != null && source != null) {
            long position = exoPlayer.getCurrentPosition();
            exoPlayer.setMediaSource(mediaSource(source), position);
            exoPlayer.prepare();
        }
    }

    @SuppressWarnings("unchecked")
    private void setSource(Event event) {
        video = event.getProperty("video", Video.class);
        source = event.getProperty("source", Source.class);
        captions.clear();
        Object captionSources = video == null ? null : video.getProperties().get("captionSources");
        if (captionSources instanceof List) {
            for (Object item : (List<Object>) captionSources) {
                if (item instanceof Pair && !STREAM_CAPTIONS.equals(((Pair<Uri, ?>) item).first.getScheme())) {
                    Pair<Uri, BrightcoveCaptionFormat> pair = (Pair<Uri, BrightcoveCaptionFormat>) item;
                    captions.add(new MediaItem.SubtitleConfiguration.Builder(pair.first)
                            .setMimeType(pair.second.type())
                            .setLanguage(pair.second.language())
                            .setSelectionFlags(0)
                            .build());
                }
            }
        }
        // a play asked for before the source (the ad plug-in sets it once its VMAP is read) goes on with it
        boolean playWhenReady = exoPlayer != null && exoPlayer.getPlayWhenReady();
        destroyPlayer();
        ExoPlayer player = getExoPlayer();
        player.setPlayWhenReady(playWhenReady);
        player.setMediaSource(mediaSource(source));
        player.prepare();
        Map<String, Object> properties = new HashMap<>();
        properties.put("video", video);
        properties.put("source", source);
        eventEmitter.emit("didSetSource", properties);
    }

    /**
     * This stub builds the media item with no DRM settings, unlike the SDK, whose ExoPlayer
     * display component can play Widevine-protected sources.
     */
    private MediaSource mediaSource(Source source) {
        MediaItem.Builder item = new MediaItem.Builder()
                .setUri(Uri.parse(source.getUrl()))
                .setSubtitleConfigurations(new ArrayList<>(captions));
        if (source.getDeliveryType() == DeliveryType.HLS) item.setMimeType(MimeTypes.APPLICATION_M3U8);
        if (source.getDeliveryType() == DeliveryType.DASH) item.setMimeType(MimeTypes.APPLICATION_MPD);
        if (source.getDeliveryType() == DeliveryType.HLS && captions.isEmpty()) {
            return new HlsMediaSource.Factory(new DefaultDataSource.Factory(context))
                    .setAllowChunklessPreparation(allowHlsChunklessPreparation)
                    .createMediaSource(item.build());
        }
        return new DefaultMediaSourceFactory(context).createMediaSource(item.build());
    }

    /**
     * The stream's own text tracks join the video's captionSources, under brightcove:// URIs (the
     * captions controller loads no file for those), so that the captions controller lists them.
     */
    @SuppressWarnings("unchecked")
    private void addStreamCaptions(List<String> languages) {
        if (video == null) return;
        Object sources = video.getProperties().get("captionSources");
        List<Object> captionSources = sources instanceof List ? new ArrayList<>((List<Object>) sources) : new ArrayList<>();
        for (String language : languages) {
            Uri uri = Uri.parse(STREAM_CAPTIONS + "://captions/" + language);
            boolean known = false;
            for (Object item : captionSources) known |= item instanceof Pair && uri.equals(((Pair<Uri, ?>) item).first);
            if (!known) captionSources.add(new Pair<>(uri, BrightcoveCaptionFormat.createCaptionFormat(MimeTypes.TEXT_VTT, language)));
        }
        video.getProperties().put("captionSources", captionSources);
    }

    private Map<String, Object> positionProperties(String key, long position) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(key, (int) position);
        properties.put(key + "Long", position);
        long duration = getPlayerDuration();
        properties.put("duration", (int) duration);
        properties.put("durationLong", duration);
        properties.put("video", video);
        return properties;
    }

    private class PlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int state) {
            if (state == Player.STATE_BUFFERING && !buffering) {
                buffering = true;
                eventEmitter.emit("bufferingStarted");
            } else if (state == Player.STATE_READY) {
                if (!ready) {
                    ready = true;
                    eventEmitter.emit("readyToPlay");
                    eventEmitter.emit("videoDurationChanged", positionProperties("playheadPosition", exoPlayer.getCurrentPosition()));
                }
                if (buffering || exoPlayer.getCurrentPosition() == 0) {
                    buffering = false;
                    eventEmitter.emit("bufferingCompleted");
                }
            } else if (state == Player.STATE_ENDED) {
                handler.removeCallbacks(progress);
                eventEmitter.emit("completed", positionProperties("playheadPosition", exoPlayer.getCurrentPosition()));
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (!playWhenReady && reason != Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM) {
                eventEmitter.emit("didPause", positionProperties("playheadPosition", exoPlayer.getCurrentPosition()));
            }
        }

        /** didPlay once the video really plays: after it is ready (bufferingCompleted), not when it is asked to. */
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            handler.removeCallbacks(progress);
            if (isPlaying) {
                eventEmitter.emit("didPlay", positionProperties("playheadPosition", exoPlayer.getCurrentPosition()));
                handler.post(progress);
            }
        }

        @Override
        public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            if (reason == Player.DISCONTINUITY_REASON_SEEK) {
                eventEmitter.emit("didSeekTo", positionProperties("playheadPosition", newPosition.positionMs));
                eventEmitter.emit("progress", positionProperties("playheadPosition", newPosition.positionMs));
            }
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            List<String> audio = new ArrayList<>();
            List<String> text = new ArrayList<>();
            String selectedAudio = null;
            for (Tracks.Group group : tracks.getGroups()) {
                for (int i = 0; i < group.length; i++) {
                    Format format = group.getTrackFormat(i);
                    if (format.language == null) continue;
                    if (group.getType() == C.TRACK_TYPE_AUDIO) {
                        if (!audio.contains(format.language)) audio.add(format.language);
                        if (group.isTrackSelected(i)) selectedAudio = format.language;
                    } else if (group.getType() == C.TRACK_TYPE_TEXT && !text.contains(format.language)) {
                        text.add(format.language);
                    }
                }
            }
            if (!audio.isEmpty() && !audio.equals(audioLanguages)) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("tracks", audio);
                properties.put("track", selectedAudio);
                eventEmitter.emit("audioTracks", properties);
            }
            if (!text.isEmpty() && !text.equals(textLanguages)) {
                addStreamCaptions(text);
                Map<String, Object> properties = new HashMap<>();
                properties.put("languages", text);
                eventEmitter.emit("captionsLanguages", properties);
            }
            audioLanguages = audio;
            textLanguages = text;
        }

        @Override
        public void onMetadata(Metadata metadata) {
            for (int i = 0; i < metadata.length(); i++) {
                if (metadata.get(i) instanceof com.google.android.exoplayer2.metadata.id3.TextInformationFrame) {
                    com.google.android.exoplayer2.metadata.id3.TextInformationFrame frame =
                            (com.google.android.exoplayer2.metadata.id3.TextInformationFrame) metadata.get(i);
                    textInformationFrameListener.onTextInformationFrame(
                            new com.brightcove.player.metadata.TextInformationFrame(frame.id, frame.description, frame.values.get(0)),
                            exoPlayer.getCurrentPosition());
                }
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            handler.removeCallbacks(progress);
            Map<String, Object> properties = new HashMap<>();
            properties.put("error", error);
            properties.put("errorMessage", "onPlayerError");
            properties.put("video", video);
            properties.put("source", source);
            eventEmitter.emit("error", properties);
        }
    }
}
