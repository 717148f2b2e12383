package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * Banner ad kept by the data sync and rotated by ADImageView. adorder is the ad's position in the
 * server's list; it is an integer column so that ordering by it keeps that position past ten ads.
 */
public class AD_ORM extends SugarRecord {

    public String idx;
    public int adorder;
    public String show_type;
    public String name;
    public String begin_time;
    public String end_time;
    public String show_time;
    public String link;
    public String banner_url;
    public String image_url;

    public AD_ORM() {
    }

    public AD_ORM(String idx, String adorder, String show_type, String name, String begin_time, String end_time,
                  String show_time, String link, String banner_url, String image_url) {
        this.idx = idx;
        this.adorder = Integer.parseInt(adorder);
        this.show_type = show_type;
        this.name = name;
        this.begin_time = begin_time;
        this.end_time = end_time;
        this.show_time = show_time;
        this.link = link;
        this.banner_url = banner_url;
        this.image_url = image_url;
    }
}
