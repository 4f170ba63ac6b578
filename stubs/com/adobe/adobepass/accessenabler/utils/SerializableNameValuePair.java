// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; a name and a value.
package com.adobe.adobepass.accessenabler.utils;

import java.io.Serializable;

public class SerializableNameValuePair implements Serializable {
    private final String name;
    private final String value;

    public SerializableNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
}
