package com.dravetec.core.message;

public interface AmcnResources {

    String getTrackName(String key);

    String getTitle(String id);

    /**
     * A call with a single String picks this overload, not the varargs one, under Java overload
     * rules.
     */
    String getTitleM15(String id);

    /**
     * Returns the localized message for the key, formatted with the given values.
     */
    String getTitleM15(String key, Object ...objects);

    String getAccessibilityTitle(String key);

    ErrorDescription getErrorDescription(int code);
}
