/*
 * Holds the provider list from a sign-in providers JSON reply, which Gson builds in fromJson, and
 * carries that list across a Parcel as SignInProvider parcelables.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Modelo de la respuesta de providers para el sign in
 */

public class SignInProvidersResponse implements Parcelable
{

    private ArrayList<SignInProvider> providers;

    public ArrayList<SignInProvider> getProviders()
    {
        return providers;
    }

    public void setShows(ArrayList<SignInProvider> providers)
    {
        this.providers = providers;
    }

    /**
     * Gson fills the private providers field by its name, so the JSON must carry a providers
     * array; malformed JSON makes Gson throw.
     */
    public static SignInProvidersResponse fromJson(String json)
    {
        Gson gson = new Gson();
        return gson.fromJson(json, SignInProvidersResponse.class);
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(providers);
    }


    // Parcelling part
    private SignInProvidersResponse(Parcel in)
    {
        // The class loader lets the Parcel find SignInProvider's CREATOR when it reads the list
        // back; a list written as null reads back as null.
        providers = in.readArrayList(getClass().getClassLoader());
    }

    public static final Parcelable.Creator<SignInProvidersResponse> CREATOR = new Parcelable.Creator<SignInProvidersResponse>()
    {

        public SignInProvidersResponse createFromParcel(Parcel in)
        {
            return new SignInProvidersResponse(in);
        }

        public SignInProvidersResponse[] newArray(int size)
        {
            return new SignInProvidersResponse[size];
        }
    };


}
