/*
 * Builds and queues Volley requests for episode details and for video entries in the platform
 * feed, turning each response into one callback call. Episode details come from the API by episode
 * id or by a video's public id; video data comes from the feed, by a single pid or by several pids
 * joined with a pipe. Empty feed results go to the failure callback with a null exception, so
 * callers must handle null there. Most requests share the static TAG that cancelRequests uses; the
 * multi-video request carries the caller's tag instead.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.EpisodeDetailsResponse;
import com.bellevik.amcapp.models.EpisodesResponse;
import com.bellevik.amcapp.models.FullEpisodeData;
import com.bellevik.amcapp.models.SearchResults;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import timber.log.Timber;

public class EpisodeDataFactory {
    public static final String TAG = "episodeRequests";

    /**
     * Interface to implement a callback data passing
     */
    public interface EpisodesDataReceivedCallback {
        void OnEpisodesDataReceived(EpisodesResponse data);
    }

    /**
     * Failure receives the VolleyError of the request.
     */
    public interface EpisodeDetailsDataReceivedCallback {
        void OnEpisodeDetailsDataReceived(EpisodeDetailsResponse data);

        void OnEpisodeDetailsDataFailed(Exception e);
    }

    /**
     * Multi-video variant of EpisodeVideoDataCallback: success gets every feed entry, failure gets
     * a VolleyError or null when the feed returned no entries.
     */
    public interface TempCallback {
        void OnEpisodeVideoDataReceived(List<VideoData> data);

        void OnEpisodeVideoDataFailed(Exception e);
    }

    /**
     * Success gets only the first feed entry; failure works as in TempCallback.
     */
    public interface EpisodeVideoDataCallback {
        void OnEpisodeVideoDataReceived(VideoData data);

        void OnEpisodeVideoDataFailed(Exception e);
    }

    /**
     * It gets the episode details
     *
     * @param episodeId        The episode ID
     * @param dataReceivedCallback Callback class to inform that the data was fetched
     */
    public void getEpisodeDetails(String episodeId, final EpisodeDetailsDataReceivedCallback dataReceivedCallback) {
        final EpisodeDetailsDataReceivedCallback episodeCallback = dataReceivedCallback;

        Context context = AMCApplication.getAppContext();
        String episodeDetailsUrl = context.getResources().getString(R.string.APIURL) + "/api/mobile-feeds/v1/episode-details";
        String url = episodeDetailsUrl + "?episode_id=" + episodeId;
        // Logs the API base URL, not the full request URL.
        Timber.i(context.getResources().getString(R.string.APIURL));
        GsonRequest<EpisodeDetailsResponse> request = new GsonRequest<EpisodeDetailsResponse>(url, EpisodeDetailsResponse.class, null,
                new Response.Listener<EpisodeDetailsResponse>() {
                    @Override
                    public void onResponse(EpisodeDetailsResponse data) {
                        episodeCallback.OnEpisodeDetailsDataReceived(data);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                episodeCallback.OnEpisodeDetailsDataFailed(error);
            }
        });
        request.setTag(TAG);
        // Same retry policy as every request here: 2500 ms timeout, 3 retries, default backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    /**
     * It gets the video data of several videos
     *
     * @param videoPidArray        The video PIDs, read up to the first empty one
     * @param episodeVideoCallback Callback class to inform that the data was fetched
     * @param mTag Identifier
     */
    public void getEpisodeVideoDataArray(List<Object> videoPidArray, final TempCallback episodeVideoCallback, String mTag) {
        Context context = AMCApplication.getAppContext();
        // The first element must be a String and is used even if empty; an empty list yields an
        // empty pid.
        String pid = (String) (videoPidArray.size() > 0 ? videoPidArray.get(0) : "");

        if (videoPidArray.size() > 1) {
            // Later elements are appended with a pipe until the first empty one: ["a", "b", "",
            // "c"] gives a|b.
            for(int i = 1; i < videoPidArray.size(); i++) {
                if (videoPidArray.get(i).equals("")) break;
                pid += "|" + videoPidArray.get(i);
            }
        }

        // The feed URL is built from three string resources plus the pid filter, so all pids go in
        // one request.
        String platformUrl = context.getResources().getString(R.string.PlatformFeedURL) + "/f/" +
                context.getResources().getString(R.string.PlatformKey) +
                "/" +
                context.getResources().getString(R.string.PlatformID) +
                "?form=json&byPid=" + pid;

        if (!TextUtils.isEmpty(platformUrl)) {
            GsonRequest<SearchResults> videoRequest = new GsonRequest<>(platformUrl, SearchResults.class, null,
                    new Response.Listener<SearchResults>() {
                        @Override
                        public void onResponse(SearchResults response) {
                            // A null response, null entries or an empty list all count as failure,
                            // reported with a null exception.
                            if (response != null && response.getEntries() != null && response.getEntries().size() > 0) {
                                episodeVideoCallback.OnEpisodeVideoDataReceived(response.getEntries());
                            } else {
                                episodeVideoCallback.OnEpisodeVideoDataFailed(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors pass the VolleyError through unchanged.
                    episodeVideoCallback.OnEpisodeVideoDataFailed(error);
                }
            });
            // Tagged with the caller's mTag rather than TAG, so cancelRequests does not cancel
            // this request.
            videoRequest.setTag(mTag);
            videoRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestFactory.getInstance().addToRequestQueue(videoRequest);
        } else {
            episodeVideoCallback.OnEpisodeVideoDataFailed(null);
        }
    }

    /**
     * It gets the video data of a single video
     *
     * @param videoPid        The video PID
     * @param episodeDetailsCallback Callback class to inform that the data was fetched
     */
    public void getEpisodeVideoData(String videoPid, final EpisodeVideoDataCallback episodeDetailsCallback) {
        Context context = AMCApplication.getAppContext();
        String platformUrl = context.getResources().getString(R.string.PlatformFeedURL) + "/f/" +
                context.getResources().getString(R.string.PlatformKey) +
                "/" +
                context.getResources().getString(R.string.PlatformID) +
                "?form=json&byPid=" + videoPid;

        if (!TextUtils.isEmpty(platformUrl)) {
            GsonRequest<SearchResults> videoRequest = new GsonRequest<>(platformUrl, SearchResults.class, null,
                    new Response.Listener<SearchResults>() {
                        @Override
                        public void onResponse(SearchResults response) {
                            if (response != null && response.getEntries() != null && response.getEntries().size() > 0) {
                                // Only the first entry is delivered, even if the feed returns more
                                // for this pid.
                                episodeDetailsCallback.OnEpisodeVideoDataReceived(response.getEntries().get(0));
                            } else {
                                episodeDetailsCallback.OnEpisodeVideoDataFailed(null);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    episodeDetailsCallback.OnEpisodeVideoDataFailed(error);
                }
            });
            videoRequest.setTag(TAG);
            videoRequest.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestFactory.getInstance().addToRequestQueue(videoRequest);
        } else {
            episodeDetailsCallback.OnEpisodeVideoDataFailed(null);
        }
    }

    /**
     * Looks up the episode that holds a video, by the video's public id, and reports it through
     * the episode details callback.
     */
    public void getEpisodeDetailsByVideoId(String videoPid, final EpisodeDetailsDataReceivedCallback dataReceivedCallback) {
        String url;
        Context context = AMCApplication.getAppContext();

        url = context.getResources().getString(R.string.APIURL) + "/api/mobile-feeds/v1/video-episode" + "?public_id=" + videoPid;

        if (!TextUtils.isEmpty(url)) {
            // Final copy so the anonymous listener can read the pid.
            final String finalPid = videoPid;
            GsonRequest<EpisodeDetailsResponse> request = new GsonRequest<EpisodeDetailsResponse>(url, EpisodeDetailsResponse.class, null,
                    new Response.Listener<EpisodeDetailsResponse>() {
                        @Override
                        public void onResponse(EpisodeDetailsResponse data) {
                            // Attaches a FullEpisodeData carrying the requested pid to the
                            // returned episode before the callback, so the caller gets the video
                            // id together with its episode.
                            Episode episode = data.getEpisode();
                            FullEpisodeData fullEpisodeData = new FullEpisodeData();
                            fullEpisodeData.setPid(finalPid);
                            episode.setFullEpisodeData(fullEpisodeData);
                            dataReceivedCallback.OnEpisodeDetailsDataReceived(data);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dataReceivedCallback.OnEpisodeDetailsDataFailed(error);
                }
            });
            request.setTag(TAG);
            request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestFactory.getInstance().addToRequestQueue(request);
        } else {
            dataReceivedCallback.OnEpisodeDetailsDataFailed(null);
        }
    }

    /**
     * Cancels only requests tagged TAG, which covers every method here except
     * getEpisodeVideoDataArray, unless the caller passed TAG as mTag.
     */
    public void cancelRequests() {
        RequestFactory.getInstance().cancelRequest(TAG);
    }
}
