/*
 * Gathers everything needed to play one video by firing three lookups for the same pid in
 * parallel: episode details, a movie when movies are enabled, and related videos. Each callback
 * sets its own finished flag and stores its result. Whichever lookup completes last calls the
 * single VideoDataFactoryCallback with all three values. A failed lookup still sets its flag but
 * leaves its field untouched, so on a first load the caller gets null for that part.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.EpisodeDetailsResponse;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.models.RelatedDetailsResponse;
import com.bellevik.amcapp.models.RelatedVideo;
import com.bellevik.amcapp.utils.AMCConstants;
import com.android.volley.VolleyError;

public class VideoDataFactory {
    private EpisodeDataFactory mEpisodeDataFactory;
    private MoviesDataFactory mMoviesDataFactory;
    private RelatedDataFactory mRelatedDataFactory;
    private Episode mEpisode;
    private Movie mMovie;
    private RelatedVideo mRelatedVideo;
    /**
     * Set once the matching lookup has ended, by success or failure. hasFinished needs all three,
     * and nothing here sets them back to false.
     */
    private boolean mEpisodeFinished;
    private boolean mMovieFinished;
    private boolean mRelatedFinished;

    public VideoDataFactory() {
    }

    public void loadNeededDataToPlay(final String pid, final VideoDataFactoryCallback callback) {
        Context context = AMCApplication.getAppContext();
        mEpisodeDataFactory = new EpisodeDataFactory();
        mEpisodeDataFactory.getEpisodeDetailsByVideoId(pid, new EpisodeDataFactory.EpisodeDetailsDataReceivedCallback() {
            @Override
            public void OnEpisodeDetailsDataReceived(EpisodeDetailsResponse response) {
                mEpisodeFinished = true;
                // Stored before the hasFinished check, so the combined callback sees it even when
                // this is the last lookup to end.
                mEpisode = response.getEpisode();
                if (hasFinished()) {
                    callback.onResponse(mEpisode, mMovie, mRelatedVideo);
                }
            }

            @Override
            public void OnEpisodeDetailsDataFailed(Exception e) {
                mEpisodeFinished = true;
                if (hasFinished()) {
                    callback.onResponse(mEpisode, mMovie, mRelatedVideo);
                }
            }
        });

        // With movies off, no movie request is made and its flag is set at once, so only the
        // episode and related lookups decide when the callback fires.
        if (AMCConstants.isMoviesOn(context)) {
            mMoviesDataFactory = new MoviesDataFactory();
            mMoviesDataFactory.getMovie(pid, true, new MoviesDataFactory.MovieDataReceivedCallback() {
                @Override
                public void onMovieDataReceived(Movie movie) {
                    mMovieFinished = true;
                    mMovie = movie;
                    if (hasFinished()) {
                        callback.onResponse(mEpisode, mMovie, mRelatedVideo);
                    }
                }

                @Override
                public void onMovieDataFailed(VolleyError error) {
                    mMovieFinished = true;
                    if (hasFinished()) {
                        callback.onResponse(mEpisode, mMovie, mRelatedVideo);
                    }
                }
            });
        } else {
            mMovieFinished = true;
            if (hasFinished()) {
                callback.onResponse(mEpisode, mMovie, mRelatedVideo);
            }
        }

        mRelatedDataFactory = new RelatedDataFactory();
        mRelatedDataFactory.getRelatedDetails(pid, new RelatedDataFactory.RelatedDetailsDataReceivedCallback() {
            @Override
            public void onRelatedDetailsDataReceived(RelatedDetailsResponse response) {
                mRelatedFinished = true;
                mRelatedVideo = response.getRelated();
                if (hasFinished()) {
                    callback.onResponse(mEpisode, mMovie, mRelatedVideo);
                }
            }

            @Override
            public void onRelatedDetailsDataFailed(VolleyError error) {
                mRelatedFinished = true;
                if (hasFinished()) {
                    callback.onResponse(mEpisode, mMovie, mRelatedVideo);
                }
            }
        });
    }

    /**
     * The sub-factories are only created by loadNeededDataToPlay, so the null checks skip any that
     * were never created, such as the movie factory when movies have been off.
     */
    public void cancelRequests() {
        AMCApplication.getAppContext();
        if (mEpisodeDataFactory != null) {
            mEpisodeDataFactory.cancelRequests();
        }
        if (mMoviesDataFactory != null) {
            mMoviesDataFactory.cancelRequest();
        }
        if (mRelatedDataFactory != null) {
            mRelatedDataFactory.cancelRequests();
        }
    }

    /**
     * True only once episode, movie and related have all ended. For example, with episode and
     * movie done but related pending, it returns false and no callback fires yet.
     */
    private boolean hasFinished() {
        return mEpisodeFinished && mMovieFinished && mRelatedFinished;
    }

    public interface VideoDataFactoryCallback {
        public void onResponse(Episode episode, Movie movie, RelatedVideo relatedVideo);
    }
}
