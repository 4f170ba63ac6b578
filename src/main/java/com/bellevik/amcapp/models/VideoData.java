/*
 * Holds one video entry read by Gson from JSON keys such as media$content and amc$videoCategory,
 * and carries it between Android components as a Parcelable. Most accessors return stored fields
 * as they are. A few derive values: the display image from the thumbnail list, a season and
 * episode label, category tests on the category string, running length from the first content
 * item, and days left until expiration. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. Parsed subtitles are left out of that stream, so they are lost
 * after a parcel round trip.
 */
package com.bellevik.amcapp.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.bellevik.amcapp.controls.videoplayer.subtitle.WebvttSubtitle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/*
 * VideoData.java
 *    Video data implementation
 */
public class VideoData implements Parcelable {

	// Video Data Fields
	@SerializedName("id")
	private String mId;

	@SerializedName("title")
	private String mTitle;

	@SerializedName("description")
	private String mDescription;

	@SerializedName("guid")
	private String mGuid;

	/**
	 * Unlike its neighbours it has no serialized-name annotation; it is parcelled last and changed
	 * through setPosition.
	 */
	private long mPosition;

	/**
	 * getCurrentDaysDiff treats this as epoch milliseconds and divides it by 1000.
	 */
	@SerializedName("media$expirationDate")
	private long mExpirationDate;

	@SerializedName("media$copyright")
	private String mCopyright;

	@SerializedName("media$keywords")
	private String mKeywords;

	@SerializedName("media$text")
	private String mText;

	/**
	 * The initializer gives this an empty list, so when the JSON omits the key the list is empty
	 * rather than null.
	 */
	@SerializedName("media$content")
	private ArrayList<MediaContentItem> mMediaContentItems = new ArrayList<MediaContentItem>();

	@SerializedName("media$thumbnails")
	private ArrayList<MediaContentItem> mThumbnails = new ArrayList<MediaContentItem>();

	@SerializedName("plmedia$pid")
	private String mPid;

	@SerializedName("plmedia$publicUrl")
	private String mPublicUrl;

	@SerializedName("amc$actor")
	private String mActor;

	@SerializedName("amc$captions")
	private CaptionsHref mCaptionsHref;
	// Parsed subtitles, kept once loaded; not parcelled.
	private WebvttSubtitle mSubtitleData;

	@SerializedName("amc$episode")
	private String mEpisode;

	@SerializedName("amc$featured")
	private boolean mFeatured;

	@SerializedName("amc$premiereDate")
	private String mPremiereDate;

	@SerializedName("amc$shortDescription")
	private String mShortDescription;

	@SerializedName("amc$show")
	private String mShow;

	@SerializedName("amc$videoCategory")
	private String mVideoCategory;

	@SerializedName("amc$videoType")
	private String mVideoType;

	@SerializedName("amc$season")
	private String mSeason;

	/**
	 * getRating reads only the first entry of this list.
	 */
	@SerializedName("media$ratings")
	private ArrayList<VideoRating> mRatings;

	@SerializedName("plmedia$defaultThumbnailUrl")
	private String mDefaultThumbnailUrl;

	/**
	 * Constructor
	 */
	public VideoData() {
	}

	/**
	 * Constructor
	 */
	public VideoData(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them; adding, removing or
		// reordering a field on one side only misaligns every later read. mSubtitleData is not
		// read, so it stays null.
		mId = in.readString();
		mExpirationDate = in.readLong();
		mCopyright = in.readString();
		mKeywords = in.readString();
		mText = in.readString();
		mMediaContentItems = in.readArrayList(MediaContentItem.class.getClassLoader());
		mThumbnails = in.readArrayList(MediaContentItem.class.getClassLoader());
		mPid = in.readString();
		mPublicUrl = in.readString();
		mActor = in.readString();
		mCaptionsHref = in.readParcelable(CaptionsHref.class.getClassLoader());
		mEpisode = in.readString();
		// The boolean travels as a single byte, where any non-zero value means true.
		mFeatured = in.readByte() != 0;
		mPremiereDate = in.readString();
		mShortDescription = in.readString();
		mShow = in.readString();
		mVideoCategory = in.readString();
		mVideoType = in.readString();
		mSeason = in.readString();
		mRatings = in.readArrayList(VideoRating.class.getClassLoader());
		mDefaultThumbnailUrl = in.readString();
		mGuid = in.readString();
		mTitle = in.readString();
		mDescription = in.readString();
		mPosition = in.readLong();
	}

