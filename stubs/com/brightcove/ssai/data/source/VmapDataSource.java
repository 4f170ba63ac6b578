// Stand-in for the SSAI plug-in's VMAP loader (its missing sibling, served by no registry): fetches the document off
// the main thread, parses it, and answers on the main thread.
package com.brightcove.ssai.data.source;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.iabparser.vmap.VMAP;
import com.brightcove.player.network.HttpService;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VmapDataSource {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void fetch(URI uri, AdDataCallback<VMAP> callback, int connectTimeout, int readTimeout) {
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                VMAP vmap = new VMAP(new HttpService(connectTimeout, readTimeout).doGetRequest(uri));
                vmap.parse();
                main.post(() -> callback.onSuccess(vmap));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }
}
