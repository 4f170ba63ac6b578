/*
 * Parcelable model holding one sign-in provider title; writeToParcel and the Parcel constructor
 * carry that single string, and CREATOR lets Android rebuild instances from a parcel.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Modelo de la respuesta de providers para el sign in
 */

public class SignInProvider implements Parcelable
{
    private String title;

    /**
     * Reads fields in the same order that writeToParcel writes them, which today is only the
     * title, so adding a field means changing both methods in step.
     */
    public SignInProvider(Parcel in)
    {
        title = in.readString();
    }

    public void setTitle(String aTitle)
    {
        title = aTitle;
    }

    public String getTitle()
    {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    public static final Parcelable.Creator<SignInProvider> CREATOR = new Parcelable.Creator<SignInProvider>()
    {

        public SignInProvider createFromParcel(Parcel in)
        {
            return new SignInProvider(in);
        }

        public SignInProvider[] newArray(int size)
        {
            return new SignInProvider[size];
        }
    };


}
