/*
 * Checks the settings screen reached from the drawer. While the user is signed out, its account
 * button reads SIGN IN. The FAQ button starts the web view activity on the local server's FAQ
 * page, and the about button starts a screen showing the version text. Each follow-up screen is
 * built by Robolectric from the intent the click recorded. A third test destroys and rebuilds the
 * settings view through the back stack, expects the label to be set again, then removes the
 * fragment once more.
 */
package com.bellevik.amcapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellevik.amcapp.activity.AboutActivity;
import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.WebViewActivity;
import com.bellevik.amcapp.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class SettingsTest {

    @Test
    public void settingsOpenTheFaqPageInTheWebScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldAppRun.drawer(main, "Settings");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
        // signed out, the settings offer to sign in
        assertTrue(OldAppRun.waitUntil(() -> "SIGN IN".equals(((TextView) main.findViewById(R.id.logoutButton)).getText().toString())));

        // The recorded intent is replayed into a fresh WebViewActivity so the test sees the URL
        // that screen loads. The shadow WebView keeps the last URL instead of fetching it.
        main.findViewById(R.id.faqButton).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://localhost:47321/pages/faq.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingsAboutShowsTheAppsVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldAppRun.drawer(main, "Settings");
        main.findViewById(R.id.aboutButton).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The text is compared whole, including its "Version " prefix.
        assertEquals("Version 1.0", ((TextView) screen.findViewById(R.id.aboutVersion)).getText().toString());
    }

    /**
     * This test pins the screen width, height and density with resource qualifiers, while the
     * other two run with Robolectric's default configuration.
     */
    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public void settingsSetTheSignInLabelAgainWhenTheirViewComesBackFromTheBackStack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OldAppRun.drawer(main, "Settings");
        assertTrue(OldAppRun.waitUntil(() -> "SIGN IN".equals(((TextView) main.findViewById(R.id.logoutButton)).getText().toString())));
        FragmentManager fragments = main.getSupportFragmentManager();
        // Replacing settings with a blank fragment on the back stack destroys the settings view
        // but keeps the fragment. Popping immediately makes the fragment create its view again,
        // and the label must be set on that new view.
        fragments.beginTransaction().replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        // commit only schedules the change. executePendingTransactions applies it now, so the pop
        // that follows has an entry to pop.
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        assertTrue(OldAppRun.waitUntil(() -> "SIGN IN".equals(((TextView) main.findViewById(R.id.logoutButton)).getText().toString())));
        // their view goes a second time
        fragments.beginTransaction().replace(R.id.container, new Fragment()).commit();
        fragments.executePendingTransactions();
    }
}
