/*
 * Recognizes incoming intents that carry a deep link and turns them into intents for app screens.
 * A link can arrive as intent data with the custom or http scheme, or as a string in one of three
 * extras. getDeepLink picks which source wins, and IntentDispatcher.generateIntent maps the
 * resulting URI to a screen. manageFirebaseDynamicLinks asks the App Invite API for a pending
 * invitation and later hands the mapped intent to a callback.
 */
package com.bellevik.amcapp.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import timber.log.Timber;

public class DeepLinkManager {
    public static final String HTTP_SCHEME = "http";
    public static final String SCHEME = "AMCMOBILEAPP";
    public static final String DEEPLINK = "deeplink";
    public static final String DEEP_LINK = "deep_link";
    public static final String LL_DEEP_LINK = "ll_deep_link_url";

    public interface FirebaseDynamicLinkCallback {
        void onIntentGenerated(Intent intent);
    }

    /**
     * True when the data URI's scheme matches SCHEME exactly (case-sensitive), when any deep-link
     * extra is present, or when the data scheme is plain "http". The null check comes first, so
     * isHttpDeepLink never sees a null intent from here.
     */
    public static boolean isDeepLinkIntent(Intent intent) {
        return intent != null
                && (intent.getData() != null && TextUtils.equals(SCHEME, intent.getData().getScheme())
                || containsDeepLinkExtra(intent)
                || isHttpDeepLink(intent));
    }

    /**
     * Only a link carried in an extra counts, never the intent data. The match is a plain
     * substring test against the given base link.
     */
    public static boolean isFireBaseDynamicLink(Intent intent, String firebaseBaseLink) {
        return containsDeepLinkExtra(intent)
                && getDeepLink(intent) != null
                && getDeepLink(intent).toString().contains(firebaseBaseLink);
    }

    public static boolean containsDeepLinkExtra(Intent intent) {
        return (intent != null && (intent.hasExtra(DEEPLINK) || intent.hasExtra(DEEP_LINK) || intent.hasExtra(LL_DEEP_LINK)));
    }

    public static boolean isHttpDeepLink(Intent intent) {
        return (intent.getData() != null && TextUtils.equals(HTTP_SCHEME, intent.getData().getScheme()));
    }

    /**
     * The first extra present wins, in the order DEEPLINK, DEEP_LINK, then LL_DEEP_LINK; an intent
     * with both "deeplink" and "deep_link" uses "deeplink". With no such extra, the intent data is
     * returned, which may be null.
     */
    public static Uri getDeepLink(Intent intent) {
        Uri uri;
        if (containsDeepLinkExtra(intent)) {
            if (intent.hasExtra(DEEPLINK)) {
                uri = Uri.parse(intent.getStringExtra(DEEPLINK));
            } else if (intent.hasExtra(DEEP_LINK)) {
                uri = Uri.parse(intent.getStringExtra(DEEP_LINK));
            } else {
                uri = Uri.parse(intent.getStringExtra(LL_DEEP_LINK));
            }
        } else {
            uri = intent.getData();
        }
        return uri;
    }

    public static Intent getDispatchIntent(Context context, Intent intent) {
        return IntentDispatcher.generateIntent(context, intent);
    }

    /**
     * Returns at once; the result arrives later through the ResultCallback. Passing false keeps
     * the API from launching the invitation intent itself.
     */
    public static void manageFirebaseDynamicLinks(final Activity activity, GoogleApiClient client, final FirebaseDynamicLinkCallback callback) {

        PendingResult<AppInviteInvitationResult> result =
                AppInvite.AppInviteApi.getInvitation(client, activity, false);

        result.setResultCallback(
                new ResultCallback<AppInviteInvitationResult>() {
                    @Override
                    public void onResult(@NonNull AppInviteInvitationResult result) {

                        if (result.getStatus().isSuccess()) {
                            // Extract deep link from Intent
                            Intent intent = result.getInvitationIntent();
                            String deepLink = AppInviteReferral.getDeepLink(intent);
                            Timber.d("Firebase --> deeplink: " + deepLink);
                            // The link string is wrapped as intent data, so routing goes through
                            // the same query-parameter mapping used for other deep links.
                            Intent generatedIntent = IntentDispatcher.generateIntent(activity.getBaseContext(), deepLink);
                            // The generated intent can be null when the link maps to no screen,
                            // and the callback is still invoked with it.
                            if (callback != null) callback.onIntentGenerated(generatedIntent);
                        } else {
                            Timber.d("Firebase --> getInvitation: no deep link found.");
                        }
                    }
                }
        );
    }

    /**
     * Builds a browsable VIEW intent whose data is the link chosen by getDeepLink, so it can be
     * resolved by any activity that handles that URI.
     */
    @NonNull
    public static Intent createFirebaseIntent(Intent incomeIntent) {

        Uri deeplink = getDeepLink(incomeIntent);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(deeplink);

        return intent;
    }


}
