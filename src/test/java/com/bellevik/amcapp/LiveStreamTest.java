/*
 * Runs a real HTTP server on a free port that answers for the stream service. Creating a stream
 * redirects to /live1, whose description lists two heartbeat URLs with one-second intervals. The
 * ad schedule answers 404 to its first request and one ad break after that. Requests are counted
 * per path to check that one heartbeat fires about once a second. An ID3 tag seen before any
 * schedule must leave the breaks null, and a later refresh must load the single break. The
 * property and the server are cleared and stopped in finally, so a failed assertion leaves neither
 * behind.
 */
package com.bellevik.amcapp;

import com.rentario.android.Stream;
import com.rentario.android.StreamContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AMCApplication.class)
public class LiveStreamTest {

    @Test
    public void aLiveStreamSendsEachHeartbeatOnceAnIntervalAndOutlastsAScheduleThatFailsOnce() throws Exception {
        // the stream service: a live stream with two heartbeats a second, whose ad schedule fails to load once
        Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        String base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The count includes the current request, so the first schedule request sees 1.
            int hit = hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            exchange.getRequestBody().readAllBytes();
            byte[] body = new byte[0];
            // Heartbeats answer 200 with no body; any path not matched below answers 404.
            int status = path.startsWith("/beat/") ? 200 : 404;
            // Any path ending in /streams is the create call: 201 with a Location header pointing
            // at /live1.
            if (path.endsWith("/streams")) {
                status = 201;
                exchange.getResponseHeaders().set("Location", base + "/live1");
            } else if (path.equals("/live1")) {
                status = 200;
                body = ("{\"type\": \"live\", \"heartbeats\": [{\"url\": \"" + base + "/beat/a\", \"interval\": 1},"
                        + " {\"url\": \"" + base + "/beat/b\", \"interval\": 1}]}").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/live1/timed_metadata_events.json") && hit > 1) {
                status = 200;
                body = "{\"ad_breaks\": [{\"start_time\": 30, \"duration\": 15, \"tag\": \"mdialog_break1\"}]}".getBytes(StandardCharsets.UTF_8);
            }
            // A length of -1 tells HttpExchange there is no body (0 would mean chunked), so
            // writing the empty array sends nothing.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("rentario.server", base);
        try {
            StreamContext context = new StreamContext();
            context.setAssetKey("live1");
            Stream stream = ((AMCApplication) RuntimeEnvironment.getApplication()).getSession().getStream(context);
            // Polls for up to 15 s while advancing the main looper; the first beat is expected at
            // once.
            assertTrue(OldAppRun.waitUntil(() -> hits.containsKey("/beat/a")));

            // a beat at once, then one a second: four in three and a half seconds
            Thread.sleep(3500);
            int beats = hits.get("/beat/a").get();
            // The range 3 to 5 allows timing jitter around the expected four beats.
            assertTrue("beats of one heartbeat: " + beats, beats >= 3 && beats <= 5);

            // an ID3 tag before any schedule has loaded
            stream.onID3Metadata(ByteBuffer.wrap("ID3 mdialog_break1_start".getBytes(StandardCharsets.UTF_8)), 2000);
            // While no schedule is loaded, getAdBreaks reports null, not an empty list.
            assertNull(stream.getAdBreaks());
            // the schedule's refresh, ten seconds on, loads it
            assertTrue(OldAppRun.waitUntil(() -> stream.getAdBreaks() != null));
            assertEquals(1, stream.getAdBreaks().size());
            // Destroyed before the server stops.
            stream.destroy();
        } finally {
            System.clearProperty("rentario.server");
            server.stop(0);
        }
    }
}
