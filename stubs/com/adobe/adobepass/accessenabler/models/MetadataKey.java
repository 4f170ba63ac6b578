// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; which metadata is asked for, with its arguments.
package com.adobe.adobepass.accessenabler.models;

import com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair;

import java.io.Serializable;
import java.util.ArrayList;

public class MetadataKey implements Serializable {
    public static final int USER_METADATA = 3;

    private final int key;
    private final ArrayList<SerializableNameValuePair> arguments = new ArrayList<>();

    public MetadataKey(int key) {
        this.key = key;
    }

    public int getKey() { return key; }

    public void addArgument(SerializableNameValuePair argument) { arguments.add(argument); }

    public void addArgument(android.util.Pair<String, String> argument) {
        arguments.add(new SerializableNameValuePair(argument.first, argument.second));
    }

    public String getArgument(String name) {
        for (SerializableNameValuePair a : arguments) {
            if (a.getName().equals(name)) {
                return a.getValue();
            }
        }
        return null;
    }
}
