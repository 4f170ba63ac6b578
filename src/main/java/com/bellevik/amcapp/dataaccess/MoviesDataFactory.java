/*
 * Loads the movie list from the API, either whole or to pick one movie by pid or id. Each response
 * records in AMCConstants whether movies are available and broadcasts MOVIES_ACTION so registered
 * receivers can update. Errors other than lost connectivity record that no movies are available,
 * while connectivity errors leave the stored value unchanged. Both requests share TAG, so
 * cancelRequest cancels either.
 */
package com.bellevik.amcapp.dataaccess;

import android.content.Context;
import android.content.Intent;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.models.MoviesResponse;
import com.bellevik.amcapp.utils.AMCConstants;
import com.bellevik.amcapp.utils.GsonRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import timber.log.Timber;

public class MoviesDataFactory {
    public static final String TAG = "moviesRequest";

    /**
     * Broadcast action sent after the stored movies flag may have changed.
     */
    public static final String MOVIES_ACTION = "com.bellevik.amcapp.MOVIES_ACTION";

    public interface MovieDataReceivedCallback {
        void onMovieDataReceived(Movie data);

        void onMovieDataFailed(VolleyError e);
    }

    public interface MoviesDataReceivedCallback {
        void onMoviesDataReceived(MoviesResponse movies);

        void onMoviesDataFailed(VolleyError error);
    }

    /**
     * Passes the parsed response to the callback after updating the flag, even when isSuccess is
     * false.
     */
    public void getMovies(MoviesDataReceivedCallback callback) {
        final Context context = AMCApplication.getAppContext();
        String baseUrl = context.getResources().getString(R.string.APIURL);
        String url = baseUrl + "/api/movie-feeds/v1/movies";
        Timber.i(url);

        final MoviesDataReceivedCallback moviesCallback = callback;
        GsonRequest<MoviesResponse> request = new GsonRequest<>(url, MoviesResponse.class, null,
                new Response.Listener<MoviesResponse>() {
                    @Override
                    public void onResponse(MoviesResponse moviesResponse) {
                        // Stores true only when the response reports success with a non-empty
                        // movie list.
                        AMCConstants.saveMovies(context, moviesResponse.isSuccess() && moviesResponse.getMovies() != null && !moviesResponse.getMovies().isEmpty());
                        MoviesDataFactory.this.notifyNavigationDrawer(context);

                        moviesCallback.onMoviesDataReceived(moviesResponse);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and NetworkError mean the server was not reached, so the last
                // stored value is kept.
                if (!(error instanceof NoConnectionError || error instanceof NetworkError)) {
                    AMCConstants.saveMovies(context, false);
                    MoviesDataFactory.this.notifyNavigationDrawer(context);
                }

                moviesCallback.onMoviesDataFailed(error);
            }
        });
        request.setTag(TAG);
        // 2500 ms timeout, 3 retries, default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches the same full list as getMovies and scans it for one movie, matching identifier
     * against getPid when isByPid is true and getId otherwise.
     */
    public void getMovie(final String identifier, final boolean isByPid, final MovieDataReceivedCallback callback) {
        final Context context = AMCApplication.getAppContext();
        String baseUrl = context.getResources().getString(R.string.APIURL);
        String url = baseUrl + "/api/movie-feeds/v1/movies";
        Timber.i(url);

        final MovieDataReceivedCallback moviesCallback = callback;
        GsonRequest<MoviesResponse> request = new GsonRequest<>(url, MoviesResponse.class, null,
                new Response.Listener<MoviesResponse>() {
                    @Override
                    public void onResponse(MoviesResponse moviesResponse) {
                        // Updates the flag and broadcasts exactly as getMovies does, even when the
                        // wanted movie is missing.
                        AMCConstants.saveMovies(context, moviesResponse.isSuccess() && moviesResponse.getMovies() != null && !moviesResponse.getMovies().isEmpty());
                        MoviesDataFactory.this.notifyNavigationDrawer(context);

                        if (moviesResponse.isSuccess()) {
                            ArrayList<Movie> movies = moviesResponse.getMovies();

                            if (movies != null && !movies.isEmpty()) {
                                // The first match wins and returns at once, so a duplicate
                                // identifier later in the list is never delivered.
                                for (Movie movie : movies) {
                                    if (isByPid) {
                                        if (movie.getPid().equals(identifier)) {
                                            moviesCallback.onMovieDataReceived(movie);
                                            return;
                                        }
                                    } else {
                                        if (movie.getId().equals(identifier)) {
                                            moviesCallback.onMovieDataReceived(movie);
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        // An unsuccessful response or no match yields onMovieDataReceived(null),
                        // not the failure callback; failure is only for Volley errors.
                        moviesCallback.onMovieDataReceived(null);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!(error instanceof NoConnectionError || error instanceof NetworkError)) {
                    AMCConstants.saveMovies(context, false);
                    MoviesDataFactory.this.notifyNavigationDrawer(context);
                }

                // The caller gets the error whichever branch was taken above.
                moviesCallback.onMovieDataFailed(error);
            }
        });
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(2500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestFactory.getInstance().addToRequestQueue(request);
    }

    public void cancelRequest() {
        RequestFactory.getInstance().cancelRequest(TAG);
    }

    /**
     * Sends an intent carrying only the action, with no extras or target component, through the
     * application context.
     */
    private void notifyNavigationDrawer(Context context) {
        Intent intent = new Intent();
        intent.setAction(MOVIES_ACTION);
        context.sendBroadcast(intent);
    }
}
