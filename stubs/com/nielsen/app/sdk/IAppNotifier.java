// Stand-in for the Nielsen app SDK (com.nielsen.app.sdk), which no registry serves: a measurement service, not rebuilt; its event callback.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
