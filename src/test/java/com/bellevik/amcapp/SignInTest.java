/*
 * Walks the sign-in flow against the local feed server. The drawer's sign in row starts the
 * provider list, and the second provider opens a web page activity. A redirect to the
 * authentication manager's URL finishes that page with RESULT_OK and makes that provider the
 * current one. The static signIn helper returns the main screen after handing the provider result
 * back to it, and it can be called from any test class in the package. The test here checks the
 * signed-in state and then picks Sign Out in the drawer.
 */
package com.bellevik.amcapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.SignInProviderActivity;
import com.bellevik.amcapp.activity.SignInWebViewActivity;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class SignInTest {

    private static LocalFeedServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = OldAppRun.serve("feed");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** From the drawer's sign in row to the provider's page, and back signed in. */
    static MainActivity signIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldAppRun.drawer(main, "Sign In");
        Intent providersIntent = OldAppRun.nextStarted(main);
        assertEquals(SignInProviderActivity.class.getName(), providersIntent.getComponent().getClassName());

        SignInProviderActivity providers = Robolectric.buildActivity(SignInProviderActivity.class, providersIntent).setup().get();
        RecyclerView list = (RecyclerView) providers.findViewById(R.id.providersRecyclerView);
        // Provider rows arrive from the feed, so the count is polled. It must exceed 1 because row
        // 1 is tapped.
        assertTrue(OldAppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        OldAppRun.tap(list, 1);
        Intent pageIntent = OldAppRun.nextStarted(providers);
        assertEquals(SignInWebViewActivity.class.getName(), pageIntent.getComponent().getClassName());

        SignInWebViewActivity page = Robolectric.buildActivity(SignInWebViewActivity.class, pageIntent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.signInWebView);
        // The page must be loaded with both the requestor and the provider id in its query. The
        // shadow records the URL without fetching it.
        assertEquals("http://localhost:47321/adobepass/authenticate/saml?requestor_id=AMC&mvpd_id=Valleynet", shadowOf(web).getLastLoadedUrl());
        // the provider's page sends the browser back to the AccessEnabler's own URL
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AuthenticationManager.ADOBEPASS_URL));
        // shouldOverrideUrlLoading returning true means the client handles the URL itself instead
        // of loading it. The page then finishes on its own rather than at once, so finishing is
        // polled.
        assertTrue(OldAppRun.waitUntil(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The provider id is read back from the manager's singleton, which holds the sign-in state
        // outside any one activity.
        assertEquals("Valleynet", AuthenticationManager.getInstance().getCurrentProvider().getId());

        // receiveResult delivers RESULT_OK to main for the intent it started, as if the provider
        // activity had returned. This completes the round trip the system would make.
        shadowOf(main).receiveResult(providersIntent, Activity.RESULT_OK, new Intent());
        return main;
    }

    @Test
    public void aProviderFromTheListSignsInThroughItsPage() {
        MainActivity main = signIn();
        assertTrue(AuthenticationManager.getInstance().isSignedIn());
        // The test ends by driving the drawer to its Sign Out row, which the signed-in state
        // brings into the drawer.
        OldAppRun.drawer(main, "Sign Out");
    }
}
