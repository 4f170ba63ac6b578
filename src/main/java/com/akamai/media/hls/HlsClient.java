/*
 * Downloads an HLS main playlist and turns its variants into VariantItem objects. Then, on start,
 * it picks the variants matching a bandwidth and runs a SegmentsDownloader for them.
 * loadMainPlaylist must succeed before start, because start reads the items kept in mParser. The
 * cookies saved during that download are handed to every SegmentsDownloader that start builds.
 * Each start stops the previous downloader and carries its playlist and position offsets into the
 * new one. The remaining getters forward to the current downloader, or return a fixed default when
 * none exists yet.
 */
package com.akamai.media.hls;

import android.util.Log;

import com.akamai.utils.LogManager;
import com.akamai.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;

public class HlsClient {
    /**
     * Holds the last loaded playlist; start and the variant list both read from it.
     */
    private PlayListParser mParser = null;
    /**
     * Null until the first successful start; replaced on each start, and dropped only by
     * stop(true).
     */
    private SegmentsDownloader mSegmentsDownloader = null;
    /**
     * Cookies from the main playlist response, passed to each new SegmentsDownloader and cleared
     * by stop(true).
     */
    private Hashtable<String, String> mCookies = null;
    private MemoryBufferProcessor mProcessor;
    private static final String TAG = "Android SDK HW - HlsClient";

    public HlsClient(MemoryBufferProcessor processor) {
        mProcessor = processor;
        mParser = new PlayListParser();
    }

    /**
     * Returns one VariantItem per playlist item in parser order, or null when the download fails,
     * the playlist is invalid or the parser has no items; failures are reported to the processor.
     */
    public VariantItem[] loadMainPlaylist(String playListPath) {
        byte[] content = null;
        VariantItem[] ret = null;

        LogManager.log(TAG, "loadMainPlaylist. URL: " + playListPath);
        // download list
        HttpDownloader downloader = new HttpDownloader();
        content = downloader.loadFile(playListPath, null, true);

        if (content == null) {
            Log.e(TAG, "Failed to load " + playListPath);
            mProcessor.setLastErrorCode(0,
                    downloader.getLastHttpResponseCode());

        } else {
            // process
            LogManager.log(TAG, "Main play list downloaded");

            // loadFile was called with getCookies true, so the cookie table exists; getCookies
            // gives null when the response set none.
            mCookies = downloader.getCookies();
            String newURL = downloader.getProcessedURL();
            if (newURL != null) {
                boolean newURLIsHTTPS = Utils.isHTTPS(newURL);
                boolean playListPathIsHTTPS = Utils.isHTTPS(playListPath);
                // HttpURLConnection does not follow redirects that switch between HTTP and HTTPS,
                // so the whole load is repeated from the redirected URL.
                if ((newURLIsHTTPS && !playListPathIsHTTPS)
                        || (!newURLIsHTTPS && playListPathIsHTTPS)) {
                    // The redirect changed the protocol, retry with the
                    // redirected URL
                    ret = loadMainPlaylist(newURL);
                    return ret;

                }
                // The parser gets the URL the content actually came from, not the requested one.
                playListPath = newURL;
            }

            // Decodes with the platform default charset.
            String playListString = new String(content);
            mParser.load(playListPath, playListString, mCookies);

            if (mParser.isValid()) {
                // A media playlist has no variants, so its own URL becomes the single variant.
                if (!mParser.isMasterPlaylist()) {
                    // "Discard" previous items
                    mParser.clearItems();
                    mParser.addVariant(playListPath, 1);
                }
                // create list of Variants
                ArrayList<MediaSegmentsInfo> array = mParser.items();
                if (array != null) {
                    ret = new VariantItem[array.size()];
                    for (int i = 0; i < array.size(); i++) {
                        VariantItem item = new VariantItem(array.get(i)
                                .getBandwidth(), array.get(i)
                                .getVideoResolutionWidth(), array.get(i)
                                .getVideoResolutionHeight(), array.get(i)
                                .getVideoCodec(), array.get(i)
                                .getVideoCodecProfile(), array.get(i)
                                .getAudioCodec());
                        ret[i] = item;
                        array.get(i).printInfo();
                    }
                }
            } else {
                // Notify download error

                mProcessor.setLastErrorCode(
                        -1,
                        mParser.getLastHTTPErrorCode());
            }
        }

        return ret;
    }

