/*
 * Launches the app from its splash screen against the local feed server on OldAppRun.PORT and
 * follows the splash's start intent to the main screen. It waits until the home list has children,
 * then prints the visible texts and the drawer rows and writes a PNG of the window. Native
 * graphics mode makes draw produce real pixels for the screenshot. The server is stopped in
 * finally even if a step throws.
 */
package com.bellevik.amcapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevik.amcapp.activity.MainActivity;
import com.bellevik.amcapp.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import localserver.LocalFeedServer;

/**
 * Starts the older app as its launcher does, on the local feed server serving the folder that
 * -Doldapp.feed names (the tests' feed by default), prints what its first screen shows and saves a
 * screenshot to target/oldapp-start.png. Not a test: run it with
 * mvn -B -q test-compile surefire:test -Dtest=OldAppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class, qualifiers = "w411dp-h731dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldAppStart {

    @Test
    public void start() throws Exception {
        // Called directly rather than through OldAppRun.serve, so there is no retry loop waiting
        // for a port that another run holds.
        LocalFeedServer server = LocalFeedServer.start(new File(System.getProperty("oldapp.feed", "src/test/resources/oldapp/feed")), OldAppRun.PORT);
        try {
            SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            Intent next = OldAppRun.nextStarted(splash);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The result is ignored: after 15 s without children the run still prints and saves
            // whatever is shown.
            OldAppRun.waitUntil(() -> {
                View list = main.findViewById(R.id.homeRecyclerView);
                return list instanceof ViewGroup && ((ViewGroup) list).getChildCount() > 0;
            });
            System.out.println("The older app's first screen, " + main.getClass().getSimpleName() + ", shows:");
            print(main.getWindow().getDecorView());
            // The drawer's rows are printed here because print skips every ListView.
            ListView drawer = (ListView) main.findViewById(R.id.drawer_list);
            StringBuilder rows = new StringBuilder();
            for (int i = 0; i < drawer.getCount(); i++) {
                // With rows a, b and c this builds "a | b | c".
                rows.append(i == 0 ? "" : " | ").append(drawer.getItemAtPosition(i));
            }
            System.out.println("  drawer: " + rows);
            save(main, new File("target/oldapp-start.png"));
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Invisible and gone views are skipped together with their subtrees, and so is any
        // ListView as a whole.
        if (view.getVisibility() != View.VISIBLE || view instanceof ListView) {
            return;
        }
        // Empty texts are not printed; a non-empty TextView prints one indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from being given a zero size, which a window not yet
        // laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
