/*
 * Builds share intents for shows, episodes and movies. Each public overload formats a subject and
 * body and delegates to one private builder, which wraps a plain-text ACTION_SEND in a chooser.
 */
package com.bellevik.amcapp.utils;

import android.content.Intent;

import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.models.Show;

public class ShareUtils {
    public static Intent createShareIntent(Show show) {
        // The synopsis and link sit on separate lines, using the platform's line separator.
        return createShareIntent(show.getTitle(), show.getSynopsis() + System.getProperty("line.separator") + show.getShowLink());
    }

    public static Intent createShareIntent(Episode episode) {
        return createShareIntent(episode.getShow() + " - " + episode.getTitle(), episode.getSynopsis() + System.getProperty("line.separator") + episode.getEpisodeLink());
    }

    public static Intent createShareIntent(Movie movie) {
        // Unlike the other overloads, a movie share carries only the synopsis, with no link.
        return createShareIntent(movie.getTitle(), movie.getSynopsis().toString());
    }

    private static Intent createShareIntent(String subject, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        // Callers receive the chooser, titled "Share", not the send intent itself.
        return Intent.createChooser(sendIntent, "Share");
    }
}
