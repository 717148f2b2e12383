/*
 * Keeps a news item's latest draw outcome as fourteen text fields of a Sugar row and carries it
 * between components as a Parcel. Both constructors and the Parcel constructor fill the fields
 * through setDRAWORM, so its parameter order decides which value lands in which field.
 * writeToParcel writes the row id first and then the fields in that same order, and the Parcel
 * constructor reads them back in exactly that order. Adding a field means putting it at the same
 * position in setDRAWORM, writeToParcel and the read list.
 */
package com.jalridex.popradio.ORM;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;

/**
 * Result of the last draw of a news item (scratch card or slot), one row per item. Sugar names the
 * column of DRAWORMnidx DRAWOR_MNIDX, which NewsDetailPageFragment queries as DRAWOR_Mnidx. The row
 * is passed to SlotDialog as a Parcelable, with its id, so the copy stays the same row.
 */
public class DRAWORM extends SugarRecord implements Parcelable {

    /**
     * Holds the news item's idx, the key this row is looked up by.
     */
    public String DRAWORMnidx;
    public String DRAWORMhit;
    public String DRAWORMcd;
    public String DRAWORMpretime;
    public String DRAWORMdwidx;
    public String DRAWORMdaidx;
    public String DRAWORMmsg;
    public String DRAWORMhint;
    public String DRAWORMdrawname;
    public String DRAWORMcontent;
    public String DRAWORMcontactNeeded;
    public String DRAWORMimage;
    public String DRAWORMname;
    public String DRAWORMcontact;

    public DRAWORM() {
    }

    public DRAWORM(String nidx, String hit, String cd, String pretime, String dwidx, String daidx, String msg,
                   String hint, String drawname, String content, String contactNeeded, String image, String name,
                   String contact) {
        setDRAWORM(nidx, hit, cd, pretime, dwidx, daidx, msg, hint, drawname, content, contactNeeded, image, name,
                contact);
    }

    /**
     * Overwrites all fourteen fields with no checks, so a null argument clears that field instead
     * of keeping its old value; the row is not saved here.
     */
    public void setDRAWORM(String nidx, String hit, String cd, String pretime, String dwidx, String daidx, String msg,
                           String hint, String drawname, String content, String contactNeeded, String image,
                           String name, String contact) {
        this.DRAWORMnidx = nidx;
        this.DRAWORMhit = hit;
        this.DRAWORMcd = cd;
        this.DRAWORMpretime = pretime;
        this.DRAWORMdwidx = dwidx;
        this.DRAWORMdaidx = daidx;
        this.DRAWORMmsg = msg;
        this.DRAWORMhint = hint;
        this.DRAWORMdrawname = drawname;
        this.DRAWORMcontent = content;
        this.DRAWORMcontactNeeded = contactNeeded;
        this.DRAWORMimage = image;
        this.DRAWORMname = name;
        this.DRAWORMcontact = contact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue accepts a null id, which a row not yet saved has, and readValue gives it back
        // as null; a writeLong and readLong pair could not carry that.
        dest.writeValue(getId());
        dest.writeString(DRAWORMnidx);
        dest.writeString(DRAWORMhit);
        dest.writeString(DRAWORMcd);
        dest.writeString(DRAWORMpretime);
        dest.writeString(DRAWORMdwidx);
        dest.writeString(DRAWORMdaidx);
        dest.writeString(DRAWORMmsg);
        dest.writeString(DRAWORMhint);
        dest.writeString(DRAWORMdrawname);
        dest.writeString(DRAWORMcontent);
        dest.writeString(DRAWORMcontactNeeded);
        dest.writeString(DRAWORMimage);
        dest.writeString(DRAWORMname);
        dest.writeString(DRAWORMcontact);
    }

    protected DRAWORM(Parcel in) {
        // Read first because it was written first.
        setId((Long) in.readValue(Long.class.getClassLoader()));
        // Java evaluates these arguments left to right, so the fourteen reads come out in the
        // order writeToParcel wrote the fields.
        setDRAWORM(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    /**
     * Android finds the unparceling factory by this exact static field name.
     */
    public static final Parcelable.Creator<DRAWORM> CREATOR = new Parcelable.Creator<DRAWORM>() {
        @Override
        public DRAWORM createFromParcel(Parcel source) {
            return new DRAWORM(source);
        }

        @Override
        public DRAWORM[] newArray(int size) {
            return new DRAWORM[size];
        }
    };
}
