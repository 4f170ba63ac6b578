/*
 * Describes one media file a video engine can load: its URL, MIME type, profile, bitrate,
 * dimensions and default flag, each with a getter and a setter.
 */
package com.calbeto.videoengine.api.shared.data;

import java.net.URL;

/**
 * Data type defining how a media file is referenced.
 */
public interface MediaFile {
    /* -------
     * Methods
     * ------- */
    int getBitRate();

    int getHeight();

    boolean getIsDefault();

    String getMimeType();

    String getProfile();

    URL getUrl();

    int getWidth();

    void setBitRate(int bitRate);

    void setHeight(int height);

    void setIsDefault(boolean isDefault);

    void setMimeType(String mimeType);

    void setProfile(String profile);

    void setUrl(URL url);

    void setWidth(int width);
}
