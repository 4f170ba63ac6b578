/*
 * Keeps the current batch of download items keyed by asset id in insertion order, and tracks the
 * most recently added downloading item as the current one. Whenever every item is downloaded or
 * paused, the whole batch is dropped.
 */
package com.dravetec.downloads;

import com.dravetec.downloads.model.DownloadingItem;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

class DownloadingCache {

    private Map<String, DownloadingItem> itemsByAssetId = new LinkedHashMap<>();

    private DownloadingItem currentItem = null;

    void addItem(DownloadingItem item) {
        // 1 - downloading
        if (item.getDownloadStatus() == 1) {
            // currentItem is not reset when this item later changes status or is removed; only a
            // full clear resets it.
            currentItem = item;
        }

        // Putting an existing asset id replaces its item but keeps its original position in the
        // LinkedHashMap.
        itemsByAssetId.put(item.getAssetId(), item);

        clearIfAllFinished();
    }

    void removeItem(String assetId) {
        itemsByAssetId.remove(assetId);

        clearIfAllFinished();
    }

    DownloadingItem getItem(String assetId) {
        return itemsByAssetId.get(assetId);
    }

    int size() {
        return itemsByAssetId.size();
    }

    DownloadingItem getCurrentItem() {
        return currentItem;
    }

    // Counts items that are downloaded (2) or paused (3)
    int countFinished() {
        int counter = 0;
        for (DownloadingItem item : itemsByAssetId.values()) {
            if (item.getDownloadStatus() == 2||item.getDownloadStatus() == 3) {
                counter++;
            }
        }

        return counter;
    }

    Collection<DownloadingItem> getItems(){
        // This is a live view, so callers that remove items while iterating must copy it first.
        return itemsByAssetId.values();
    }

    private void clearIfAllFinished() {
        // With two items at statuses 2 and 1, 1 of 2 are finished and nothing happens; when the
        // second becomes 2, both are cleared. An empty map also passes the check and resets
        // currentItem.
        if (countFinished() == size()) {
            itemsByAssetId.clear();
            currentItem = null;
        }
    }

}
