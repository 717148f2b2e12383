/*
 * One slot prize, built from a JSON award object or rebuilt from a Parcel. It carries only the
 * prize's idx and image, in that order in both directions.
 */
package com.jalridex.popradio.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One prize of a slot draw, from the draw_award list of a draw response; handed to SlotDialog as a
 * Parcelable.
 */
public class SlotAward implements Parcelable {

    public String idx;
    public String image;

    /**
     * optString returns "" for a missing key, so neither field ends up null here.
     */
    public SlotAward(JSONObject award) {
        this.idx = award.optString("idx");
        this.image = award.optString("image");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: idx, then image.
        dest.writeString(this.idx);
        dest.writeString(this.image);
    }

    protected SlotAward(Parcel in) {
        this.idx = in.readString();
        this.image = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild SlotAward objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SlotAward> CREATOR = new Parcelable.Creator<SlotAward>() {
        @Override
        public SlotAward createFromParcel(Parcel source) {
            return new SlotAward(source);
        }

        @Override
        public SlotAward[] newArray(int size) {
            return new SlotAward[size];
        }
    };
}
