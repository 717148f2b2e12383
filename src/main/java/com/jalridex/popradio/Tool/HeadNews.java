/*
 * Carries one news headline (title, idx, summary, image and link URLs) and lets Android pass it
 * between components as a Parcelable.
 */
package com.jalridex.popradio.Tool;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadNews implements Parcelable {

    public String title;
    public String idx;
    public String summary;
    public String image_url;
    public String url;

    /**
     * Leaves title and url null; writeString accepts null, so these objects still parcel.
     */
    public HeadNews(String idx, String summary, String image_url) {
        this.idx = idx;
        this.summary = summary;
        this.image_url = image_url;
    }

    public HeadNews(String idx, String title, String summary, String image_url, String url) {
        this.idx = idx;
        this.title = title;
        this.summary = summary;
        this.image_url = image_url;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor, because Parcel
        // fields carry no names.
        dest.writeString(this.title);
        dest.writeString(this.idx);
        dest.writeString(this.summary);
        dest.writeString(this.image_url);
        dest.writeString(this.url);
    }

    protected HeadNews(Parcel in) {
        this.title = in.readString();
        this.idx = in.readString();
        this.summary = in.readString();
        this.image_url = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild HeadNews objects from a Parcel.
     */
    public static final Parcelable.Creator<HeadNews> CREATOR = new Parcelable.Creator<HeadNews>() {
        @Override
        public HeadNews createFromParcel(Parcel source) {
            return new HeadNews(source);
        }

        @Override
        public HeadNews[] newArray(int size) {
            return new HeadNews[size];
        }
    };
}
