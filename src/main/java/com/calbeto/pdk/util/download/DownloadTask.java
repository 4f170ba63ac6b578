/*
 * Downloads one URL with DownloadUtil on whatever thread runs it, then passes the text to the
 * callback on the player thread's executor. An IOException and an empty result both become
 * onFailure; only a non-empty body reaches onSuccess.
 */
package com.calbeto.pdk.util.download;

import com.calbeto.adk.player.thread.api.HasPlayerThread;
import com.calbeto.pdk.util.ILoaderCallback;

import java.io.IOException;

public class DownloadTask implements Runnable {

    private String url;
    private ILoaderCallback<String> callback;
    private HasPlayerThread hasPlayerThread;

    DownloadUtil util = new DownloadUtil();

    public DownloadTask(String url, ILoaderCallback<String> callback, HasPlayerThread hasPlayerThread){
        this.url = url;
        this.callback = callback;
        this.hasPlayerThread = hasPlayerThread;
    }

    @Override
    public void run() {
        String download = "";
        try {
            download = util.download(url);
        } catch (IOException e) {
            fail( e, "M3u8 downloader got IOException" );
            // Returning here stops the empty default from reaching the empty-result branch, which
            // would report a second failure.
            return;
        }

        if(!download.isEmpty()){
            success(download);
        }else {
            fail(null, "M3u8 downloader failed to retrieve url " + url);
        }
    }

    private void success(final String download) {
        // The callback runs on the player thread, not on the download thread that computed the
        // result.
        hasPlayerThread.getPlayerThread().asExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(download);
            }
        });
    }

    private void fail( final IOException e, final String msg ) {
        hasPlayerThread.getPlayerThread().asExecutorService().submit(new Runnable() {
            @Override
            public void run() {
                // e is null only on the empty-result path, so that Error has no cause.
                if(e != null){
                    callback.onFailure(new Error(msg, e));
                }else{
                    callback.onFailure(new Error(msg));
                }
            }
        });
    }
}
