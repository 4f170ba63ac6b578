/*
 * Holds shared keys, asset paths and request codes. It also stores a movies-enabled flag in the
 * default SharedPreferences under one key, which saveMovies writes and isMoviesOn reads.
 */
package com.bellevik.amcapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AMCConstants {
  public static final String EPISODE_IMAGE_BASE_URL = "file:///android_asset/fakedata/Images/";
  public static final int GOOGLE_ADS_TILES_OFFSET = 4;
  public static final String INTENT_EXTRA_VIDEO_URL_KEY = "URL";
  public static final String INTENT_EXTRA_VIDEO_DATA_KEY = "VIDEO";

  public static final String ARG_SI_WEB_VIEW_URI_KEY = "SIGNIN_WEBVIEW_URI_KEY";
  public static final int SIGN_IN_REQUEST_CODE = 1;


  public static void saveMovies(Context context, boolean areMoviesOn) {
    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    // apply() writes to disk in the background; the in-memory value is visible to isMoviesOn right
    // away.
    sharedPrefs.edit().putBoolean("amc.areMoviesOn", areMoviesOn).apply();
  }

  public static boolean isMoviesOn(Context context) {
    // Returns false until saveMovies has been called at least once.
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("amc.areMoviesOn", false);
  }
}
