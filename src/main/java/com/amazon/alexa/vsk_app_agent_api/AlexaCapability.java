/*
 * Holds one capability as a JSON string and carries it through a Parcel. writeToParcel writes that
 * single string and the Parcel constructor, used by CREATOR, reads it back, so a typed list of
 * these round-trips one element at a time.
 */
package com.amazon.alexa.vsk_app_agent_api;

import android.os.Parcel;
import android.os.Parcelable;

public class AlexaCapability implements Parcelable {
    private String capabilityJson;

    public AlexaCapability(String capabilityJson) {
        this.capabilityJson = capabilityJson;
    }

    public String getCapabilityJson() {
        return capabilityJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(capabilityJson);
    }

    public static final Parcelable.Creator<AlexaCapability> CREATOR
            = new Parcelable.Creator<AlexaCapability>() {
        public AlexaCapability createFromParcel(Parcel in) {
            return new AlexaCapability(in);
        }

        public AlexaCapability[] newArray(int size) {
            return new AlexaCapability[size];
        }
    };

    public AlexaCapability(Parcel in) {
        // Reads the one string written by writeToParcel; a null written there comes back as null.
        capabilityJson = in.readString();
    }
}
