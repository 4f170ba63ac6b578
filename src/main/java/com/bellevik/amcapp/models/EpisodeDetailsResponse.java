/*
 * Gson target for an episode-details reply; getEpisode unwraps the Episode found under the
 * "Episode" key inside data.
 */
package com.bellevik.amcapp.models;

import com.google.gson.annotations.SerializedName;

public class EpisodeDetailsResponse {
    private boolean success;
    private Integer status;
    private EpisodeDetailsResponseData data = new EpisodeDetailsResponseData();
    public Episode getEpisode() {
        return data.episode;
    }

    private class EpisodeDetailsResponseData {
        @SerializedName("Episode")
        private Episode episode;
    }
}