    /**
     * Takes the first item whose bandwidth equals the argument as the primary playlist and the
     * second such item as the alternate. For bandwidths [800000, 1200000, 800000] and 800000, item
     * 0 is primary and item 2 is alternate. Returns false, leaving any current downloader running,
     * when nothing matches.
     */
    public boolean start(int bandwidth, int startAfter,
            int dvrPosition, int startPosition, boolean usePrimaryStream) {
        LogManager.log(TAG, "start. Bandwidth: " + bandwidth);

        String playList = null;
        String altPlayList = null;

        if (mParser.isValid()) {
            ArrayList<MediaSegmentsInfo> array = mParser.items();
            if (array != null) {

                for (int i = 0; i < array.size(); i++) {

                    MediaSegmentsInfo item = array.get(i);

                    // Exact equality, so the value must come from a VariantItem returned by
                    // loadMainPlaylist.
                    if (array.get(i).getBandwidth() == bandwidth) {
                        if (playList == null) {
                            playList = item.getUrl();
                        } else {
                            altPlayList = item.getUrl();
                            break;
                        }
                    }
                }
                if (playList != null) {

                    // If there is a downloader, stop it.
                    stopDownloader();

                    PlayListParser prevPlayList = null;
                    int prevTempStartPosition = 0;
                    int prevPositionOffset = 0;

                    // Passing the previous playlist and offsets lets a bandwidth switch keep the
                    // stream position.
                    if (mSegmentsDownloader != null) {
                        // Keep the state of the previous downloader
                        prevPlayList = mSegmentsDownloader.getPlaylist();
                        prevTempStartPosition = mSegmentsDownloader
                                .getTempStartPositionOffset();
                        prevPositionOffset = mSegmentsDownloader
                                .getStartPositionOffset();
                    }

                    mSegmentsDownloader = new SegmentsDownloader(mProcessor,
                            playList, altPlayList, mCookies, prevPlayList,
                            prevTempStartPosition, prevPositionOffset);
                    mSegmentsDownloader.start(startAfter, dvrPosition,
                            startPosition, usePrimaryStream);
                    return true;

                }
            }

        }
        return false;
    }

    /**
     * With isClosing false the stopped downloader is kept, so the next start can inherit its
     * state.
     */
    public void stop(boolean isClosing) {
        LogManager.log(TAG, "stop");
        stopDownloader();

        if (isClosing) {
            mSegmentsDownloader = null;
            mCookies = null;
        }
    }

    /**
     * Returns null before the first start.
     */
    public SeekResult seekTo(int seekTo) {
        SeekResult ret = null;
        if (mSegmentsDownloader != null) {
            LogManager.log(TAG, "seekTo:" + seekTo);
            ret = mSegmentsDownloader.seekTo(seekTo);
        }
        return ret;
    }

    /**
     * The only synchronized method, so it serializes stop calls but not start or the getters.
     */
    private synchronized void stopDownloader() {
        LogManager.log(TAG, "stopDownloaderThread");
        if (mSegmentsDownloader != null) {
            mSegmentsDownloader.stop();
        }
    }

    public int getDuration() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getStreamDuration() : 0;
    }

    public int getDVRLength() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getSegmentsBeforeLiveDuration() : 0;
    }

    public int getNumberOfSegmentsInQueue() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getNumberOfSegmentsInQueue() : 0;
    }

    public long getNumberOfBytesDownloaded() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getNumberOfBytesDownloaded() : 0;
    }

    /**
     * With no downloader, the primary stream counts as playing.
     */
    public boolean isPlayingPrimary() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .isPlayingPrimary() : true;
    }

    public boolean isLive() {
        return mSegmentsDownloader != null ? mSegmentsDownloader.isLive()
                : false;
    }

    public int getClientBandwidth() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getClientBandwidth() : 0;
    }

    public PositionResult getPosition(String url, int position) {
        return mSegmentsDownloader != null ? mSegmentsDownloader.getPosition(
                url, position) : null;
    }

    /**
     * -1 means no downloader exists.
     */
    public int getMediaSequenceForSegment(String url) {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getMediaSequenceForSegment(url) : -1;
    }

    public int getTempStartPositionOffset() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getTempStartPositionOffset() : 0;
    }

    public int getStartPositionOffset() {
        return mSegmentsDownloader != null ? mSegmentsDownloader
                .getStartPositionOffset() : 0;
    }

}
