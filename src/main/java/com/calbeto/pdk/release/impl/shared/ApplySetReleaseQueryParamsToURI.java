package com.calbeto.pdk.release.impl.shared;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Class that adds the specific query parameters to a URL based on what you are doing with the release.
 */
public class ApplySetReleaseQueryParamsToURI {

    /**
     * Method that's used to append the full ApplyQueryParams changes to a base URL.
     * @param inURL The base URL that you the query parameters to.
     * @return Value of advanced query parameters applied to base URL.
     * @throws MalformedURLException Thrown when URL is not valid.
     */
    public URL apply(URL inURL) throws MalformedURLException {
        return new ApplyQueryParamsToURI(inURL)
                .apply("format", "SMIL")
                .apply("embedded", "true")
                .apply("tracking", "true")
                .asURI();
    }

}
