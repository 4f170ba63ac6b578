/*
 * Loads release JSON from the converted URI on a background thread and parses it into a
 * ReleaseDefaultImpl with Gson. The outcome is wrapped in a payload object. On the UI thread, that
 * payload goes to the callback as a success or a failure. If the task was cancelled, onCancelled
 * runs instead. Cancellation is checked before loading and again before parsing, so a cancelled
 * task skips the remaining steps.
 */
package com.calbeto.service.json.impl;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calbeto.service.json.api.JSONService;
import com.calbeto.service.json.api.JSONServiceValue;
import com.calbeto.service.json.api.ReleaseDefaultImpl;

import java.io.IOException;
import java.net.URL;

public class MarshalReleaseTask extends AsyncTask<Void, Void, MarshalReleaseTaskPayload> {
    private final Gson gson = new Gson();
    private final URL convertedReleaseURI;
    private final URL originalReleaseURI;
    private final JSONService.Callback callback;

    public MarshalReleaseTask(URL convertedReleaseURI, URL originalReleaseURI, JSONService.Callback callback) {
        this.convertedReleaseURI = convertedReleaseURI;
        this.originalReleaseURI = originalReleaseURI;
        this.callback = callback;
    }

    @Override
    protected MarshalReleaseTaskPayload doInBackground(Void... params) {
        // Stays null only when a cancellation check finds the task cancelled. AsyncTask then calls
        // onCancelled rather than onPostExecute, so the null payload never reaches onPostExecute.
        MarshalReleaseTaskPayload payload = null;

        if (!isCancelled()) {
            JSONLoader loader = new JSONLoader();
            String json;
            try {
                json = loader.loadJSON(convertedReleaseURI);
            } catch (IOException e) {
                // Loading failed. Fail fast here.
                payload = new MarshalReleaseTaskPayload(convertedReleaseURI, originalReleaseURI, null, e, false);
                // Returning here is fine even if the task was cancelled during loading, because
                // AsyncTask still routes the result to onCancelled in that case.
                return payload;
            }

            // at any time, the UI can cancel this task. This must return no value!
            if (!isCancelled()) {
                try {
                    ReleaseDefaultImpl release = gson.fromJson(json, ReleaseDefaultImpl.class);
                    // Gson returns null rather than throwing when the input is empty, for example
                    // on an empty response body.
                    if (release == null) {
                        // An Error is used as the failure cause so that onPostExecute can report
                        // it like the caught exceptions.
                        payload = new MarshalReleaseTaskPayload(convertedReleaseURI, originalReleaseURI, null, new Error("Release is null"), false);
                    } else {
                        payload = new MarshalReleaseTaskPayload(convertedReleaseURI, originalReleaseURI, release, null, true);
                    }
                } catch (JsonSyntaxException e) { // invalid JSON
                    payload = new MarshalReleaseTaskPayload(convertedReleaseURI, originalReleaseURI, null, e, false);
                }
            }
        }

        return payload;
    }

    @Override
    protected void onPostExecute(MarshalReleaseTaskPayload marshalReleaseTaskPayload) {
        // On failure the callback receives the cause: the IOException, the JsonSyntaxException or
        // the Error built for a null release.
        if (!marshalReleaseTaskPayload.wasTaskSuccessful()) {
            callback.onFailure(marshalReleaseTaskPayload.getThrowable());
        } else {
            callback.onSuccess(new JSONServiceValue(marshalReleaseTaskPayload.getRelease(), marshalReleaseTaskPayload.getConvertedReleaseURI(), marshalReleaseTaskPayload.getOriginalReleaseURI()));
        }
    }

    @Override
    protected void onCancelled() {
        callback.onCancelled(new JSONServiceValue(null, convertedReleaseURI, originalReleaseURI));
    }
}
