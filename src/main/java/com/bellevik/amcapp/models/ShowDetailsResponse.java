/*
 * Gson shape of a show-details reply; getShow reaches through the nested data object to the Show
 * under its Show key.
 */
package com.bellevik.amcapp.models;

import com.google.gson.annotations.SerializedName;

public class ShowDetailsResponse {
    private Integer status;
    private boolean success;
    private ShowsDetailsResponseData data = new ShowsDetailsResponseData();

    public Show getShow() {
        return data.show;
    }

    private class ShowsDetailsResponseData {
        @SerializedName("Show")
        private Show show;
    }
}
