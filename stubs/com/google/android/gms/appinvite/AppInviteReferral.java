// Stand-in for Google App Invites (com.google.android.gms.appinvite), which no registry serves: an invitation service, not rebuilt; the deep link of an invitation intent.
package com.google.android.gms.appinvite;

import android.content.Intent;

public class AppInviteReferral {
    public static String getDeepLink(Intent referralIntent) {
        return referralIntent != null && referralIntent.getData() != null ? referralIntent.getData().toString() : null;
    }
}
