// Stand-in for the player SDK class Rating (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

import java.util.List;

public class Rating {
    private String rating;
    private String scheme;
    private List<String> subRatings;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public List<String> getSubRatings() {
        return subRatings;
    }

    public void setSubRatings(List<String> subRatings) {
        this.subRatings = subRatings;
    }
}
