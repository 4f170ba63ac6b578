/*
 * Holds the outcome of a release request: the release together with the converted and original
 * URLs it was requested with. The fields are final and set only in the constructor.
 */
package com.calbeto.service.json.api;

import java.net.URL;

public class JSONServiceValue {
	/**
	 * Null when the value reports a cancellation, as MarshalReleaseTask does.
	 */
	private final Release release;
    private final URL convertedReleaseURI;
	private final URL originalReleaseURI;

	public JSONServiceValue(Release release, URL convertedReleaseURI, URL originalReleaseURI) {
		this.release = release;
        this.convertedReleaseURI = convertedReleaseURI;
		this.originalReleaseURI = originalReleaseURI;
	}

	public Release getRelease() {
		return release;
	}

    public URL getConvertedReleaseURI() {
        return convertedReleaseURI;
    }

	public URL getOriginalReleaseURI() {
		return originalReleaseURI;
	}
}
