package com.calbeto.pdk.release.impl.shared;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The class applies the Load Release query parameter to a uri.
 * <p/>
 * It also provides default values for "<strong>preview</strong>", "<strong>width</strong>", and "<strong>height</strong>".
 */
public class ApplyLoadReleaseQueryParamsToURI {
    /**
     * Extra parameters to be applied along with our default values.
     */
    private final ApplyQueryParamsToURI extraParams;

    /**
     * Constructor that instantiates an instance of the class where the default query parameters will be appended on
     * top of a base URI.
     */
    public ApplyLoadReleaseQueryParamsToURI() {
        // The placeholder base is never used for output; only its parameters are copied into each
        // apply call.
        this(new ApplyQueryParamsToURI());
    }

    /**
     * Constructor that instantiates an instance of the class where the default query parameters will be appended on
     * top of a base URI, and the extra parameters also applied.
     *
     * @param extraParams Extra parameters for the load release URL.
     */
    public ApplyLoadReleaseQueryParamsToURI(ApplyQueryParamsToURI extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Method to apply dynamically created load release query parameters to a base URI.
     *
     * @param inURL Parameter Base URI.
     * @return The formatted URI.
     * @throws MalformedURLException Thrown when URL is not valid.
     */
    public URL apply(URL inURL)
            throws MalformedURLException {
        // The parameters are copied into a new context, so format=preview is not added to
        // extraParams and repeated calls do not pile up.
        return new ApplyQueryParamsToURI(inURL, extraParams).
                apply("format", "preview").asURI();
    }

    public URL apply(URL inURL, double width, double height)
            throws MalformedURLException {

        // Width and height are added first, then format=preview on top. String.valueOf gives
        // decimal text, so 640 becomes width=640.0.
        return apply(new ApplyQueryParamsToURI(inURL)
                .apply("width", String.valueOf(width))
                .apply("height", String.valueOf(height))
                .asURI());
    }
}
