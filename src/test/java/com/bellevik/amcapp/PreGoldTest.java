/*
 * Checks that a user just signed in through SignInTest.signIn is sent to the newsletter web
 * screen, whose URL carries the user's id and provider. A mail link must leave the screen open,
 * and reaching the success page must finish it with RESULT_OK. The manager must then no longer
 * prompt that user. The local feed server is shared class-wide.
 */
package com.bellevik.amcapp;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.PreGoldActivity;
import com.bellevik.amcapp.managers.PreGoldManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalFeedServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class PreGoldTest {

    private static LocalFeedServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = OldAppRun.serve("feed");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void aNewlySignedInUserIsAskedOnceForTheNewsletter() {
        MainActivity main = SignInTest.signIn();
        // Waits up to 15 s for the main screen to start something; if nothing starts, the result
        // is null and getComponent throws.
        Intent ask = OldAppRun.nextStarted(main);
        assertEquals(PreGoldActivity.class.getName(), ask.getComponent().getClassName());

        PreGoldActivity preGold = Robolectric.buildActivity(PreGoldActivity.class, ask).setup().get();
        WebView web = (WebView) preGold.findViewById(R.id.webView);
        // startsWith allows further query parameters after the id and provider.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://localhost:47321/webview-newsletter-signup/index.html?AdobeID=user-42&MSO=Valleynet"));
        // a mail link has no path; the page stays
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:news@example.com");
        assertFalse(preGold.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:47321/webview-newsletter-signup/success.html");
        // Finishing follows work posted after the success page, so it is polled while the looper
        // runs.
        assertTrue(OldAppRun.waitUntil(preGold::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(preGold).getResultCode());
        // A new manager instance still sees the answer, so the prompt's state outlives the
        // activity that recorded it.
        assertFalse(new PreGoldManager(main).shouldUserBePrompted("user-42", "Valleynet"));
    }
}
