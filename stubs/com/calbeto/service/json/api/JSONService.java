// Stand-in for the player SDK class JSONService (outside code, not served).
package com.calbeto.service.json.api;

import java.net.URL;

/** Loads a release's JSON form. */
public interface JSONService {
    CallbackRegistration get(URL convertedReleaseURI, URL originalReleaseURI, Callback callback);

    interface Callback {
        void onSuccess(JSONServiceValue value);

        void onFailure(Throwable caught);

        void onCancelled(JSONServiceValue value);
    }

    interface CallbackRegistration {
        void cancel();
    }
}
