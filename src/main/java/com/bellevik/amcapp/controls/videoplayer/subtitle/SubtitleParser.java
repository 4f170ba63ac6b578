/*
 * Fetches a WebVTT file on a new background thread and turns it into a WebvttSubtitle. download
 * reads the whole body as UTF-8 text, and parse walks it line by line, picking out timing lines
 * and the text under them. deliver then hands either the subtitle or the exception to the
 * callback, on the main thread or the download thread as the constructor flag decides. parse is
 * public and also works on text from elsewhere.
 */
package com.bellevik.amcapp.controls.videoplayer.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;

import com.bellevik.amcapp.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads a video's WebVTT subtitles from the subtitle_url setting (the video's pid fills it in)
 * and parses their cues: "start --> end" timings with their line, position, size and align
 * settings, then the cue's text lines.
 */
public class SubtitleParser {
    /**
     * Matches a trimmed timing line. Group 1 is the start time, group 2 the end time, and group 3
     * whatever settings follow, possibly empty. For "00:01.000 --> 00:04.000 align:start", group 3
     * is " align:start".
     */
    private static final Pattern TIMING = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)$");

    private final boolean mCallbackOnMainThread;

    public SubtitleParser(boolean callbackOnMainThread) {
        mCallbackOnMainThread = callbackOnMainThread;
    }

    public void downloadSubtitle(final String pid, Context context, final SubtitleParserCallback callback) {
        final String url = String.format(context.getString(R.string.subtitle_url), pid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure in download or parse, such as a network error, a bad header or a
                    // bad number, goes down the error path instead of escaping the thread.
                    deliver(parse(download(url)), null, callback);
                } catch (Exception e) {
                    deliver(null, e, callback);
                }
            }
        }).start();
    }

    private void deliver(final WebvttSubtitle subtitle, final Exception error, final SubtitleParserCallback callback) {
        Runnable result = new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.OnSubtitleParsed(subtitle);
                } else {
                    callback.OnSubtitleDownloadFailed(error);
                }
            }
        };
        // With the flag on, the result is posted to the main looper so the callback may touch
        // views. Otherwise it runs directly on the download thread.
        if (mCallbackOnMainThread) {
            new Handler(Looper.getMainLooper()).post(result);
        } else {
            result.run();
        }
    }

    private static String download(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            StringBuilder text = new StringBuilder();
            // readLine drops line ends, so each line gets a '\n' back and parse sees the same
            // lines.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
            return text.toString();
        } finally {
            in.close();
        }
    }

    public WebvttSubtitle parse(String text) throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(text));
        String line = reader.readLine();
        // The first line must start with WEBVTT once a byte-order mark is removed. An empty text
        // also fails here.
        if (line == null || !line.replace("\uFEFF", "").startsWith("WEBVTT")) {
            throw new IOException("not a WebVTT file");
        }
        List<WebvttCue> cues = new ArrayList<>();
        while ((line = reader.readLine()) != null) {
            Matcher timing = TIMING.matcher(line.trim());
            if (!timing.matches()) {
                continue;
            }
            long start = parseTimeUs(timing.group(1));
            long end = parseTimeUs(timing.group(2));
            Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
            float linePercent = 100;
            float position = 50;
            float size = 100;
            // An empty settings part splits into one empty string, which has no colon and is
            // skipped. A value that is not a number makes parseFloat throw, which fails the whole
            // file.
            for (String setting : timing.group(3).trim().split("\\s+")) {
                String[] pair = setting.split(":", 2);
                if (pair.length != 2) {
                    continue;
                }
                // The percent sign is dropped. For line and position, anything after a comma is
                // ignored, so "line:90%,end" gives 90.
                String value = pair[1].replace("%", "");
                switch (pair[0]) {
                    case "line":
                        linePercent = Float.parseFloat(value.split(",")[0]);
                        break;
                    case "position":
                        position = Float.parseFloat(value.split(",")[0]);
                        break;
                    case "size":
                        size = Float.parseFloat(value);
                        break;
                    case "align":
                        alignment = "start".equals(value) || "left".equals(value) ? Layout.Alignment.ALIGN_NORMAL
                                : "end".equals(value) || "right".equals(value) ? Layout.Alignment.ALIGN_OPPOSITE
                                : Layout.Alignment.ALIGN_CENTER;
                        break;
                    default:
                        break;
                }
            }
            StringBuilder cueText = new StringBuilder();
            // The cue text runs until a blank line or the end of the text. Its lines are trimmed
            // and joined with '\n', and a cue with no text is still added with empty text.
            while ((line = reader.readLine()) != null && !line.trim().isEmpty()) {
                if (cueText.length() > 0) {
                    cueText.append('\n');
                }
                cueText.append(line.trim());
            }
            cues.add(new WebvttCue(start, end, cueText.toString(), alignment, linePercent, position, size));
        }
        return new WebvttSubtitle(cues);
    }

    /** "hh:mm:ss.ttt" or "mm:ss.ttt" in microseconds. */
    private static long parseTimeUs(String time) {
        // The fields before the last are folded into minutes: for "01:02:03.500" they give 1*60+2
        // = 62, then (62*60+3)*1000+500 = 3723500 ms, returned as 3723500000 µs. The fraction is
        // read as a whole number of milliseconds, so it needs three digits.
        String[] parts = time.split(":");
        long seconds = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            seconds = seconds * 60 + Long.parseLong(parts[i]);
        }
        String[] last = parts[parts.length - 1].split("\\.");
        long millis = (seconds * 60 + Long.parseLong(last[0])) * 1000 + (last.length > 1 ? Long.parseLong(last[1]) : 0);
        return millis * 1000;
    }

    public interface SubtitleParserCallback {
        void OnSubtitleParsed(WebvttSubtitle subtitle);

        void OnSubtitleDownloadFailed(Exception e);
    }
}
