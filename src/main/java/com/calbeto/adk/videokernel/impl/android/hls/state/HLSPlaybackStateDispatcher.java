/*
 * Funnels every playback command through one single-threaded executor, so the shared
 * HLSPlaybackbackState is touched by one worker thread in the order the commands were submitted.
 * Most commands are fire-and-forget: each is wrapped in a small Callable whose empty payload class
 * only gives the Future a type. isPlaying and destroy instead wait on the Future and turn an
 * interruption or a thrown exception into an OnError event carrying PlaybackError(0, 0). After
 * destroy the executor is shut down, and every later call fires that same error instead of
 * running.
 */
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackError;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class HLSPlaybackStateDispatcher implements HasLifecycle, Lifecycle {
    private final HLSPlaybackbackState playbackbackState;
    private final HasPlaybackStatusHandler hasPlaybackStatusHandler;
    private final ExecutorService executor;

    public HLSPlaybackStateDispatcher(HLSPlaybackbackState playbackbackState, HasPlaybackStatusHandler hasPlaybackStatusHandler) {
        this.playbackbackState = playbackbackState;
        this.hasPlaybackStatusHandler = hasPlaybackStatusHandler;
        // Exactly one thread is what gives the ordering guarantee; with more threads, load, show
        // and hide could run at the same time against the same state.
        this.executor = Executors.newFixedThreadPool(1);
    }

    @Override
    public Lifecycle getLifecycle() {
        // Returns itself, so a lifecycle owner calling destroy goes through the executor below
        // rather than straight to the state.
        return this;
    }

    @Override
    public void destroy() {
        // The state's own destroy is queued behind any commands still pending, and the caller
        // blocks until it has run.
        if (canSubmit()) {
            try {
                executor.submit(new DestroyCallable(playbackbackState)).get();
            } catch (InterruptedException e) {
                hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(0, 0)));
            } catch (ExecutionException e) {
                hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(0, 0)));
            }
        }
        // shutdown lets tasks already queued finish; if they take longer than 60 seconds,
        // shutdownNow tries to interrupt them. On a second destroy, canSubmit fires an error and
        // these calls change nothing further.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                executor.shutdownNow();
            }
        } catch (InterruptedException ie) {
            executor.shutdownNow();
            // Restores the interrupt flag that the caught exception cleared, so code further up
            // the stack can still see it.
            Thread.currentThread().interrupt();

        }
    }

    public void load(final URL mediaURI, final int loadMediaOffset) {
        if (canSubmit()) {
            // The returned Future is dropped, so an exception thrown by the state's load stays
            // inside it and never reaches the error handler; the other fire-and-forget methods
            // behave the same way.
            executor.submit(new LoadCallable(playbackbackState, mediaURI, loadMediaOffset));
        }
    }

    public void updateCurrentPosition(final int currentPosition) {
        if (canSubmit()) {
            executor.submit(new UpdateCallable(playbackbackState, currentPosition));
        }
    }

    public void start() {
        if (canSubmit()) {
            executor.submit(new StartCallable(playbackbackState));
        }
    }

    public void updateMediaLoaded() {
        if (canSubmit()) {
            executor.submit(new UpdateMediaLoadedCallable(playbackbackState));
        }
    }

    public void updatePlaybackStarted() {
        if (canSubmit()) {
            executor.submit(new UpdatePlaybackStartedCallable(playbackbackState));
        }
    }

    public void show() {
        if (canSubmit()) {
            executor.submit(new ShowCallable(playbackbackState));
        }
    }

    public void hide() {
        if (canSubmit()) {
            executor.submit(new HideCallable(playbackbackState));
        }
    }

    public boolean isPlaying() {
        boolean isPlaying = false;
        if (canSubmit()) {
            try {
                // Blocks the calling thread until every earlier queued command has run, then reads
                // the state; if the executor is shut down, the wait is interrupted or the state
                // throws, false is returned.
                isPlaying = executor.submit(new IsPlayingCallable(playbackbackState)).get().isPlaying();
            } catch (InterruptedException e) {
                hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(0, 0)));
            } catch (ExecutionException e) {
                hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(0, 0)));
            }
        }


        return isPlaying;
    }

    /**
     * Reports whether the executor still accepts work, and when it does not, fires the OnError
     * event itself, so each public method reports a call made after destroy.
     */
    private boolean canSubmit() {
        boolean result = false;

        if (!executor.isShutdown() && !executor.isTerminated()) {
            result = true;
        } else {
            hasPlaybackStatusHandler.getOnErrorHandler().fireEvent(new ValueChangeEvent<PlaybackError>(new PlaybackError(0, 0)));
        }

        return result;
    }


    /**
     * Empty payload types: these Callables only run a side effect and return a fresh instance to
     * fill the Future's type.
     */
    private static class DestroyCallablePayload {

    }

    private static class DestroyCallable implements Callable<DestroyCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        private DestroyCallable(HLSPlaybackbackState playbackbackState) {
            this.playbackbackState = playbackbackState;
        }

        @Override
        public DestroyCallablePayload call() throws Exception {
            // Runs on the worker thread, so the state is destroyed only after every command that
            // was queued before destroy().
            playbackbackState.getLifecycle().destroy();
            return new DestroyCallablePayload();
        }
    }


    private static class IsPlayingCallablePayload {
        private final boolean playing;

        public IsPlayingCallablePayload(boolean playing) {

            this.playing = playing;
        }

        public boolean isPlaying() {
            return playing;
        }
    }

    private static class IsPlayingCallable implements Callable<IsPlayingCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        public IsPlayingCallable(HLSPlaybackbackState playbackbackState) {

            this.playbackbackState = playbackbackState;
        }

        @Override
        public IsPlayingCallablePayload call() throws Exception {
            // Reads the flag on the same worker thread that ran every earlier command, so the
            // value reflects all of them.
            return new IsPlayingCallablePayload(playbackbackState.isPlaying());
        }
    }

    private static class HideCallablePayload {
    }

    private static class HideCallable implements Callable<HideCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        public HideCallable(HLSPlaybackbackState playbackbackState) {

            this.playbackbackState = playbackbackState;
        }


        @Override
        public HideCallablePayload call() throws Exception {
            playbackbackState.hide();
            return new HideCallablePayload();
        }
    }

    private static class ShowCallablePayload {
    }

    private static class ShowCallable implements Callable<ShowCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        public ShowCallable(HLSPlaybackbackState playbackbackState) {

            this.playbackbackState = playbackbackState;
        }


        @Override
        public ShowCallablePayload call() throws Exception {
            playbackbackState.show();
            return new ShowCallablePayload();
        }
    }

    private static class UpdatePlaybackStartedCallablePayload {
    }

    private static class UpdatePlaybackStartedCallable implements Callable<UpdatePlaybackStartedCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        private UpdatePlaybackStartedCallable(HLSPlaybackbackState playbackbackState) {
            this.playbackbackState = playbackbackState;
        }

        @Override
        public UpdatePlaybackStartedCallablePayload call() throws Exception {
            playbackbackState.updatePlaybackStarted();
            return new UpdatePlaybackStartedCallablePayload();
        }
    }

    private static class UpdateMediaLoadedCallablePayload {
    }


    private static class UpdateMediaLoadedCallable implements Callable<UpdateMediaLoadedCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        private UpdateMediaLoadedCallable(HLSPlaybackbackState playbackbackState) {
            this.playbackbackState = playbackbackState;
        }

        @Override
        public UpdateMediaLoadedCallablePayload call() throws Exception {
            playbackbackState.updateMediaLoaded();
            return new UpdateMediaLoadedCallablePayload();
        }
    }

    private static class StartCallablePayload {
    }


    private static class StartCallable implements Callable<StartCallablePayload> {
        private final HLSPlaybackbackState playbackbackState;

        private StartCallable(HLSPlaybackbackState playbackbackState) {
            this.playbackbackState = playbackbackState;
        }

        @Override
        public StartCallablePayload call() throws Exception {
            playbackbackState.start();
            return new StartCallablePayload();
        }
    }

    private static class UpdateCallablePayload {
    }


    private static class UpdateCallable implements Callable<UpdateCallablePayload> {
        private final int currentPosition;
        private final HLSPlaybackbackState playbackbackState;

        public UpdateCallable(HLSPlaybackbackState playbackbackState, int currentPosition) {
            this.currentPosition = currentPosition;
            this.playbackbackState = playbackbackState;
        }

        @Override
        public UpdateCallablePayload call() throws Exception {
            playbackbackState.updateCurrentPosition(currentPosition);
            return new UpdateCallablePayload();
        }
    }





    private static class LoadCallablePayload {
    }

    private static class LoadCallable implements Callable<LoadCallablePayload> {
        private final URL mediaURI;
        private final int loadMediaOffset;
        private final HLSPlaybackbackState playbackbackState;

        public LoadCallable(HLSPlaybackbackState playbackbackState, URL mediaURI, int loadMediaOffset) {
            this.mediaURI = mediaURI;
            this.loadMediaOffset = loadMediaOffset;
            this.playbackbackState = playbackbackState;
        }

        @Override
        public LoadCallablePayload call() throws Exception {
            // The offset is passed through unchanged, and so is its meaning for the state.
            playbackbackState.load(mediaURI, loadMediaOffset);
            return new LoadCallablePayload();
        }
    }
}
