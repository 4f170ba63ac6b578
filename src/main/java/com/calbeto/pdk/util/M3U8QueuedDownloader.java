/*
 * Queues URL downloads onto one background thread and reports the results through the caller's
 * callback. load checks network connectivity, then checks that both this object's pool and the
 * player thread's executor are still running. If either check fails it reports failure at once;
 * otherwise it submits a DownloadTask, which delivers its result on the player thread. Both
 * setters must be injected before load, because the connectivity check uses the context taken from
 * the player view. destroy shuts the pool down, and after that load reports failure.
 */
package com.calbeto.pdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.pdk.util.download.DownloadTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

public class M3U8QueuedDownloader implements ILoader<String>, HasLifecycle {

    private Context context;
    private HasPlayerThread hasPlayerThread;

    /**
     * A single thread runs the submitted downloads one at a time, in submission order.
     */
    ExecutorService pool = Executors.newSingleThreadExecutor();

    @Inject
    public void setPlayerView(@Named("playerView") ViewGroup playerView) {
        context = playerView.getContext();
    }

    @Inject
    public void setHasPlayerThread( HasPlayerThread hasPlayerThread ) {
        this.hasPlayerThread = hasPlayerThread;
    }

    @Override
    public void load(final String url, final ILoaderCallback<String> callback){
        final boolean downloadThreadPoolShutdown = pool.isShutdown();
        // The player executor is checked because DownloadTask submits its result there, and a
        // shut-down ExecutorService rejects new tasks.
        final boolean playerThreadPoolShutdown = hasPlayerThread.getPlayerThread().asExecutorService().isShutdown();
        final boolean connected = checkConnected();

        if(connected){
            if(downloadThreadPoolShutdown || playerThreadPoolShutdown){
                String errStr = String.format("Error, thread pools should be running: %s thread pool shutdown %s, PlayerThreadPool shutdown %s", this.getClass().getSimpleName(),
                        downloadThreadPoolShutdown, playerThreadPoolShutdown);
                // This failure, like the one for no connectivity, is delivered synchronously on
                // the caller's thread, not on the player thread.
                callback.onFailure( new Error(errStr));
            }else {
                pool.submit(new DownloadTask(url, callback, hasPlayerThread) );
            }
        } else {
            callback.onFailure(new Error(String.format("%s system reported no network connectivity", this.getClass().getSimpleName())));
        }
    }

    private boolean checkConnected(){
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public Lifecycle getLifecycle() {
        // Each call returns a new Lifecycle, but every one of them closes over the same pool.
        return new Lifecycle() {
            @Override
            public void destroy() {
                pool.shutdown(); // Disable new tasks from being submitted
                try {
                    // Wait a while for existing tasks to terminate
                    if (!pool.awaitTermination(60, TimeUnit.SECONDS)) {
                        pool.shutdownNow(); // Cancel currently executing tasks
                    }
                } catch (InterruptedException ie) {
                    // (Re-)Cancel if current thread also interrupted
                    pool.shutdownNow();
                    // Restores the interrupt status that catching InterruptedException cleared.
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

}
