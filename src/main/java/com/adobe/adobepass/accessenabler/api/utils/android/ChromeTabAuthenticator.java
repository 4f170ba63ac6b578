/*
 * Drives browser-tab sign-in and sign-out through the CustomTabManager activity, and decides
 * whether a passive sign-in can be tried. canAuthenticatePassively loads storage, compares the
 * selected MVPD id with the MVPD of a stored per-requestor token, and may write a new selected id.
 * performPassiveAuthentication then sets the session's passive state, builds the URL on a
 * background thread and hands it to startAuthentication. The start methods pass the URL in the
 * "authRequest" extra with "authStarted" set, while the complete methods relaunch the same
 * activity with no extras. One shared instance is reached through getInstance.
 */
package com.adobe.adobepass.accessenabler.api.utils.android;

import android.content.Intent;
import android.os.Bundle;

import com.adobe.adobepass.accessenabler.api.AccessEnablerContext;
import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.models.AuthenticationToken;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

@Instrumented
public class ChromeTabAuthenticator {

    /**
     * The session holds this state: it is set to in progress before a passive URL is built, and
     * set back to stopped here only when no URL could be built.
     */
    public enum PassiveAuthState {
        PASSIVE_IN_PROGRESS,
        PASSIVE_STOPPED
    }

    public final String logTag = ChromeTabAuthenticator.class.getName();
    public static ChromeTabAuthenticator instance;

    /**
     * Synchronized so that concurrent first calls share one lazily created object.
     */
    public static synchronized ChromeTabAuthenticator getInstance() {
        if (instance == null) {
            instance = new ChromeTabAuthenticator();
        }
        return instance;
    }

    /**
     * Is Chrome Tab library support available
     *
     * @return Boolean Yes/No
     */
    public boolean isAvailable() {
        // Always reports support, with no runtime check.
        return true;

    }

    /**
     * Can an authentication be performed passively?
     */
    public boolean canAuthenticatePassively() {
        // Passive auth is chosen only if an authentication token exists
        // for an MVPD that has passive authentication enabled.

        AccessEnabler.getStorage().loadStorage();
        // Storage and tokens are loaded before the selected id and the token are read, so the
        // checks below run on loaded data.
        AccessEnabler.getStorage().loadTokens();
        String pkgName = AccessEnabler.getStorage().getSelectedMvpdId();
        // selectedMvpd may be null, and the null case below falls back to the MVPD of the stored
        // token.
        Mvpd selectedMvpd = AccessEnabler.getSession().getConfiguration().getRequestor().getMvpd(pkgName);

        AuthenticationToken token = null;
        Mvpd parentMvpd = null;
        if (selectedMvpd != null) {
            // A selected MVPD without per-aggregator authentication rules out passive sign-in
            // before any token lookup.
            if (!selectedMvpd.hasAuthPerAggregator()) {
                // The selected MVPD does not use authentication per aggregator.
                return false;
            }
        }

        // The token is looked up for the requestor and selected id as AUTHN_PER_REQUESTOR; its own
        // MVPD id, not the selected one, gives parentMvpd.
        token = AccessEnabler.getStorage().getAuthenticationToken(AccessEnabler.getSession().getConfiguration().getRequestor(), pkgName, AuthenticationToken.TokenType.AUTHN_PER_REQUESTOR, false);
        if (token != null) {
            parentMvpd = AccessEnabler.getSession().getConfiguration().getRequestor().getMvpd(token.getMvpdId());
        }

        // With no selected MVPD, the token's MVPD is adopted as a side effect. For example, if the
        // token is for "X" and "X" has passive enabled, the selected id is stored as "X" and the
        // result is true.
        if (selectedMvpd == null) {
            if (parentMvpd != null && parentMvpd.hasPassiveAuthnEnabled()) {
                AccessEnabler.getStorage().setSelectedMvpdId(parentMvpd.getId());
                return true;
            }
            else {
                return false;
            }
        }
        else {
            // With a selection, all four checks must hold: no current token, a parent MVPD, a
            // parent id equal to the selected id, and passive enabled. For example, selected "X"
            // with a token for "Y" gives false.
            if (AccessEnabler.getStorage().getCurrentToken(true) == null && parentMvpd != null && parentMvpd.getId().equals(pkgName) && parentMvpd.hasPassiveAuthnEnabled()) {
               return true;
            }
            return false;
        }
    }

