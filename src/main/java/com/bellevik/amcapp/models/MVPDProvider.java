/*
 * Describes one TV provider from a provider-list payload: its short and display names, logos for
 * different backgrounds and uses, web links, messages and a scenario string. The nested LogoData,
 * WebLink and MVPDMessage classes are Parcelables too, so a whole provider can go through a
 * Parcel, with each class reading its fields in the order it writes them. getMvpd converts the
 * provider to the Adobe Pass Mvpd model, and the logo getters choose a size through LogoImage
 * using the application context from AMCApplication. The scenario "pickerOrNav" decides whether
 * the picker and nav logos are used or the dark-background logo.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.AMCApplication;
import com.google.gson.annotations.SerializedName;

public class MVPDProvider implements Parcelable {

    public static final Parcelable.Creator<MVPDProvider> CREATOR = new Parcelable.Creator<MVPDProvider>() {

        @Override
        public MVPDProvider createFromParcel(Parcel in) {
            return new MVPDProvider(in);
        }

        @Override
        public MVPDProvider[] newArray(int size) {
            return new MVPDProvider[size];
        }

    };

    @SerializedName("scenario")
    private String scenario;

    @SerializedName("shortname")
    private String shortname;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("logo")
    private LogoData logo;

    /**
     * Groups four LogoImage variants under the JSON "logo" object, two keyed by background (white,
     * dark) and two by use (picker, nav).
     */
    private static class LogoData implements Parcelable {

        public static final Parcelable.Creator<LogoData> CREATOR = new Parcelable.Creator<LogoData>() {

            @Override
            public LogoData createFromParcel(Parcel in) {
                return new LogoData(in);
            }

            @Override
            public LogoData[] newArray(int size) {
                return new LogoData[size];
            }

        };

        @SerializedName("bg_white")
        private LogoImage logoWhite;

        @SerializedName("bg_dark")
        private LogoImage logoDark;

        @SerializedName("picker")
        private LogoImage picker;

        @SerializedName("nav")
        private LogoImage nav;

        /**
         * Reads in writeToParcel's order: white, dark, picker, nav.
         */
        protected LogoData(Parcel in) {
            logoWhite = in.readParcelable(LogoImage.class.getClassLoader());
            logoDark = in.readParcelable(LogoImage.class.getClassLoader());
            picker = in.readParcelable(LogoImage.class.getClassLoader());
            nav = in.readParcelable(LogoImage.class.getClassLoader());
        }

        public LogoImage getWhiteLogo(){
            return logoWhite;
        }

        public LogoImage getDarkLogo(){
            return logoDark;
        }

        public LogoImage getPicker(){
            return picker;
        }

        public LogoImage getNav(){
            return nav;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(logoWhite, 0);
            dest.writeParcelable(logoDark, 0);
            dest.writeParcelable(picker, 0);
            dest.writeParcelable(nav, 0);
        }
    }

    @SerializedName("preferred_provider")
    private Boolean preferredProvider;

    @SerializedName("weblink_url")
    private WebLink webLink;

    @SerializedName("messages")
    private MVPDMessage messages;


    /**
     * Holds the provider's own error texts for parental-control and network failures, which are
     * read through the outer getters.
     */
    private static class MVPDMessage implements Parcelable {

        public static final Parcelable.Creator<MVPDMessage> CREATOR = new Parcelable.Creator<MVPDMessage>() {

            @Override
            public MVPDMessage createFromParcel(Parcel in) {
                return new MVPDMessage(in);
            }

            @Override
            public MVPDMessage[] newArray(int size) {
                return new MVPDMessage[size];
            }

        };

        @SerializedName("parental_ctrl_error")
        private String parentalControlMessage;
        @SerializedName("network_error")
        private String netWorkError;

        public String getParentalControlMessage() {
            return parentalControlMessage;
        }

        public String getNetWorkError() {
            return netWorkError;
        }

        protected MVPDMessage(Parcel in) {
            parentalControlMessage = in.readString();
            netWorkError = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(parentalControlMessage);
            dest.writeString(netWorkError);
        }
    }

    /**
     * Reads through messages, so this needs a messages object, from JSON or from a parcel.
     */
    public String getParentalControlErrorMessage() {
        return messages.getParentalControlMessage();
    }

    public String getNetworkErrorMessage(){
        return messages.getNetWorkError();
    }

    public Boolean isPreferredProvider() {
        return preferredProvider;
    }

    public String getWebLink() {
        return webLink.getWebsite();
    }

    public String getAndroidWebLink() { return webLink.getAndroidWebLink(); }

    public String getScenario() { return  scenario; }

    /**
     * Holds the provider's "android" and "website" links from the weblink_url object.
     */
    private static class WebLink implements Parcelable {

        public static final Parcelable.Creator<WebLink> CREATOR = new Parcelable.Creator<WebLink>() {

            @Override
            public WebLink createFromParcel(Parcel in) {
                return new WebLink(in);
            }

            @Override
            public WebLink[] newArray(int size) {
                return new WebLink[size];
            }

        };

        @SerializedName("android")
        private String androidWebLink;

        @SerializedName("website")
        private String website;

        public String getAndroidWebLink()  {
            return androidWebLink;
        }

        public String getWebsite() {
            return website;
        }

        protected WebLink(Parcel in) {
            androidWebLink = in.readString();
            website = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(androidWebLink);
            dest.writeString(website);
        }
    }

    /**
     * Reads fields in writeToParcel's order; preferredProvider comes back through readValue.
     */
    public MVPDProvider(Parcel in) {
        scenario = in.readString();
        shortname = in.readString();
        displayName = in.readString();
        logo = in.readParcelable(LogoImage.class.getClassLoader());
        preferredProvider = (Boolean) in.readValue(Boolean.class.getClassLoader());
        webLink = in.readParcelable(WebLink.class.getClassLoader());
        messages = in.readParcelable(MVPDMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(scenario);
        dest.writeString(shortname);
        dest.writeString(displayName);
        dest.writeParcelable(logo, 0);
        // The flag is stored as a boxed value, so a missing flag is read back as null.
        dest.writeValue(preferredProvider);
        dest.writeParcelable(webLink, 0);
        dest.writeParcelable(messages, 0);
    }

    /**
     * Builds the Adobe Pass Mvpd from shortname, displayName, the dark logo sized for this screen
     * and the android web link, with false for the three trailing flags. Without a logo object,
     * imageUrl keeps its initial empty string.
     */
    public final Mvpd getMvpd() {
        String imageUrl = "";
        if (logo != null) {
            imageUrl = logo.getDarkLogo().getLogoImage(AMCApplication.getAppContext());
        }
        return new Mvpd(shortname, displayName, imageUrl, webLink.androidWebLink, false, false, false);
    }

    /**
     * Uses the nav logo only when the scenario is "pickerOrNav" and a nav variant exists, and the
     * dark logo otherwise; in both cases LogoImage.getLogoImage picks the size.
     */
    public String getNavLogo() {
        return isPickerOrNav() && logo.getNav() != null ? logo.getNav().getLogoImage(AMCApplication.getAppContext()) : logo.getDarkLogo().getLogoImage(AMCApplication.getAppContext());
    }

    /**
     * Same rule as getNavLogo, applied to the picker variant.
     */
    public String getPickerLogo() {
        return isPickerOrNav() && logo.getPicker() != null ? logo.getPicker().getLogoImage(AMCApplication.getAppContext()) : logo.getDarkLogo().getLogoImage(AMCApplication.getAppContext());
    }

    /**
     * Calling equals on the literal means a null scenario gives false.
     */
    private boolean isPickerOrNav() {
        return "pickerOrNav".equals(scenario);
    }
}
