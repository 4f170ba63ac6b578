package com.bellevik.amcapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.bellevik.amcapp.dataaccess.RequestFactory;

import org.robolectric.shadows.ShadowLooper;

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

    /** Serves the folder on PORT; while another run on this machine holds the port, waits for it (two minutes at most). */
    public static LocalFeedServer serve(String folder) throws IOException {
        long deadline = System.nanoTime() + Duration.ofMinutes(2).toNanos();
        while (true) {
            try {
                return LocalFeedServer.start(new File("src/test/resources/oldapp/" + folder), PORT);
            } catch (java.net.BindException busy) {
                if (System.nanoTime() > deadline) {
                    throw busy;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw busy;
                }
            }
        }
    }

    /** Lets time pass on the main looper, 50 ms a step, until the condition holds or 15 s have gone. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        while (System.nanoTime() < deadline) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // a flag that an earlier run left set must not cut the wait short
            Thread.interrupted();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // the next step waits again
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * As waitUntil, but runs the main looper's tasks one at a time, so that none that a thread
     * posted after the one that makes the condition hold has run.
     */
    public static boolean waitUntilTaskByTask(BooleanSupplier condition) {
        long deadline = System.nanoTime() + Duration.ofSeconds(15).toNanos();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) {
                return false;
            }
            if (looper.isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // the next step waits again
                }
            }
            looper.runOneTask();
        }
        return true;
    }

    /**
     * Holds back the app's feed requests from the first one of the tag that is queued until the
     * returned release runs, so that the user can leave the app before their answer comes.
     */
    public static Runnable holdRequests(Object tag) {
        RequestQueue queue = RequestFactory.getInstance().getRequestQueue();
        RequestQueue.RequestEventListener hold = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && tag.equals(request.getTag())) {
                queue.stop();
            }
        };
        queue.addRequestEventListener(hold);
        return () -> {
            queue.removeRequestEventListener(hold);
            queue.start();
        };
    }

    /** Chooses the row of the main screen's drawer that bears the title. */
    public static void drawer(Activity main, String title) {
        ListView rows = (ListView) main.findViewById(R.id.drawer_list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (title.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No drawer row " + title);
    }

    /** Lays the list out on a phone screen and taps the item at the adapter position. */
    public static void tap(RecyclerView list, int position) {
        layOut(list);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The next activity that the given one starts, once it has started one. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