	/**
	 * Getters for video data fields
	 */
	public String getId() {
		return mId;
	}

	public long getExpirationDate() {
		return mExpirationDate;
	}

	public String getCopyright() {
		return mCopyright;
	}

	public String getKeywords() {
		return mKeywords;
	}

	public String getText() {
		return mText;
	}

	public ArrayList<MediaContentItem> getMediaContentItems() {
		return mMediaContentItems;
	}

	public ArrayList<MediaContentItem> getThumbnails() {
		return mThumbnails;
	}

	public String getPid() {
		return mPid;
	}

	public void setPid(String pid) {
		mPid = pid;
	}

	public String getPublicUrl() {
		return mPublicUrl;
	}

	public void setPublicUrl(String publicUrl) {
		mPublicUrl = publicUrl;
	}

	public String getActor() {
		return mActor;
	}

	public WebvttSubtitle getSubtitleData() {
		return mSubtitleData;
	}

	public void setSubtitleData(WebvttSubtitle subtitleData) {
		mSubtitleData = subtitleData;
	}

	public CaptionsHref getCaptionsHref() {
		return mCaptionsHref;
	}

	public String getEpisode() {
		return mEpisode;
	}

	public void setEpisode(String episode) {
		mEpisode = episode;
	}

	public boolean isFeatured() {
		return mFeatured;
	}

	public String getPremiereDate() {
		return mPremiereDate;
	}

	public String getShortDescription() {
		return mShortDescription;
	}

	public String getShow() {
		return mShow;
	}

	public void setShow(String show) {
		mShow = show;
	}

	public String getVideoCategory() {
		// Never returns null: a missing category becomes an empty string.
		return mVideoCategory == null ? "" : mVideoCategory;
	}

	public void setVideoCategory(String videoCategory) {
		mVideoCategory = videoCategory;
	}

	public String getVideoType() {
		return mVideoType;
	}

	public String getSeason() {
		return mSeason;
	}

	public void setSeason(String season) {
		mSeason = season;
	}

	public String getRating() {
		// Returns the first rating's text, or an empty string when the list is missing or empty.
		return mRatings == null || mRatings.isEmpty() ? "" : mRatings.get(0).getRating();
	}

	public String getDefaultThumbnailUrl() {
		return mDefaultThumbnailUrl == null ? null : mDefaultThumbnailUrl.replace("{ssl:s}", "");
	}

	public void setDefaultThumbnailUrl(String defaultThumbnailUrl) {
		mDefaultThumbnailUrl = defaultThumbnailUrl;
	}

	public String getGuid() {
		return mGuid;
	}

