/*
 * Implements the download engine on the Virtuoso SDK. It downloads DASH assets and reports each
 * one's state as 0 (not downloaded), 1 (downloading), 2 (downloaded) or 3 (paused). A
 * DownloadingCache mirrors queued assets: the constructor fills it from the SDK queue,
 * downloadDash and the queue observer add or replace entries, and onResume and deleteAsset remove
 * them. Each of those changes is followed by a DownloadObservable notification to registered
 * observers. The SDK observers are attached in onResume and detached in onPause.
 */
package com.dravetec.downloads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.dravetec.downloads.listeners.AddToQueueListener;
import com.dravetec.downloads.model.DownloadingItem;
import com.penthera.VirtuosoSDK;
import com.penthera.virtuososdk.client.BackplaneException;
import com.penthera.virtuososdk.client.IAsset;
import com.penthera.virtuososdk.client.IAssetProvider;
import com.penthera.virtuososdk.client.IIdentifier;
import com.penthera.virtuososdk.client.IPushRegistrationObserver;
import com.penthera.virtuososdk.client.ISegment;
import com.penthera.virtuososdk.client.ISegmentedAsset;
import com.penthera.virtuososdk.client.ISegmentedAssetFromParserObserver;
import com.penthera.virtuososdk.client.Observers;
import com.penthera.virtuososdk.client.QueueObserver;
import com.penthera.virtuososdk.client.Virtuoso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
class DownloadEngineImpl extends DownloadEngine {

    // Mirror of queued items keyed by asset id. The status, queue-size, finished-count and
    // current-item getters read it before or instead of the SDK.
    private DownloadingCache downloadingCache = new DownloadingCache();

    private final DownloadObservable downloadObservable = new DownloadObservable();

    private Virtuoso virtuoso;

    DownloadEngineImpl(Context context) {
        virtuoso = new Virtuoso(context);
        // Takes effect only if the backplane already reports authorization; otherwise the
        // backplane observer applies it after a later request.
        applyBatteryThreshold();

        // The queue is loaded straight after the SDK instance is created, so the cache is filled
        // before any observer is attached.
        loadQueue();

        Log.i("DownloadEngine", "Virtuoso SDK version: " + VirtuosoSDK.FULL_VERSION);
    }

    @Override
    public void startEngine(URL virtuosoUrl, String partnerId, String sdkKey, String sdkSecret) {
        // Passes null as the third startup argument; the push observer only logs the availability
        // response.
        virtuoso.startup(virtuosoUrl, partnerId, null, sdkKey, sdkSecret, pushRegistrationObserver);
    }

    private void applyBatteryThreshold() {
        if(isAuthorized()){
            // Sets the SDK battery threshold to 0.2 and persists it with save().
            virtuoso.getSettings().setBatteryThreshold(0.2f).save();
        }
    }

