/*
 * Gson target for a reply that carries success and status flags and a list of providers under
 * "data". getMvpds converts each provider to an Adobe Pass Mvpd, keeping list order. Only the
 * provider list is written to and read from a Parcel.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MVPDResponse implements Parcelable {

    private boolean success;
    private Integer status;

    private ArrayList<MVPDProvider> data;

    public ArrayList<MVPDProvider> getMvpdsProviders() {
        return data;
    }

    /**
     * Builds a new list on each call, so changing the result does not change data.
     */
    public ArrayList<Mvpd> getMvpds() {
        ArrayList<Mvpd> result = new ArrayList<Mvpd>();
        ArrayList<MVPDProvider> mvpdProviders = getMvpdsProviders();
        for (MVPDProvider mvpdProvider : mvpdProviders) {
            result.add(mvpdProvider.getMvpd());
        }
        return result;
    }

    private class MVPDDetailsResponseData {

        @SerializedName("data")
        private ArrayList<MVPDProvider> mvpdProviders;
    }

    public static final Parcelable.Creator<MVPDResponse> CREATOR
            = new Parcelable.Creator<MVPDResponse>() {
        public MVPDResponse createFromParcel(Parcel in) {
            return new MVPDResponse(in);
        }

        public MVPDResponse[] newArray(int size) {
            return new MVPDResponse[size];
        }
    };

    /**
     * The MVPDProvider class loader lets readArrayList find that class, so each provider is
     * rebuilt through its CREATOR.
     */
    private MVPDResponse(Parcel in) {
        data = in.readArrayList(MVPDProvider.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(data);
    }
}
