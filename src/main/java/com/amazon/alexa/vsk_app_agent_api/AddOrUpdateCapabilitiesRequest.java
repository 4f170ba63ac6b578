/*
 * Wraps a list of capabilities as one Parcelable so it can cross a process boundary. writeToParcel
 * writes the list with writeTypedList, and the Parcel constructor, reached through CREATOR, reads
 * it back with AlexaCapability.CREATOR, so both sides must agree on the element type.
 */
package com.amazon.alexa.vsk_app_agent_api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AddOrUpdateCapabilitiesRequest implements Parcelable {
    private List<AlexaCapability> capabilities;

    public AddOrUpdateCapabilitiesRequest(List<AlexaCapability> capabilities) {
        this.capabilities = capabilities;
    }

    public List<AlexaCapability> getCapabilities() {
        return capabilities;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(capabilities);
    }

    public static final Parcelable.Creator<AddOrUpdateCapabilitiesRequest> CREATOR
            = new Parcelable.Creator<AddOrUpdateCapabilitiesRequest>() {
        public AddOrUpdateCapabilitiesRequest createFromParcel(Parcel in) {
            return new AddOrUpdateCapabilitiesRequest(in);
        }

        public AddOrUpdateCapabilitiesRequest[] newArray(int size) {
            return new AddOrUpdateCapabilitiesRequest[size];
        }
    };

    public AddOrUpdateCapabilitiesRequest(Parcel in) {
        // Reading needs a non-null list to fill, so a new one is made here, while the other
        // constructor keeps the passed list itself without copying it.
        capabilities = new ArrayList<>();
        in.readTypedList(capabilities, AlexaCapability.CREATOR);
    }
}
