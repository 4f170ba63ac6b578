/*
 * Reads a text file from the app's assets into one String.
 */
package com.bellevik.amcapp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    /**
     * The text of an asset file, or null when it can't be read.
     */
    public static String getJsonFromAssetPath(String path, Context context) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in chunks of up to 4096 bytes, then decodes all bytes at once as
            // UTF-8, so a character split between chunks stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
