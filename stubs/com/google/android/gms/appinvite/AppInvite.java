// Stand-in for Google App Invites (com.google.android.gms.appinvite), which no registry serves: an invitation service, not rebuilt; the invitation of the activity's intent when it holds a deep link (its data), else none.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppInvite {
    public static final Api<Object> API = new Api<>("AppInvite.API");
    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    public static final class AppInviteApi {
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean launchDeepLink) {
            Intent intent = activity.getIntent();
            boolean found = intent != null && intent.getData() != null;
            if (found && launchDeepLink) {
                activity.startActivity(intent);
            }
            return new PendingResult<>(new AppInviteInvitationResult(
                    new Status(found ? CommonStatusCodes.SUCCESS : CommonStatusCodes.ERROR), found ? intent : null));
        }
    }
}
