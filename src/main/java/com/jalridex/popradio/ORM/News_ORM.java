/*
 * Holds one cached news item as a Sugar row of thirteen text fields, filled through the positional
 * constructor and read back field by field.
 */
package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * News item cached by NewsFragment, shown from the table when the list is rebuilt.
 */
public class News_ORM extends SugarRecord {

    public String idx;
    public String enable;
    public String title;
    public String type;
    public String activity_type;
    public String create_time;
    public String content;
    public String image_s_url;
    public String radio_time;
    public String download;
    public String shareurl;
    public String drawidx;
    public String cdtime;

    public News_ORM() {
    }

    /**
     * Thirteen String parameters in the order the fields are declared; swapping two still
     * compiles, so callers must keep this order, and numeric values such as cdtime and drawidx
     * stay text.
     */
    public News_ORM(String idx, String enable, String title, String type, String activity_type, String create_time,
                    String content, String image_s_url, String radio_time, String download, String shareurl,
                    String drawidx, String cdtime) {
        this.idx = idx;
        this.enable = enable;
        this.title = title;
        this.type = type;
        this.activity_type = activity_type;
        this.create_time = create_time;
        this.content = content;
        this.image_s_url = image_s_url;
        this.radio_time = radio_time;
        this.download = download;
        this.shareurl = shareurl;
        this.drawidx = drawidx;
        this.cdtime = cdtime;
    }
}
