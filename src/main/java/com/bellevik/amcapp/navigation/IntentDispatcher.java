/*
 * Maps a deep link URI to an intent for the matching screen and reports UTM-tagged links to Google
 * Analytics. The "type" query parameter picks the screen, and "id" (or "_id" when "id" is empty)
 * names the item. Both must be non-empty or no screen intent is built. Campaign reporting runs
 * whether or not a screen matched, and the method returns null when nothing matched.
 */
package com.bellevik.amcapp.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bellevik.amcapp.activity.EpisodeActivity;
import com.bellevik.amcapp.activity.MovieActivity;
import com.bellevik.amcapp.activity.ShowActivity;
import com.bellevik.amcapp.activity.VideoActivity;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.utils.NotificationSettingsUtils;

import timber.log.Timber;

public class IntentDispatcher {
  public static final String ID = "id";
  public static final String _ID = "_id";
  public static final String TYPE = "type";
  public static final String MOVIE = "movie";
  public static final String SHOW = "show";
  public static final String EPISODE = "episode";
  public static final String VIDEO = "video";
  public static final String SETTINGS = "settings";
  public static final String NOTIFICATIONS = "notification" ;

  // UTM Tracking
  public static final String UTM_SOURCE = "utm_source";
  public static final String UTM_MEDIUM = "utm_medium";
  public static final String UTM_CAMPAIGN = "utm_campaign";

    /**
     * The new intent has no extras, so getDeepLink falls back to its data and uses this parsed
     * link.
     */
    public static Intent generateIntent(Context context, String deeplink) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(deeplink));
        return IntentDispatcher.generateIntent(context, intent);
    }

    public static Intent generateIntent(Context context, Intent intent) {
        Timber.d("Firebase --> start generate intent");
        // Extras take priority over data here, matching the order used by
        // DeepLinkManager.getDeepLink.
        Uri uri = DeepLinkManager.getDeepLink(intent);

        Timber.d("Firebase --> get data from intent: " + uri.toString());

        String typeString = uri.getQueryParameter(TYPE);
        String itemId = uri.getQueryParameter(ID);
        // For "?type=show&_id=12" the "id" lookup is empty, so "12" from "_id" becomes the item
        // id.
        if(TextUtils.isEmpty(itemId)) {
          itemId = uri.getQueryParameter(_ID);
        }

        Intent newIntent = null;

        if(!TextUtils.isEmpty(typeString) && !TextUtils.isEmpty(itemId)) {
          // Matching is exact and case-sensitive, so "Movie" falls to the default branch and
          // yields no intent.
          switch (typeString) {
            case MOVIE:
              if (!TextUtils.isEmpty(itemId)) {
                newIntent = MovieActivity.newIntent(context, itemId);
              }
              break;
            case SHOW:
              if (!TextUtils.isEmpty(itemId)) {
                newIntent = ShowActivity.newIntent(context, itemId);
              }
              break;
            case EPISODE:
              if (!TextUtils.isEmpty(itemId)) {
                newIntent = EpisodeActivity.newIntent(context, itemId);
              }
              break;
            case VIDEO:
              if (!TextUtils.isEmpty(itemId)) {
                newIntent = VideoActivity.newIntent(context, itemId);
              }
              break;
            // For settings the id is not an item but a section name; only "notification" produces
            // the notification settings intent.
            case SETTINGS:
              if(TextUtils.equals(NOTIFICATIONS, itemId)){
                newIntent = NotificationSettingsUtils.createIntent(context);
              }
              break;
            default:
              Timber.d("Firebase --> not found: " + uri.toString());
              break;
          }
        }

      if(isCampaign(uri)) {
        // For "?type=video&id=5&utm_source=mail" the screen reported is "video"; if the type were
        // unknown it would be "home".
        String screen = (newIntent != null) ? typeString : "home";

        String deeplink = buildDeepLinkForGA(uri);

        GoogleAnalyticsManager.getInstance().sendCampaignTracking(screen, deeplink);

        Timber.i("send GA campaign screen: " + screen + " deeplink: " + deeplink);
      }

      return newIntent;
    }

    /**
     * A parameter counts when present even with an empty value, so "?utm_medium=" marks the link
     * as a campaign.
     */
    private static boolean isCampaign(Uri uri) {
      return uri != null &&
          (uri.getQueryParameter(UTM_SOURCE) != null
          || uri.getQueryParameter(UTM_MEDIUM) != null
          || uri.getQueryParameter(UTM_CAMPAIGN) != null);
    }

    // a link that only carries _id is reported to GA with it as id
    private static String buildDeepLinkForGA(Uri uri) {
        // When "id" is present the full link is sent as is. Otherwise the rebuilt link keeps only
        // the scheme, the authority, type, the "_id" value renamed to "id", and the three UTM
        // parameters, so any path or other query parameters are dropped.
        return TextUtils.isEmpty(uri.getQueryParameter(ID))
        ?
            new Uri.Builder().
            scheme(uri.getScheme()).
            authority(uri.getAuthority()).
            appendQueryParameter(TYPE, uri.getQueryParameter(TYPE)).
            appendQueryParameter(ID, uri.getQueryParameter(_ID)).
            appendQueryParameter(UTM_SOURCE, uri.getQueryParameter(UTM_SOURCE)).
            appendQueryParameter(UTM_MEDIUM, uri.getQueryParameter(UTM_MEDIUM)).
            appendQueryParameter(UTM_CAMPAIGN, uri.getQueryParameter(UTM_CAMPAIGN)).
                build().
                toString()
        :
            uri.toString()
        ;
    }

}
