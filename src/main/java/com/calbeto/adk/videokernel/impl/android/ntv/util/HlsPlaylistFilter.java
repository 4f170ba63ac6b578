/*
 * Downloads an HLS master playlist and drops every variant stream whose BANDWIDTH exceeds a
 * maximum, along with the line after its #EXT-X-STREAM-INF tag, while recording the highest
 * bandwidth seen. filter reads the URL line by line and passes each trimmed line to the per-line
 * filter. That filter uses the skipNextLine flag to carry a drop decision onto the following line.
 * The kept lines are then optionally written to a temporary file. Call filter before getOutputFile
 * or getHighestBitrate; the state accumulates if filter runs again.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class HlsPlaylistFilter {

    private File outputFile;
    /**
     * Counts all variants, including dropped ones, so it can exceed maxBitrate.
     */
    private int highestBitrate = 0;

    private final String KEY_STREAM_INF = "#EXT-X-STREAM-INF";
    private final String KEY_BANDWIDTH = "BANDWIDTH";

    private final URL mediaUri;
    private final int maxBitrate;
    private final Context context;
    private final boolean writeFile;

    private boolean skipNextLine = false;

    public HlsPlaylistFilter(URL mediaUri, int maxBitrate, Context context, boolean writeFile) {
        this.mediaUri = mediaUri;
        this.maxBitrate = maxBitrate;
        this.context = context;
        this.writeFile = writeFile;
    }

    public void filter() throws IOException {
        URL website = new URL(mediaUri.toString());
        URLConnection connection = website.openConnection();
        BufferedReader in = new BufferedReader(
                new InputStreamReader(
                        connection.getInputStream()));

        StringBuilder response = new StringBuilder();
        String inputLine;

        try {
            while ((inputLine = in.readLine()) != null) {
                inputLine = inputLine.trim();
                if(!filter(inputLine)) {
                    response.append(inputLine);
                    response.append('\n');
                }
            }
        } finally {
            in.close();
        }

        if(writeFile) {
            File outputDir = context.getFilesDir();
            // The file is created in the app's private files directory but is made readable by
            // everyone and writable only by its owner.
            outputFile = File.createTempFile("playlist", null, outputDir);
            outputFile.setReadable(true, false);
            outputFile.setWritable(true, true);

            BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile));
            try {
                writer.write(response.toString());
                writer.flush();
            } finally {
                writer.close();
            }
        }
    }

    private boolean filter(String line) {
        boolean result = false;
        if(skipNextLine) {
            result = true;
            skipNextLine = false;
        } else if(line.toUpperCase().startsWith(KEY_STREAM_INF)) {
            Map<String, String> args = parseArguments(line);
            // A tag without BANDWIDTH passes null to parseInt, which throws NumberFormatException
            // and aborts the whole filter call.
            int bitrate = Integer.parseInt(args.get(KEY_BANDWIDTH));
            if(bitrate > highestBitrate) {
                highestBitrate = bitrate;
            }
            if(bitrate > maxBitrate) {
                result = true;
                skipNextLine = true;
            }
        }
        return result;
    }

    private Map<String, String> parseArguments(String argLine) {
        Map<String, String> result = new HashMap<String, String>();
        // Splits the text after the first colon on commas, so a quoted value containing commas is
        // cut apart and fragments without '=' are discarded; for example,
        // BANDWIDTH=800000,RESOLUTION=640x360 yields two entries.
        String trimmed = argLine.substring(argLine.indexOf(':') + 1);
        StringTokenizer tokenizer = new StringTokenizer(trimmed, ",");
        while(tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if(token.contains("=")) {
                String key = token.substring(0, token.indexOf('='));
                String value = token.substring(token.indexOf('=') + 1);
                result.put(key, value);
            }
        }
        return result;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public int getHighestBitrate() {
        return highestBitrate;
    }

}
