// Stand-in for comScore's streaming tag (com.comscore.streaming), which no registry serves: an analytics service, not rebuilt; calls are accepted and nothing is sent.
package com.comscore.streaming;

import java.util.HashMap;

public class StreamingTag {
    public void playVideoContentPart(HashMap<String, String> labels) { }
    public void playVideoAdvertisement(HashMap<String, String> labels) { }
    public void stop() { }
}
