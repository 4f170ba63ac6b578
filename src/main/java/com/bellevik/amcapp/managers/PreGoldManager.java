/*
 * Keeps one record per Adobe ID saying whether the user is gold and when they were last prompted,
 * stored as a JSON list in default shared preferences. It decides from that record whether to
 * prompt again. savePreGoldUser reads the whole list, updates or appends an entry and writes the
 * whole list back, while shouldUserBePrompted reads it through findPreGoldUser. The context is
 * held weakly, so each method checks for it and falls back (early return, empty strings, default
 * wait) once it has been collected.
 */
package com.bellevik.amcapp.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.models.PreGoldUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PreGoldManager {

    public static final String PRE_GOLD_URL_SUCCESS = "/webview-newsletter-signup/success.html";
    public static final String PRE_GOLD_URL_SKIP = "/webview-newsletter-signup/skip.html";
    public static final String PRE_GOLD_URL_NO_ACTION = "/webview-newsletter-signup/noaction.html";

    private static final String PRE_GOLD_USERS = "preGold.preGoldUsers";
    /**
     * Default wait of 28 days in milliseconds: 60*60*24*7*4*1000 = 2,419,200,000. The L keeps the
     * product in long, since as an int it would pass 2,147,483,647.
     */
    private static final long TOTAL_DAYS_MILI_SECONDS = 60L * 60 * 24 * 7 * 4 * 1000;

    private WeakReference<Context> mContext;

    public PreGoldManager(Context context) {
        mContext = new WeakReference<>(context);
    }

    public String buildPreGoldUrl(String adobeId, String provider){

        // These stay empty when the context is gone, so the URL then begins with "?".
        String baseurl = "";
        String platform = "";

        Context ctx = getContext();
        if(ctx != null){
            baseurl = ctx.getString(R.string.pre_gold_url);
            platform = ctx.getString(R.string.pre_gold_platform);
        }

        // Values are appended as given, and GA_UID reads as the text "null" until
        // initGoogleAnalytics has run; the shape is base?AdobeID=x&MSO=y&GA_UID=z&platform=p.
        String url = baseurl + "?" +
                "AdobeID=" + adobeId +
                "&MSO=" + provider +
                "&GA_UID=" + GoogleAnalyticsManager.getInstance().getGaUid() +
                "&platform=" + platform;

        return url;
    }

    public void savePreGoldUser(boolean isGold, String adobeId){

        Context context = getContext();

        if(context == null || TextUtils.isEmpty(adobeId)) {
            // no context or no adobeId
            return;
        }

        // One timestamp serves both for updating an existing entry and for creating a new one.
        Date snstime = new Date();
        long lastTimePrompted = snstime.getTime();

        boolean found = false;
        List<PreGoldUser> preGoldUsers = getPreGoldUsers();

        if(preGoldUsers != null){

            // There is no break, so every entry with this ID is updated, and found keeps a
            // duplicate from being appended.
            for(int i=0;i<preGoldUsers.size();i++){

                if(adobeId.equals(preGoldUsers.get(i).getAdobeId())){

                    preGoldUsers.get(i).setLastTimePrompted(lastTimePrompted);
                    preGoldUsers.get(i).setGoldUser(isGold);
                    found = true;

                }

            }

        }else {

            // getPreGoldUsers returns null when nothing is stored, so a new list is started here.
            preGoldUsers = new ArrayList<>();
        }

        if(!found){

            PreGoldUser preGoldUser = new PreGoldUser(adobeId, isGold, lastTimePrompted);
            preGoldUsers.add(preGoldUser);
        }

        // The whole list is rewritten each time; apply() updates the preferences in memory at once
        // and writes them to disk in the background.
        String serialized = serializedPreGoldUsers(preGoldUsers);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(PRE_GOLD_USERS, serialized).apply();
    }

    public boolean shouldUserBePrompted(String adobeId, String mvpdId){

        if(TextUtils.isEmpty(adobeId) || TextUtils.isEmpty(mvpdId)){
            // missing adobeId or mvpdId
            return false;
        }

        PreGoldUser preGoldUser = findPreGoldUser(adobeId);

        if(preGoldUser != null){

            if(preGoldUser.isGoldUser()){
                // user is gold user
                return false;
            }

            long lastTimePrompted = preGoldUser.getLastTimePrompted();

            // A stored time of 0 counts as never prompted and falls through to true.
            if(lastTimePrompted != 0){

                // With the default 28 days, a user prompted 29 days ago gets true and one prompted
                // 10 days ago gets false.
                long now = new Date().getTime();
                long totalTime = getPreGoldTime();

                // prompt again only once the pre gold time has passed
                return now - lastTimePrompted > totalTime;
            }
        }

        // no previous entries, user should be prompted
        return true;
    }


    ///////////////////////////// PRIVATE /////////////////////////////////


    private long getPreGoldTime(){

        Context context = getContext();
        // The resource is read as seconds, so 86400 gives 86,400,000 ms; 1000L keeps the
        // multiplication in long.
        return context == null ? TOTAL_DAYS_MILI_SECONDS : context.getResources().getInteger(R.integer.pre_gold_time) * 1000L;
    }


    private Context getContext(){

        return mContext.get();
    }

    private String serializedPreGoldUsers(List<PreGoldUser> preGoldUsers) {

        Gson gson = new Gson();
        String json = gson.toJson(preGoldUsers, new TypeToken<List<PreGoldUser>>() {
        }.getType());

        return json;
    }

    private List<PreGoldUser> unserializedPreGoldUsers(String preGoldUsers) {

        Gson gson = new Gson();
        List<PreGoldUser> objects = gson.fromJson(preGoldUsers, new TypeToken<List<PreGoldUser>>() {
        }.getType());

        return objects;
    }

    private PreGoldUser findPreGoldUser(String adobeId) {

        List<PreGoldUser> preGoldUsers = getPreGoldUsers();

        if(preGoldUsers == null || preGoldUsers.isEmpty() || TextUtils.isEmpty(adobeId)) {

            // something is wrong or missing
            return null;
        }

        for (PreGoldUser preGoldUser : preGoldUsers){

            // The match is exact and case-sensitive, and the first matching entry is returned.
            if (adobeId.equals(preGoldUser.getAdobeId())) {

                // user is found
                return preGoldUser;
            }
        }

        // user not found
        return null;
    }

    private List<PreGoldUser> getPreGoldUsers(){

        List<PreGoldUser> authorizedPreGoldUsers = new ArrayList<>();
        Context context = getContext();

        if(context != null) {

            String preGoldUsers = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(PRE_GOLD_USERS, "");

            // Gson returns null for an empty string, so with nothing stored this is null rather
            // than an empty list, and callers check for that.
            authorizedPreGoldUsers = unserializedPreGoldUsers(preGoldUsers);
        }

        return authorizedPreGoldUsers;
    }
}
