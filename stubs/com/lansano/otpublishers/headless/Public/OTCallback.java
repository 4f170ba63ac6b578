// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: how its start call answers.
package com.lansano.otpublishers.headless.Public;

import com.lansano.otpublishers.headless.Public.Response.OTResponse;

public interface OTCallback {
    void onSuccess(OTResponse response);

    void onFailure(OTResponse response);
}
