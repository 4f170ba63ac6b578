package com.bellevik.amcapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalFeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs of the older app: the local feed server on the port that its settings name, serving the
 * files of one test folder, and waits that let the main looper and the network move on.
 */
public final class OldAppRun {

    public static final int PORT = 47321;

    private OldAppRun() {
    }

    public static LocalFeedServer serve(String folder) throws IOException {
        return LocalFeedServer.start(new File("src/test/resources/oldapp/" + folder), PORT);
    }

    /** Lets time pass on the main looper, 50 ms a step, until the condition holds or 15 s have gone. */
    public static boolean waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** The next activity that the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
