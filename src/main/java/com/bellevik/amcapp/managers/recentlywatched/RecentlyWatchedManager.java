/*
 * Keeps the app's recently watched episodes and movies, capped at 20 items and stored as JSON in a
 * private app file. getInstance creates the shared instance once through load, which falls back to
 * an empty manager when the file is missing or unreadable. Adding an item stamps it with the
 * current time, drops any entry with the same pid, puts the item at the front of its type's list
 * and then trims the oldest item. saveContentItem does the same and then writes everything back
 * through save.
 */
package com.bellevik.amcapp.managers.recentlywatched;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.models.ContentItem;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.Movie;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Manager for recently watched stuff in application.
 */
public class RecentlyWatchedManager {
    private static final String RECENTLY_WATCHED_FILE_NAME = "recently_watched.json";

    /**
     * Only these two lists reach the JSON, because Gson leaves static fields out.
     */
    private ArrayList<Episode> mEpisodes;
    private ArrayList<Movie> mMovies;
    private static RecentlyWatchedManager _instance;

    public RecentlyWatchedManager(){
        mEpisodes = new ArrayList<>();
        mMovies = new ArrayList<>();
    }

    /**
     * Loads from disk on the first call only; later calls return the same object.
     */
    public static RecentlyWatchedManager getInstance() {
        if (_instance == null){
            _instance = load();
        }
        return _instance;
    }

    public ArrayList<ContentItem> getContentItems(){
        ArrayList<ContentItem> contentItems = new ArrayList<>();
        contentItems.addAll(mEpisodes);
        contentItems.addAll(mMovies);

        // Most recently saved first
        Collections.sort(contentItems, new Comparator<ContentItem>() {
            @Override
            public int compare(ContentItem lhs, ContentItem rhs) {
                // The operands are swapped so that newer timestamps sort first; the sort is
                // stable, so items with equal times keep episodes ahead of movies.
                return Long.compare(rhs.getTimeSaved(), lhs.getTimeSaved());
            }
        });

        return contentItems;
    }

    /**
     * Items that are neither Episode nor Movie are not added, but the trim still runs.
     */
    public void addContentItem(ContentItem contentItem){
        if (contentItem instanceof Episode){
            addEpisode((Episode)contentItem);
        }
        else if (contentItem instanceof Movie){
            addMovie((Movie)contentItem);
        }

        removeLastItemIfNeeded();
    }

    public void addEpisode(Episode episode){
        // The pid lookup scans both lists, so an earlier entry for the same item is removed before
        // the fresh copy goes to the front.
        Episode existingItem = (Episode)findContentItemByPid(episode.getPid());
        if (existingItem != null){
            mEpisodes.remove(existingItem);
        }

        episode.setTimeSaved(new Date().getTime());
        mEpisodes.add(0, episode);
    }

    public void addMovie(Movie movie){
        Movie existingItem = (Movie)findContentItemByPid(movie.getPid());
        if (existingItem != null){
            mMovies.remove(existingItem);
        }

        movie.setTimeSaved(new Date().getTime());
        mMovies.add(0, movie);
    }

    public void saveContentItem(ContentItem contentItem){
        addContentItem(contentItem);
        save();
    }

    /**
     * Removes at most one item, the one with the oldest saved time, so the cap of 20 holds only
     * while each add grows the total by one. Example: 21 items after an add leaves 20.
     */
    public void removeLastItemIfNeeded(){
        ArrayList<ContentItem> contentItems = getContentItems();
        if (contentItems.size() > 20) {
            ContentItem lastItem = contentItems.get(contentItems.size() - 1);
            mEpisodes.remove(lastItem);
            mMovies.remove(lastItem);
        }
    }

    /**
     * Overwrites the file with the current lists; failures are printed and swallowed, so callers
     * cannot tell whether the write happened.
     */
    public void save(){
        Gson gson = new Gson();
        String json = gson.toJson(this);

        Context context = AMCApplication.getAppContext();
        FileOutputStream outputStream = null;

        try {
            outputStream = context.openFileOutput(RECENTLY_WATCHED_FILE_NAME, Context.MODE_PRIVATE);
            outputStream.write(json.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null for a null or empty pid or when nothing matches; the scan follows
     * getContentItems order, so the newest match wins.
     */
    public ContentItem findContentItemByPid(String pid){
        ContentItem result = null;

        if (!TextUtils.isEmpty(pid)){
            for (ContentItem contentItem: getContentItems()){
                if (pid.equals(contentItem.getPid())){
                    result = contentItem;
                    break;
                }
            }
        }

        return result;
    }

    public ContentItem findContentItemById(String id){
        ContentItem result = null;

        if (!TextUtils.isEmpty(id)){
            for (ContentItem contentItem: getContentItems()){
                if (id.equals(contentItem.getId())){
                    result = contentItem;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * A missing file returns the empty manager; a read or parse error keeps it too, because result
     * is only replaced once fromJson returns.
     */
    public static RecentlyWatchedManager load(){
        RecentlyWatchedManager result = new RecentlyWatchedManager();
        Context context = AMCApplication.getAppContext();
        FileInputStream fis;

        try {
            fis = context.openFileInput(RECENTLY_WATCHED_FILE_NAME);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return result;
        }

        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }

            String json = sb.toString();

            Gson gson = new Gson();
            result = gson.fromJson(json, RecentlyWatchedManager.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Gson returns null for empty input, and the lists may be absent from the JSON, so these
        // checks let callers use both lists without null checks.
        if (result == null){
            result = new RecentlyWatchedManager();
        }

        if (result.mEpisodes == null){
            result.mEpisodes = new ArrayList<>();
        }

        if (result.mMovies == null){
            result.mMovies = new ArrayList<>();
        }
        return result;
    }
}
