/*
 * Checks that the settings' privacy button opens the opt-out web screen, which loads the URL from
 * a system property. A link in the app's own scheme must be consumed without closing the screen,
 * and the close link must finish it.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.webkit.WebView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.NielsenWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class NielsenPageTest {

    @Test
    public void theNielsenPrivacyPageShowsTheSdksOptOutPageAndClosesOnItsCloseLink() {
        // the measurement stand-in's opt-out page, on the local server
        System.setProperty("nielsen.optout.url", "http://localhost:47321/pages/nielsen-optout.html");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldAppRun.drawer(main, "Settings");
        main.findViewById(R.id.nielsenPrivacyButton).performClick();
        // The click runs synchronously, so the started intent is already recorded and is read
        // without waiting.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(NielsenWebViewActivity.class.getName(), page.getComponent().getClassName());

        NielsenWebViewActivity nielsen = Robolectric.buildActivity(NielsenWebViewActivity.class, page).setup().get();
        WebView web = (WebView) nielsen.findViewById(R.id.webView);
        assertEquals("http://localhost:47321/pages/nielsen-optout.html", shadowOf(web).getLastLoadedUrl());
        // true means the client consumes the link, so the web view does not navigate and the
        // screen keeps running.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nielsenappsdk://1"));
        assertFalse(nielsen.isFinishing());
        // The return value is ignored; only the finishing state is checked.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nielsen://close");
        assertTrue(nielsen.isFinishing());
    }
}
