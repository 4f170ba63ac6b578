// Stand-in for the SSAI plug-in's beacon sender (its missing sibling, served by no registry): a GET to each tracking
// URI, off the main thread; the callback, on the main thread, gets the items, or an AdTrackingException with those that failed.
package com.brightcove.ssai.tracking;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.brightcove.player.network.HttpService;
import com.brightcove.ssai.data.source.AdDataCallback;
import com.brightcove.ssai.exception.AdTrackingException;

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
            List<TrackingItem> failed = new ArrayList<>();
            for (TrackingItem item : items) {
                try {
                    httpService.doGetRequest(item.getUri());
                } catch (Exception e) {
                    failed.add(item);
                }
            }
            main.post(() -> {
                if (failed.isEmpty()) {
                    callback.onSuccess(items);
                } else {
                    callback.onError(new AdTrackingException(failed));
                }
            });
        });
    }
}
