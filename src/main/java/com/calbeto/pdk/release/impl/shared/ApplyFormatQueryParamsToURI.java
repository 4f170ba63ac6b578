package com.calbeto.pdk.release.impl.shared;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The class applies the formats query parameter to a uri.
 *
 */
public class ApplyFormatQueryParamsToURI {

    private final String formats;

    /**
     * Constructor that instantiates an instance of the class where the formats string will be appended on
     * top of a URI.
     * @param inFormats String of formats to apply to the URI.
     */
    public ApplyFormatQueryParamsToURI(String inFormats) {
        formats = inFormats;
    }


    /**
     * Method to apply dynamically created formats query parameters to a base URI.
     * @param inURL Parameter Base URI.
     * @return The formatted URI.
     * @throws MalformedURLException Thrown when URL is not valid.
     */
    public URL apply(URL inURL) throws MalformedURLException {
        // With no formats the URL comes back unchanged. The key is "formats", so an existing
        // "format" pair survives, while a "formats" pair in any case is replaced.
        return formats != null ?
               new ApplyQueryParamsToURI(inURL).apply("formats", formats).asURI() :
               inURL;
    }

}
