package com.dravetec.downloads.model;

/**
 * One asset in the download queue: its id, its status (1 downloading, 2 downloaded, 3 paused, as
 * DownloadingCache reads it), its sizes and the metadata stored with it.
 */
public class DownloadingItem {
    private String assetId;
    private int downloadStatus;
    private long currentSize;
    private long totalSize;
    private String metadata;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
