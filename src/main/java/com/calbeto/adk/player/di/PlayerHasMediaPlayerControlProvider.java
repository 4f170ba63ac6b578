/*
 * Routes calls on a media player control through the player thread's executor. Commands (start,
 * pause, seekTo) are queued and return at once. Queries block the caller on Future.get() until the
 * task has run, and read the value from a CallablePayload. When the executor is shut down, a
 * PlayerException goes to the exception listener; a query also reports one when it is interrupted
 * or its task throws, and then returns a fallback of -1 for numbers and false for flags. Unlike
 * the status-handler provider, each get() builds a new wrapper over the same underlying control.
 */
package com.calbeto.adk.player.di;

import android.widget.MediaController.MediaPlayerControl;

import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

public class PlayerHasMediaPlayerControlProvider implements Provider<HasMediaPlayerControl>{
    private final HasMediaPlayerControl hasMediaPlayerControl;
    private final HasPlayerThread hasPlayerThread;
    private final HasPlayerExceptionListener hasPlayerExceptionListener;

    @Inject
    public PlayerHasMediaPlayerControlProvider(
            @Named("playerStateMediaPlayerControl") HasMediaPlayerControl hasMediaPlayerControl,
            HasPlayerThread hasPlayerThread,
            HasPlayerExceptionListener hasPlayerExceptionListener){
        this.hasMediaPlayerControl = hasMediaPlayerControl;
        this.hasPlayerThread = hasPlayerThread;
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
    }

    @Override
    public HasMediaPlayerControl get() {
        // asMediaPlayerControl() is called on each get(), and its result is what every queued task
        // below calls into on the player thread.
        return new HasMediaPlayerControlOnPlayerThread(
                hasMediaPlayerControl.asMediaPlayerControl(),
                hasPlayerThread,
                hasPlayerExceptionListener);
    }

    private static class HasMediaPlayerControlOnPlayerThread
            implements HasMediaPlayerControl, MediaPlayerControl {
        private final MediaPlayerControl mediaPlayerControl;
        private final HasPlayerThread hasPlayerThread;
        private final HasPlayerExceptionListener hasPlayerExceptionListener;

        private HasMediaPlayerControlOnPlayerThread(
                MediaPlayerControl mediaPlayerControl,
                HasPlayerThread hasPlayerThread,
                HasPlayerExceptionListener hasPlayerExceptionListener) {
            this.mediaPlayerControl = mediaPlayerControl;
            this.hasPlayerThread = hasPlayerThread;
            this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        }

        /**
         * Returns the wrapper itself, so code that asks for the MediaPlayerControl still goes
         * through the player thread.
         */
        @Override
        public MediaPlayerControl asMediaPlayerControl() {
            return this;
        }

        @Override
        public void start() {
            // start() returns before the underlying start has run. A query made after it waits
            // behind it when the executor has one worker: start() then isPlaying() runs start
            // first, because both sit in the same FIFO queue.
            submitAsynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    mediaPlayerControl.start();
                    return null;
                }
            });
        }

        @Override
        public void pause() {
            submitAsynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    mediaPlayerControl.pause();
                    return null;
                }
            });
        }

        @Override
        public int getDuration() {
            // Blocks until the player thread has read the duration. When submitSynchronous returns
            // null, -1 is returned to signal that no value was read.
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.intValue = mediaPlayerControl.getDuration();
                    return payload;
                }
            });
            return payload == null?-1:payload.intValue;
        }

        @Override
        public int getCurrentPosition() {
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.intValue = mediaPlayerControl.getCurrentPosition();
                    return payload;
                }
            });
            return payload == null?-1:payload.intValue;
        }

        @Override
        public void seekTo(final int pos) {
            // pos is captured as final into the task; the seek is queued and may run after this
            // call returns.
            submitAsynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    mediaPlayerControl.seekTo(pos);
                    return null;
                }
            });
        }

        @Override
        public boolean isPlaying() {
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.booleanValue = mediaPlayerControl.isPlaying();
                    return payload;
                }
            });
            // A failure reads as not playing, the same as a real false from the control.
            return payload == null?false:payload.booleanValue;
        }

        @Override
        public int getBufferPercentage() {
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.intValue = mediaPlayerControl.getBufferPercentage();
                    return payload;
                }
            });
            return payload == null?-1:payload.intValue;
        }

        @Override
        public boolean canPause() {
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.booleanValue = mediaPlayerControl.canPause();
                    return payload;
                }
            });
            return payload == null?false:payload.booleanValue;
        }

        @Override
        public boolean canSeekBackward() {
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.booleanValue = mediaPlayerControl.canSeekBackward();
                    return payload;
                }
            });
            return payload == null?false:payload.booleanValue;
        }

        /**
         * Answered directly with 0, without touching the player thread or the underlying control.
         */
        public int getAudioSessionId() { return 0; }

        @Override
        public boolean canSeekForward() {
            CallablePayload payload = submitSynchronous(new Callable<CallablePayload>() {
                @Override
                public CallablePayload call() throws Exception {
                    CallablePayload payload = new CallablePayload();
                    payload.booleanValue = mediaPlayerControl.canSeekForward();
                    return payload;
                }
            });
            return payload == null?false:payload.booleanValue;
        }

        /**
         * Wraps the task so that an exception from the control is caught on the player thread and
         * reported as a PlayerException built from it. The wrapper then returns null, and the
         * Future is not kept, so the caller is never told directly.
         */
        private void submitAsynchronous(final Callable<CallablePayload> callable) {
            if (hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() || hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed access media controller because player thread is shutdown", 0, 0)));
            } else {
                hasPlayerThread.getPlayerThread().asExecutorService().submit(new Callable<CallablePayload>() {
                    @Override
                    public CallablePayload call() throws Exception {
                        try {
                            return callable.call();
                        } catch (Exception e) {
                            hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                            return null;
                        }
                    }
                });
            }
        }

        /**
         * Submits the task, then waits on get(), so the calling thread is held until the task
         * finishes. It must not be called from a task already running on a single-worker player
         * thread, because get() would wait for a task queued behind the caller.
         */
        private CallablePayload submitSynchronous(Callable<CallablePayload> callable) {
            if (hasPlayerThread.getPlayerThread().asExecutorService().isShutdown() || hasPlayerThread.getPlayerThread().asExecutorService().isTerminated()) {
                hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed access media controller because player thread is shutdown", 0, 0)));
            } else {
                try {
                    return hasPlayerThread.getPlayerThread().asExecutorService().submit(callable).get();
                } catch (InterruptedException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                } catch (ExecutionException e) {
                    hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException(e, 0, 0)));
                }
            }
            // Reached on shutdown, interrupt or task failure. null means no value was read, and
            // the query methods turn it into -1 or false.
            return null;
        }

        /**
         * Carries one result from the player thread back to the caller. Only the field the task
         * set is meaningful, and failure is marked by a null payload, not by a zero field.
         */
        private static class CallablePayload {
            int intValue;
            boolean booleanValue;
        }
    }
}
