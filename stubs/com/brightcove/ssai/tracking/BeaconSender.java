// Stand-in for the SSAI plug-in's beacon sender (its missing sibling, served by no registry): a GET to each tracking
// URI, off the main thread; the callback, on the main thread, gets the items that were sent or the first failure.
package com.brightcove.ssai.tracking;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.brightcove.player.network.HttpService;
import com.brightcove.ssai.data.source.AdDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BeaconSender implements TrackingEventSink {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final HttpService httpService;

    public BeaconSender(HttpService httpService) {
        this.httpService = httpService;
    }

    public static BeaconSender create(HttpService httpService) {
        return new BeaconSender(httpService);
    }

    @Override
    public void sendEvents(@NonNull List<TrackingItem> events, @NonNull AdDataCallback<List<TrackingItem>> callback) {
        List<TrackingItem> items = new ArrayList<>(events);
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                for (TrackingItem item : items) {
                    httpService.doGetRequest(item.getUri());
                }
                main.post(() -> callback.onSuccess(items));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }
}