	public void setGuid(String guid) {
		mGuid = guid;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public long getPosition() {
		return mPosition;
	}

	public void setPosition(long position) {
		mPosition = position;
	}

	/**
	 * Gets the correct image URL to use.
	 *
	 * @return  The image URL to use when viewing the media object.
	 */
	public String getImageUrl() {
		// With no thumbnails the result is null. Example: image thumbnails 320, 600 and 1024
		// pixels wide yield the 600-wide URL from the first pass.
		if (mThumbnails.size() > 0) {
			String imageUrl = null;

			// First pass... find best image of width 480-640
			for (MediaContentItem image : mThumbnails) {
				// Width and URL must both be present. The first match in list order wins, not the
				// widest one.
				if (image.getWidth() != null && image.getUrl() != null && image.isImage()) {
					if (image.getWidth() >= 480 && image.getWidth() <= 640) {
						imageUrl = image.getUrl();
						break;
					}
				}
			}

			// If no image of width 480-640 found, choose the first image found
			if (imageUrl == null) {
				for (MediaContentItem image : mThumbnails) {
					// This pass does not check the URL. An image entry with a null URL stops the
					// loop with a null result, which then falls through to the last-thumbnail
					// step.
					if (image.isImage()) {
						imageUrl = image.getUrl();
						break;
					}
				}
			}

			// If still no image found, choose the last thumbnail
			if (imageUrl == null) {
				// The last resort takes the final entry whether or not it is an image, and its URL
				// may also be null.
				imageUrl = mThumbnails.get(mThumbnails.size() - 1).getUrl();
			}

			return imageUrl;
		} else {
			return null;
		}
	}

	/**
	 * Builds labels such as "Season 2, Episode 5", "Season 2" or "Episode 5". The comma appears
	 * only when both parts are non-empty, and two empty parts give an empty string.
	 */
	public String getSeasonAndEpisode() {
		String string = "";
		if (!mSeason.isEmpty()) {
			string = "Season " + mSeason;
			if (!mEpisode.isEmpty()) {
				string += ", ";
			}
		}
		if (!mEpisode.isEmpty()) {
			string += "Episode " + mEpisode;
		}
		return string;
	}

	public boolean isExtra() {
		// True only for a non-null category that contains neither TVE- nor Movies-. For example,
		// Clips is an extra and TVE-Auth is not.
		return mVideoCategory != null && !mVideoCategory.contains("TVE-") && !mVideoCategory.contains("Movies-");
	}

	/**
	 * Method to get whether or not the video is a movie
	 * @return
	 *      if the video is a movie
	 */
	public boolean isMovie() {
		return mVideoCategory != null && mVideoCategory.contains("Movies-");
	}

	public boolean isAuthRequired() {
		// Needs an exact match with one of the two values, so TVE-Auth2 contains TVE-Auth but
		// fails this test.
		return mVideoCategory != null && (mVideoCategory.compareTo("TVE-Auth") == 0 || mVideoCategory.compareTo("Movies-Auth") == 0);
	}

	/**
	 * Method to get the length of the video.
	 * @return
	 *      the length(duration) of the video
	 */
	public int getLength() {
		if (mMediaContentItems == null || mMediaContentItems.isEmpty()){
			return 0;
		} else {
			// Takes the duration of the first content item only, narrowed to int.
			return (int)(mMediaContentItems.get(0).getDuration());
		}
	}

	/**
	 * Method to get formatted Id.
	 * @return
	 *      The formatted Id of the video.
	 */
	public String getFormattedId() {
		// Keeps only the last path segment of the id, so an id ending in /media/12345 yields
		// 12345.
		Uri uriId = Uri.parse(this.mId);
		return uriId.getLastPathSegment();
	}

	public int getCurrentDaysDiff() {
		TimeZone tz = TimeZone.getTimeZone("UTC");
		// Epoch time in whole seconds. The UTC zone does not change this value, because the
		// millisecond time of a Date does not depend on the zone.
		long currentTimestamp = (Calendar.getInstance(tz).getTime().getTime())/1000;

		// Both times are truncated to whole seconds before the subtraction.
		long diffInSec = (mExpirationDate/1000 - currentTimestamp);
		// Rounds to the nearest whole day. Thirty-six hours left gives 1.5, which becomes 2. An
		// expiry 12 hours ago gives -0.5, which becomes 0, because Math.round rounds halves
		// upward.
		long diffInDays = Math.round((((diffInSec/60.0)/60.0)/24.0));
		return (int)diffInDays;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the format that the Parcel constructor reads back, so keep the two
		// in step.
		dest.writeString(mId);
		dest.writeLong(mExpirationDate);
		dest.writeString(mCopyright);
		dest.writeString(mKeywords);
		dest.writeString(mText);
		dest.writeList(mMediaContentItems);
		dest.writeList(mThumbnails);
		dest.writeString(mPid);
		dest.writeString(mPublicUrl);
		dest.writeString(mActor);
		// A null captions object is written as a null marker, and readParcelable returns null for
		// it.
		dest.writeParcelable(mCaptionsHref, 0);
		dest.writeString(mEpisode);
		dest.writeByte((byte) (mFeatured ? 1 : 0));
		dest.writeString(mPremiereDate);
		dest.writeString(mShortDescription);
		dest.writeString(mShow);
		dest.writeString(mVideoCategory);
		dest.writeString(mVideoType);
		dest.writeString(mSeason);
		dest.writeList(mRatings);
		dest.writeString(mDefaultThumbnailUrl);
		dest.writeString(mGuid);
		dest.writeString(mTitle);
		dest.writeString(mDescription);
		dest.writeLong(mPosition);
	}

	/**
	 * Required by the Parcelable contract; Android calls createFromParcel to rebuild instances and
	 * newArray to size arrays of them.
	 */
	public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
		@Override
		public VideoData createFromParcel(Parcel in) {
			return new VideoData(in);
		}

		@Override
		public VideoData[] newArray(int size) {
			return new VideoData[size];
		}
	};
}