    @Override
    public void stopEngine() {
        try {
            // A failed unregister is printed and swallowed, so stopEngine never throws
            // BackplaneException.
            virtuoso.getBackplane().unregister();
        } catch (BackplaneException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAuthorized() {
        // Authorized only when the backplane authentication status equals 1.
        return virtuoso.getBackplane().getAuthenticationStatus() == 1;
    }

    @Override
    public Uri getContentURI() {
        return virtuoso.getAssetManager().CONTENT_URI();
    }

    @Override
    public Uri getExpiredURI() {
        return virtuoso.getAssetManager().getExpired().CONTENT_URI();
    }

    @Override
    public Uri getQueueURI() {
        return virtuoso.getAssetManager().getQueue().CONTENT_URI();
    }

    @Override
    public int getAssetDownloadStatus(String externalUri) {
        // 0 - not downloaded, 1 - downloading, 2 - downloaded, 3 - paused
        int downloadStatus = 0;
        // The cached status wins when present; the SDK is queried only for assets missing from the
        // cache.
        DownloadingItem item = downloadingCache.getItem(externalUri);
        if (item != null) {
            downloadStatus = item.getDownloadStatus();
        } else {
            List<IIdentifier> assetList = virtuoso.getAssetManager().getByAssetId(externalUri);
            // Only the first asset with this id is considered.
            if (assetList.size() > 0) {
                ISegmentedAsset asset = (ISegmentedAsset) assetList.get(0);
                int status = asset.getDownloadStatus();
                // An SDK status of 10 with no playlist URL is reported as paused, the same case
                // isExpired treats as expired. Every other status goes through mapDownloadStatus.
                if (status == 10 && getPlaylistUrl(asset) == null)
                    downloadStatus = 3;
                else
                    downloadStatus = mapDownloadStatus(status);
            }
        }
        // A downloading asset is shown as paused when any SDK gate blocks it, so status 1 with the
        // network not OK returns 3. Other statuses are returned as computed.
        if (downloadStatus == 1 &&
                (!isDiskCapacityOk() ||
                        !isDownloadLimitOk() ||
                        !isNetworkStatusOk() ||
                        !isPowerStatusOK())
                ){
            downloadStatus = 3;
        }

        return downloadStatus;
    }

    @Override
    public DownloadingItem getDownloadingItem(String assetId) {
        return downloadingCache.getItem(assetId);
    }

    @Override
    public int getDownloadingQueueSize(){
        return downloadingCache.size();
    }

    @Override
    public int getDownloadingFinishedCount(){
        return downloadingCache.countFinished();
    }

    @Override
    public DownloadingItem getCurrentDownloadingItem() {
        return downloadingCache.getCurrentItem();
    }

    @Override
    public String getAssetUri(String externalUri) {
        List<IIdentifier> assetList = virtuoso.getAssetManager().getByAssetId(externalUri);
        // Returns the first matching asset's playlist URL, or null when the asset is unknown or
        // has no playlist.
        if(assetList.size() > 0) {
            ISegmentedAsset asset = (ISegmentedAsset) assetList.get(0);
            return getPlaylistUrl(asset);
        }
        return null;
    }

    private String getPlaylistUrl(ISegmentedAsset asset){
        String playlistUrl = null;
        // Null when the asset has no playlist or its URL cannot be formed; the exception is
        // printed, not thrown.
        try {
            if(asset.getPlaylist() != null){
                playlistUrl = asset.getPlaylist().toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return playlistUrl;
    }

    private void removeCompletedDownloads() {
        // Iterates over a copy, because removeItem changes the underlying map and may clear it
        // entirely.
        for (DownloadingItem item: new ArrayList<>(downloadingCache.getItems())) {
            if (isAssetDownloaded(item.getAssetId())) {
                downloadingCache.removeItem(item.getAssetId());
            }
        }
    }

    private boolean isAssetDownloaded(String externalId) {
        Cursor cursor = null;
        try {
            IAssetProvider downloadedCursor = virtuoso.getAssetManager().getDownloaded();
            String[] projection = new String[1];
            projection[0] = "_id";
            // Selects only the _id column for downloaded-provider rows whose assetId matches.
            cursor = downloadedCursor.getCursor(projection, "assetId=?", new String[]{externalId});
            return (cursor != null && cursor.getCount() > 0);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public void onResume() {
        // The SDK resumes first, then finished assets are pruned from the cache before the
        // observers start adding to it again.
        virtuoso.onResume();
        removeCompletedDownloads();
        virtuoso.addObserver(backplaneObserver);
        virtuoso.addObserver(queueObserver);
    }

    @Override
    public void onPause() {
        // Reverse order of onResume: observers are removed before the SDK pauses.
        virtuoso.removeObserver(backplaneObserver);
        virtuoso.removeObserver(queueObserver);
        virtuoso.onPause();
    }

    @Override
    public void addDownloadObserver(DownloadObserver observer) {
        downloadObservable.registerObserver(observer);
    }

    @Override
    public void removeDownloadObserver(DownloadObserver observer) {
        downloadObservable.unregisterObserver(observer);
    }

    @Override
    public void downloadDash(final String url,
                             final String assetId,
                             final String metadata,
                             final long endWindow,
                             final AddToQueueListener listener) {
        // Parser callbacks for the manifest; in complete, a null asset takes the failure branch.
        ISegmentedAssetFromParserObserver o = new ISegmentedAssetFromParserObserver() {
            @Override
            public void complete(ISegmentedAsset segmentedAsset, int status, boolean isURLSigningSet) {

                if (segmentedAsset != null) {
                    // A parsed asset is cached as downloading (1), which makes it the cache's
                    // current item, before observers and then the caller are told.
                    DownloadingItem item = createDownloadingItem(segmentedAsset);
                    item.setDownloadStatus(1);
                    downloadingCache.addItem(item);
                    downloadObservable.notifyDownloadStarted(segmentedAsset.getAssetId());

                    if (listener != null)
                        listener.onSuccess(assetId);
                } else {
                    if (listener != null)
                        listener.onFailure(assetId);
                }
            }

            @Override
            public String didParseSegment(ISegment segment) {
                // Segment URLs are used as they are
                return segment.getRemotePath();
            }

            @Override
            public void willAddToQueue(ISegmentedAsset segmentedAsset) {
                // Set the end window before the asset is queued
                segmentedAsset.setEndWindow(endWindow);
                virtuoso.getAssetManager().update(segmentedAsset);
            }

        };

        try {
            // An invalid URL string fails here synchronously and reports onFailure; the other
            // arguments go to the SDK as they stand.
            virtuoso.getAssetManager().createMPDSegmentedAssetAsync(o, new URL(url), 1200000, 0, assetId, metadata, true, null);
        } catch (MalformedURLException e) {
            if (listener != null)
                listener.onFailure(assetId);
        }
    }

    @Override
    public void deleteAsset(String assetId) {
        List<IIdentifier> assetList = virtuoso.getAssetManager().getByAssetId(assetId);
        // Deletes every asset with this id, then drops the cache entry and notifies observers even
        // if no asset was found.
        for (IIdentifier asset : assetList) {
            virtuoso.getAssetManager().delete((IAsset) asset);
        }

        downloadingCache.removeItem(assetId);
        downloadObservable.notifyAssetDeleted(assetId);
    }

    @Override
    public boolean isExpired(String assetId) {
        List<IIdentifier> assetList = virtuoso.getAssetManager().getByAssetId(assetId);
        if (assetList.size() > 0) {
            ISegmentedAsset asset = (ISegmentedAsset) assetList.get(0);
            // Status 10 without a playlist, or status 11, counts as expired;
            // getAssetDownloadStatus reports both as 3.
            int status = ((ISegmentedAsset) assetList.get(0)).getDownloadStatus();
            if (status == 10 && getPlaylistUrl(asset) == null)
                return true;
            return (status == 11);
        }
        return false;
    }

    @Override
    public boolean isDiskCapacityOk(){
        return virtuoso.isDiskStatusOK();
    }

    @Override
    public boolean isDownloadLimitOk(){
        return virtuoso.isDownloadLimitOK();
    }

    @Override
    public boolean isNetworkStatusOk(){
        return virtuoso.isNetworkStatusOK();
    }

    @Override
    public boolean isPowerStatusOK(){
        return virtuoso.isPowerStatusOK();
    }

    private Observers.IBackplaneObserver backplaneObserver = new Observers.IBackplaneObserver() {
        // Runs after every backplane request, so the battery threshold is applied once
        // authorization succeeds.
        @Override
        public void requestComplete(int type, int errorCode) {
            applyBatteryThreshold();
            Log.i("DownloadEngine", "backplane - " + type + " - " + errorCode);
        }
    };

    private IPushRegistrationObserver pushRegistrationObserver = new IPushRegistrationObserver() {
        @Override
        public void onServiceAvailabilityResponse(int arg0, int arg1) {
            Log.i("DownloadEngine", arg0 + " - " + arg1);
        }
    };

    private DownloadingItem createDownloadingItem(ISegmentedAsset segmentedAsset) {
        // Copies only the id, sizes and metadata; each caller sets the download status itself.
        DownloadingItem item = new DownloadingItem();
        item.setAssetId(segmentedAsset.getAssetId());
        item.setCurrentSize((long) segmentedAsset.getCurrentSize());
        item.setTotalSize((long) segmentedAsset.getExpectedSize());
        item.setMetadata(segmentedAsset.getMetadata());
        return item;
    }

    private void loadQueue() {
        Cursor downloadsCursor = virtuoso.getAssetManager().getQueue().getCursor();
        try {
            // Each queued row is matched to its asset through the assetId column; rows whose
            // lookup returns nothing are skipped.
            while (downloadsCursor.moveToNext()) {
                int index = downloadsCursor.getColumnIndex("assetId");
                String assetId = downloadsCursor.getString(index);
                List<IIdentifier> assetState = virtuoso.getAssetManager().getByAssetId(assetId);
                if (assetState.size() > 0) {
                    ISegmentedAsset segmentedAsset = (ISegmentedAsset) assetState.get(0);
                    DownloadingItem item = createDownloadingItem(segmentedAsset);
                    item.setDownloadStatus(mapDownloadStatus(segmentedAsset.getDownloadStatus()));
                    downloadingCache.addItem(item);
                }
            }
        } finally {
            if (downloadsCursor != null && !downloadsCursor.isClosed()) {
                downloadsCursor.close();
            }
        }
    }

    // Maps a Virtuoso status to 0 (not downloaded), 1 (downloading), 2 (downloaded) or 3 (paused)
    private int mapDownloadStatus(int amcDownloadStatus) {
        // Codes not listed default to 0. For example, 11 maps to 3, 10 to 2, 2 to 1, and 8 or an
        // unknown 99 to 0.
        int downloadStatus = 0;
        switch (amcDownloadStatus) {
            case 1:
            case 2:
                downloadStatus = 1;
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                downloadStatus = 3;
                break;
            case 10:
                downloadStatus = 2;
                break;
            case 0:
            case 8:
            case 9:
            default:
                break;
        }
        return downloadStatus;
    }

    private QueueObserver queueObserver = new QueueObserver() {
        @Override
        public void engineStartedDownloadingAsset(IIdentifier identifier) {
            // Each queue callback rebuilds the item from the asset and puts it by asset id,
            // replacing the previous entry before it notifies.
            ISegmentedAsset segmentedAsset = (ISegmentedAsset) identifier;
            DownloadingItem item = createDownloadingItem(segmentedAsset);
            item.setDownloadStatus(mapDownloadStatus(segmentedAsset.getDownloadStatus()));
            downloadingCache.addItem(item);
            String assetId = segmentedAsset.getAssetId();
            downloadObservable.notifyDownloadStarted(assetId);
        }

        @Override
        public void enginePerformedProgressUpdateDuringDownload(IIdentifier identifier) {
            ISegmentedAsset segmentedAsset = (ISegmentedAsset) identifier;
            DownloadingItem item = createDownloadingItem(segmentedAsset);
            item.setDownloadStatus(mapDownloadStatus(segmentedAsset.getDownloadStatus()));
            downloadingCache.addItem(item);
            String assetId = segmentedAsset.getAssetId();
            // Progress is sent as the current and expected size, the same values the cached item
            // now holds.
            long progress = (long) segmentedAsset.getCurrentSize();
            long total = (long) segmentedAsset.getExpectedSize();
            downloadObservable.notifyDownloadProgress(assetId, progress, total);
        }

        @Override
        public void engineCompletedDownloadingAsset(IIdentifier identifier) {
            ISegmentedAsset segmentedAsset = (ISegmentedAsset) identifier;
            DownloadingItem item = createDownloadingItem(segmentedAsset);
            item.setDownloadStatus(mapDownloadStatus(segmentedAsset.getDownloadStatus()));
            downloadingCache.addItem(item);
            String assetId = segmentedAsset.getAssetId();
            downloadObservable.notifyDownloadCompleted(assetId);
        }

        @Override
        public void engineEncounteredErrorDownloadingAsset(IIdentifier identifier) {
            ISegmentedAsset segmentedAsset = (ISegmentedAsset) identifier;
            DownloadingItem item = createDownloadingItem(segmentedAsset);
            item.setDownloadStatus(mapDownloadStatus(segmentedAsset.getDownloadStatus()));
            downloadingCache.addItem(item);
            String assetId = segmentedAsset.getAssetId();
            downloadObservable.notifyDownloadFailed(assetId);
        }
    };

}
