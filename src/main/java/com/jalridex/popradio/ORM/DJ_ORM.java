package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * DJ kept by the data sync; the programme screens look a DJ up by idx.
 */
public class DJ_ORM extends SugarRecord {

    public String idx;
    public String name;
    public String introduction;
    public String image_url;
    public String fb_fans_link;
    public String weight;
    public String enable;

    public DJ_ORM() {
    }

    public DJ_ORM(String idx, String name, String introduction, String image_url, String fb_fans_link, String weight,
                  String enable) {
        this.idx = idx;
        this.name = name;
        this.introduction = introduction;
        this.image_url = image_url;
        this.fb_fans_link = fb_fans_link;
        this.weight = weight;
        this.enable = enable;
    }
}
