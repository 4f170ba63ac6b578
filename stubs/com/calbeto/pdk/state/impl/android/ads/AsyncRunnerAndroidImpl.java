// Stand-in for the player SDK class AsyncRunnerAndroidImpl (outside code, not served).
package com.calbeto.pdk.state.impl.android.ads;

import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.pdk.state.impl.shared.ads.impl.AdControllerImpl;
import com.google.inject.Inject;

/** Runs the ad controller's work on the player thread. */
public class AsyncRunnerAndroidImpl implements AdControllerImpl.AsyncRunner {
    private final HasPlayerThread hasPlayerThread;

    @Inject
    public AsyncRunnerAndroidImpl(HasPlayerThread hasPlayerThread) {
        this.hasPlayerThread = hasPlayerThread;
    }

    @Override
    public void run(Runnable runnable) {
        if (!hasPlayerThread.getPlayerThread().asExecutorService().isShutdown()) {
            hasPlayerThread.getPlayerThread().asExecutorService().submit(runnable);
        }
    }
}