    /**
     * Notifies the Chrome tab that authentication has completed
     */
    public void completeAuthentication() {
        LogInstrumentation.d(logTag, "Complete Authentication");
        Intent intent = new Intent(AccessEnablerContext.getContext(), CustomTabManager.class);
        // CLEAR_TOP brings an existing CustomTabManager forward and drops the activities above it.
        // NEW_TASK lets startActivity run from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AccessEnablerContext.getContext().startActivity(intent);
    }

    /**
     * Method used to complete Logout for Chrome tabs
     */
    public void completeLogout() {
        LogInstrumentation.d(logTag, "Complete Logout  - Close CCT");
        // Same intent as completeAuthentication, with no extras attached.
        Intent intent = new Intent(AccessEnablerContext.getContext(), CustomTabManager.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AccessEnablerContext.getContext().startActivity(intent);
    }

    /**
     * Launch/bind the Chrome Tab library
     *
     * @param authenticationRequestString the authentication URL derived via a call to
     *                                    buildAuthenticationUrl
     */
    public void startAuthentication(final String authenticationRequestString) {
        LogInstrumentation.d(logTag, "doChromeCustomTabsAuthentication");
        Intent intent = new Intent(AccessEnablerContext.getContext(), CustomTabManager.class);
        // Unlike the complete methods, no CLEAR_TOP flag is set here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putBoolean("authStarted", true);
        bundle.putString("authRequest", authenticationRequestString);
        intent.putExtras(bundle);
        AccessEnablerContext.getContext().startActivity(intent);
        LogInstrumentation.d(logTag, "Authentication in progress, method complete");
    }

    /**
     * Launch/bind the Chrome Tab library for logout
     * @param logoutString the logout URL
     *
     */
    public void startLogout(final String logoutString){
        LogInstrumentation.d(logTag,"doChromeCustomTabsLogout");
        Intent chromeIntent = new Intent(AccessEnablerContext.getContext(), CustomTabManager.class);
        Bundle bundle = new Bundle();
        // Logout reuses the "authStarted" and "authRequest" keys, so the activity receives a
        // logout URL in the same form as a sign-in URL.
        bundle.putBoolean("authStarted", true);
        bundle.putString("authRequest", logoutString);
        chromeIntent.putExtras(bundle);
        chromeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AccessEnablerContext.getContext().startActivity(chromeIntent);
    }

    /**
     * Constructs an Authentication request URL for passive authentication and then
     * invokes ChromeTabs
     */
    public void performPassiveAuthentication() {
        LogInstrumentation.d(logTag, "Performing passive authentication");
        // The state is set before the thread starts, so callers see in progress at once.
        AccessEnabler.getSession().setPassiveAuthState(PassiveAuthState.PASSIVE_IN_PROGRESS);

        // Read on the calling thread and captured as final values for the worker.
        final String pkgName = AccessEnabler.getStorage().getSelectedMvpdId();
        final Mvpd mvpd = AccessEnabler.getSession().getConfiguration().getRequestor().getMvpd(pkgName);

        (new Thread(new Runnable() {
            @Override
            public void run() {
                // buildAuthenticationUrl fetches a registration code, so it runs on a new thread.
                // A null result means nothing is launched.
                String authUrl = AccessEnabler.getNetworkParamsProvider().buildAuthenticationUrl(mvpd, true);
                if (authUrl != null) {
                    ChromeTabAuthenticator.this.startAuthentication(authUrl);
                }
                else {
                    // The state is reset only on failure. On success it stays in progress, and
                    // this class never clears it.
                    AccessEnabler.getSession().setPassiveAuthState(PassiveAuthState.PASSIVE_STOPPED);
                }
            }
        })).start();
    }
}
