/*
 * Mutable implementation of Release that MarshalReleaseTask fills by parsing JSON with Gson. By
 * default Gson matches JSON keys to these field names, so a key missing from the JSON leaves its
 * field null.
 */
package com.calbeto.service.json.api;

import java.net.URL;

public class ReleaseDefaultImpl implements Release{
	private String defaultThumbnailUrl;
    private String mediaPID;
	/**
	 * Gson's built-in URL adapter reads this field from a JSON string.
	 */
	private URL releaseURI;

	@Override
	public String getDefaultThumbnailUrl(){
		return this.defaultThumbnailUrl;
	}

	@Override
	public URL getReleaseURI() {
		return releaseURI;
	}

	@Override
	public void setReleaseURI(URL releaseURI) {
		this.releaseURI = releaseURI;
	}

	@Override
	public void setDefaultThumbnailUrl(String defaultThumbnailUrl) {
		this.defaultThumbnailUrl = defaultThumbnailUrl;
	}

    @Override
    public String getMediaPID() {
        return this.mediaPID;
    }

    @Override
    public void setMediaPID(String mediaPID) {
        this.mediaPID = mediaPID;
    }
}
