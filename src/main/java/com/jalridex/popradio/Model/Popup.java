package com.jalridex.popradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalridex.popradio.Tool.HeadNews;

/**
 * Popup ad picked at start from the data sync, read by Gson. Type "1" is shown as a head news
 * dialog (getHeadNews), type "2" by PopupImageDialog, which receives it as a Parcelable.
 */
public class Popup implements Parcelable {

    public String idx;
    public String type;
    public String summary;
    public String image_url;
    public String url;

    /**
     * The popup as a head news item; like the head news of the data sync it has no title, and its url
     * is the popup's link.
     */
    public HeadNews getHeadNews() {
        return new HeadNews(idx, null, summary, image_url, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idx);
        dest.writeString(this.type);
        dest.writeString(this.summary);
        dest.writeString(this.image_url);
        dest.writeString(this.url);
    }

    protected Popup(Parcel in) {
        this.idx = in.readString();
        this.type = in.readString();
        this.summary = in.readString();
        this.image_url = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<Popup> CREATOR = new Parcelable.Creator<Popup>() {
        @Override
        public Popup createFromParcel(Parcel source) {
            return new Popup(source);
        }

        @Override
        public Popup[] newArray(int size) {
            return new Popup[size];
        }
    };
}
