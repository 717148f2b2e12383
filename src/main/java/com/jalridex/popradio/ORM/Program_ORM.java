package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * Programme kept by the data sync; looked up by idx from a schedule slot or a liked programme.
 */
public class Program_ORM extends SugarRecord {

    public String idx;
    public String name;
    public String introduction;
    public String DJidxs;
    public String fb_fans_link;
    public String enable;

    public Program_ORM() {
    }

    public Program_ORM(String idx, String name, String introduction, String DJidxs, String fb_fans_link, String enable) {
        this.idx = idx;
        this.name = name;
        this.introduction = introduction;
        this.DJidxs = DJidxs;
        this.fb_fans_link = fb_fans_link;
        this.enable = enable;
    }
}
