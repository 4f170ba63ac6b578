// Stand-in for the Brightcove player SDK (served by no registry): the video catalog, a Brightcove service that is
// not rebuilt; no catalog is set up here, so getInstance answers null and callers report that.
package com.brightcove.player.edge;

import com.brightcove.player.network.HttpRequestConfig;

public class Catalog {
    public static Catalog getInstance() {
        return null;
    }

    public void findVideoByID(String id, HttpRequestConfig config, VideoListener listener) {
    }

    public void findVideoByReferenceID(String referenceId, HttpRequestConfig config, VideoListener listener) {
    }
}
