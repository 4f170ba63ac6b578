// Stand-in for Google App Invites (com.google.android.gms.appinvite), which no registry serves: an invitation service, not rebuilt; the invitation that started the app, if any.
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class AppInviteInvitationResult implements Result {
    private final Status status;
    private final Intent invitationIntent;

    AppInviteInvitationResult(Status status, Intent invitationIntent) {
        this.status = status;
        this.invitationIntent = invitationIntent;
    }

    @Override
    public Status getStatus() { return status; }

    public Intent getInvitationIntent() { return invitationIntent; }
}
