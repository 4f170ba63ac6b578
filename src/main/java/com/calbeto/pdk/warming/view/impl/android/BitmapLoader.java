/*
 * Fetches an image from a URL and decodes it off the main thread, then reports to a Callback from
 * onPostExecute on the UI thread. The payload holds either the bitmap or the IOException, and
 * onPostExecute chooses the callback by whether a failure is set.
 */
package com.calbeto.pdk.warming.view.impl.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapLoader extends AsyncTask<URL, Void, BitmapLoaderPayload> {
    private Callback callback;

    public BitmapLoader(final Callback callback) {this.callback = callback;}

    @Override
    protected BitmapLoaderPayload doInBackground(URL... params) {
        // Only the first URL is loaded; any further arguments are ignored.
        URL uri = params[0];
        return loadBitmap(uri);
    }

    private BitmapLoaderPayload loadBitmap(URL uri) {
        BitmapLoaderPayload payload;
        // Try-with-resources closes the stream whether decoding succeeds or not.
        try (InputStream in = (InputStream) new URL(uri.toString()).getContent()) {
            // decodeStream returns null for data it cannot decode, and since no failure is set,
            // that null reaches onSuccess.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            payload = new BitmapLoaderPayload(bitmap, null);
        } catch (IOException e) {
            payload = new BitmapLoaderPayload(null, e);
        }
        return payload;
    }

    @Override
    protected void onPostExecute(BitmapLoaderPayload bitmapLoaderPayload) {
        super.onPostExecute(bitmapLoaderPayload);
        if (bitmapLoaderPayload.getFailure() != null) {
            callback.onFailure( bitmapLoaderPayload.getFailure() );
        } else {
            callback.onSuccess( bitmapLoaderPayload.getBitmap() );
        }
    }

    interface Callback {
        void onSuccess( Bitmap bitmap );
        void onFailure( Throwable failure );
    }
}
