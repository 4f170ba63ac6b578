// Stand-in for the Brightcove player SDK (served by no registry): the playback token of a video, kept in its
// "authToken" property.
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

public class BrightcoveTokenAuthorizer {
    public String findAuthorizationToken(Video video) {
        Object token = video.getProperties().get("authToken");
        return token == null ? null : token.toString();
    }

    public void configure(Video video, String token) {
        video.getProperties().put("authToken", token);
    }
}
