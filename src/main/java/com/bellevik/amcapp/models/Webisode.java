/*
 * Groups a list of webisode video ids with tile and hero images and texts, which Gson maps from
 * keys such as WebisodeVideos, and passes them between components as a Parcelable. The episode
 * list in parts is filled separately through setParts and is not parcelled. A copy rebuilt from a
 * Parcel therefore starts with an empty parts list. The Parcel constructor and writeToParcel must
 * keep the same five fields in the same order.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Webisode implements Parcelable {

    /**
     * Has no serialized-name annotation and is never written to a Parcel; callers supply it
     * through setParts.
     */
    private ArrayList<Episode> parts = new ArrayList<Episode>();

    @SerializedName("WebisodeVideos")
    private ArrayList<String> webisodeVideosId;

    @SerializedName("WebisodeTileImage")
    private FeatureImage webisodeTileImage;

    @SerializedName("WebisodeTileText")
    private String webisodeTileText;

    @SerializedName("WebisodeHeroImage")
    private FeatureImage webisodeHeroImage;

    @SerializedName("WebisodeHeroText")
    private String webisodeHeroText;


    /**
     * The only constructor, used by CREATOR. It reads the five fields in the order writeToParcel
     * writes them, while parts keeps its empty initial list.
     */
    public Webisode(Parcel in){
        webisodeVideosId = in.readArrayList(String.class.getClassLoader());
        webisodeTileImage = in.readParcelable(FeatureImage.class.getClassLoader());
        webisodeTileText = in.readString();
        webisodeHeroImage = in.readParcelable(FeatureImage.class.getClassLoader());
        webisodeHeroText = in.readString();

    }

    public ArrayList<Episode> getParts(){
        return parts;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list also show here.
     */
    public void setParts(ArrayList<Episode> parts){
        this.parts = parts;
    }

    public ArrayList<String> getWebisodeVideosId(){
        return webisodeVideosId;
    }

    public void setWebisodeVideosId(ArrayList<String> webisodeVideosId){
        this.webisodeVideosId=webisodeVideosId;
    }

    public FeatureImage getWebisodeTileImage(){
        return webisodeTileImage;
    }

    public void setWebisodeTileImage(FeatureImage webisodeTileImage){
        this.webisodeTileImage = webisodeTileImage;
    }

    public String getWebisodeTileText(){
        return webisodeTileText;
    }

    public void setWebisodeTileText(String webisodeTileText){
        this.webisodeTileText = webisodeTileText;
    }

    public FeatureImage getWebisodeHeroImage(){
        return webisodeHeroImage;
    }

    public void setWebisodeHeroImage(FeatureImage webisodeHeroImage){
        this.webisodeHeroImage = webisodeHeroImage;
    }

    public String getWebisodeHeroText(){
        return webisodeHeroText;
    }

    public void setWebisodeHeroText(String webisodeHeroText){
        this.webisodeHeroText = webisodeHeroText;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The Parcel constructor expects exactly this order, and changing one side alone misaligns
        // the reads. Null images are written as null markers and read back as null.
        dest.writeList(webisodeVideosId);
        dest.writeParcelable(webisodeTileImage, 0);
        dest.writeString(webisodeTileText);
        dest.writeParcelable(webisodeHeroImage, 0);
        dest.writeString(webisodeHeroText);
    }

    public static final Parcelable.Creator<Webisode> CREATOR = new Parcelable.Creator<Webisode>() {
        @Override
        public Webisode createFromParcel(Parcel in) {
            return new Webisode(in);
        }

        @Override
        public Webisode[] newArray(int size) {
            return new Webisode[size];
        }
    };
}
