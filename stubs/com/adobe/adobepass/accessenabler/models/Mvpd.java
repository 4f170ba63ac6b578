// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; a TV provider, which the SDK passes around in serialized form.
package com.adobe.adobepass.accessenabler.models;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Mvpd implements Serializable {
    private final String id;
    private final String displayName;
    private final String logoUrl;
    private final String spUrl;
    private final boolean iframeRequired;
    private final boolean passiveAuthnEnabled;
    private final boolean tempPass;

    public Mvpd(String id, String displayName, String logoUrl, String spUrl, boolean iframeRequired,
                boolean passiveAuthnEnabled, boolean tempPass) {
        this.id = id;
        this.displayName = displayName;
        this.logoUrl = logoUrl;
        this.spUrl = spUrl;
        this.iframeRequired = iframeRequired;
        this.passiveAuthnEnabled = passiveAuthnEnabled;
        this.tempPass = tempPass;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public String getLogoUrl() { return logoUrl; }
    public String getSpUrl() { return spUrl; }
    public boolean isTempPass() { return tempPass; }

    public String serialize() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(this);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Mvpd deserialze(String serialized) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serialized, Base64.NO_WRAP)));
        try {
            return (Mvpd) in.readObject();
        } finally {
            in.close();
        }
    }
}
