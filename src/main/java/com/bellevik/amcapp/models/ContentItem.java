/*
 * Abstract Gson and Parcelable base for playable items such as Episode and Movie. It holds the
 * title, id, synopsis, playback position, length and an availability deadline. The days-left
 * count, the availability text and the availability flag all come from one calculation on that
 * deadline. Subclasses supply getPid, which RecentlyWatchedManager uses to find repeated items.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

public abstract class ContentItem implements Parcelable {

    @SerializedName("Title")
    private String mTitle;

    /**
     * Accepts either ID or Id as the JSON key.
     */
    @SerializedName(value="ID", alternate="Id")
    private String mId;

    @SerializedName("Synopsis")
    private String mSynopsis;

    @SerializedName("position")
    private int mPosition;

    @SerializedName("length")
    private int mDuration;

    @SerializedName("AvailableUntil")
    protected String mAvailableUntil;

    /**
     * Has no SerializedName, so Gson uses the field name; the recently watched file stores it, but
     * it is not written to a Parcel, so a parcelled copy reads 0.
     */
    private long mTimeSaved;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Spanned getSynopsis() {
        return Html.fromHtml(mSynopsis);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setSynopsis(String mSynopsis) {
        this.mSynopsis = mSynopsis;
    }

    public long getTimeSaved() {
        return mTimeSaved;
    }

    public void setTimeSaved(long timeSaved) {
        mTimeSaved = timeSaved;
    }

    public String getAvailableUntil() {
        return mAvailableUntil;
    }

    public void setAvailableUntil(String availableUntil) {
        this.mAvailableUntil = availableUntil;
    }

    public String getAvailableTime(){
        String result = "";

        long daysLeft = getDaysLeft();

        if (daysLeft > 0) {
            result = String.format("%1$s days left", daysLeft);
        }

        return result;
    }

    /**
     * mAvailableUntil must be non-null and either false in any case, which gives 0, or epoch
     * seconds. Example: 36 hours ahead is 1.5 days, which rounds to 2, plus 1 gives 3; 12 hours
     * past is -0.5, which rounds to 0 and gives 1.
     */
    public long getDaysLeft(){
        long result = 0;

        if (!mAvailableUntil.equalsIgnoreCase("false")){
            long availableUntilTicks = Long.parseLong(mAvailableUntil);
            long nowTicks = Calendar.getInstance().getTime().getTime() / 1000;

            long periodSeconds = availableUntilTicks - nowTicks;
            double elapsedDays = periodSeconds / 60.0 / 60.0 / 24.0;
            result = Math.round(elapsedDays) + 1;
        }

        return result;
    }

    public boolean isAvailable(){
        boolean result = false;

        if (getDaysLeft() > 0){
            result = true;
        }

        return result;
    }

    public ContentItem(){
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: title, id, synopsis,
     * duration, position, then the deadline.
     */
    public ContentItem(Parcel in){
        this.mTitle = in.readString();
        this.mId = in.readString();
        this.mSynopsis = in.readString();
        this.mDuration = in.readInt();
        this.mPosition = in.readInt();
        this.mAvailableUntil = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mId);
        dest.writeString(this.mSynopsis);
        dest.writeInt(this.mDuration);
        dest.writeInt(this.mPosition);
        dest.writeString(this.mAvailableUntil);
    }

    public abstract String getPid();
}
