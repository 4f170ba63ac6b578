/*
 * Gson target for the show-list reply, whose shows sit under data.Shows; getShows returns only the
 * visible shows, sorted by ascending order. Only the shows list goes through the parcel, so status
 * and success are lost in a copy rebuilt from a Parcel.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ShowsResponse implements Parcelable {
  private Integer status;
  private boolean success;

  private ShowsResponseData data = new ShowsResponseData();

  public ArrayList<Show> getShows() {
    // Builds a new list on each call, empty when data or its list is null; e.g. orders 3, 1
    // (hidden), 2 give [2, 3]. Collections.sort is stable, so shows with equal order keep their
    // JSON order.
    ArrayList<Show> shows = new ArrayList<>();

    if (data != null && data.shows != null) {
      for (Show show : data.shows) {
        if (show.isVisible()) {
          shows.add(show);
        }
      }
      Collections.sort(shows, new Comparator<Show>() {
        @Override
        public int compare(Show lhs, Show rhs) {
          return lhs.getOrder() < rhs.getOrder() ? -1 : (lhs.getOrder() > rhs.getOrder() ? 1 : 0);
        }
      });
    }
    return shows;
  }

  public void setShows(ArrayList<Show> shows) {
    this.data.shows = shows;
  }

  public static ShowsResponse fromJson(String json) {
    Gson gson = new Gson();
    return gson.fromJson(json, ShowsResponse.class);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(this.data.shows);
  }

  private ShowsResponse(Parcel in) {
    // The field initializer runs before this line, so data is non-null here.
    data.shows = in.readArrayList(Show.class.getClassLoader());
  }

  public static final Parcelable.Creator<ShowsResponse> CREATOR = new Parcelable.Creator<ShowsResponse>() {
    public ShowsResponse createFromParcel(Parcel in) {
      return new ShowsResponse(in);
    }

    public ShowsResponse[] newArray(int size) {
      return new ShowsResponse[size];
    }
  };

  private class ShowsResponseData {
    @SerializedName("Shows")
    private ArrayList<Show> shows;
  }
}
