// Stand-in for the player SDK class SMILService (outside code, not served).
package com.calbeto.pdk.smil.service.api.shared;

import com.calbeto.adk.lifecycle.HasLifecycle;

import java.net.URL;

/** Loads and parses the SMIL of a release. */
public interface SMILService extends HasLifecycle {
    CallbackRegistration get(URL releaseURI, Callback callback);

    interface Callback {
        void onSuccess(SMILServiceValue value);

        void onFailure(Throwable caught);

        void onCancelled(SMILServiceValue value);
    }

    interface CallbackRegistration {
        void cancel();
    }
}
