/*
 * Creates a player thread backed by a fixed pool of exactly one worker, so its tasks run one at a
 * time in submission order. Each get() builds a new instance with its own executor. One object
 * serves as HasPlayerThread, PlayerThread and Lifecycle, so destroy() reached through
 * getLifecycle() stops the very executor that asExecutorService() hands out.
 */
package com.calbeto.adk.player.di;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.adk.player.thread.api.PlayerThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

public class HasPlayerThreadProvider implements Provider<HasPlayerThread> {
    @Override
    public HasPlayerThread get() {
        return new PlayerThreadDefaultImpl();
    }

    private static class PlayerThreadDefaultImpl implements HasPlayerThread, PlayerThread, Lifecycle {
        private final ExecutorService executor = Executors.newFixedThreadPool(1);

        @Override
        public ExecutorService asExecutorService() {
            return executor;
        }

        @Override
        public PlayerThread getPlayerThread() {
            return this;
        }

        @Override
        public Lifecycle getLifecycle() {
            return this;
        }

        @Override
        public void destroy() {
            executor.shutdown();
            try {
                // Waits up to 60 seconds for queued tasks, then calls shutdownNow to interrupt
                // running ones. After an interrupt the flag is set again, so the caller still sees
                // it.
                if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }
}
