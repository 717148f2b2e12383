package com.jalridex.popradio.ORM;

import com.orm.SugarRecord;

/**
 * Song of a chart cached by RankFragment; type names the chart and sorder is the song's place in it.
 */
public class Rank_ORM extends SugarRecord {

    public String ridx;
    public String type;
    public String sorder;
    public String progress;
    public String singer;
    public String name;
    public String album;
    public String publisher;
    public String image_url;

    public Rank_ORM() {
    }

    public Rank_ORM(String ridx, String type, String sorder, String progress, String singer, String name, String album,
                    String publisher, String image_url) {
        this.ridx = ridx;
        this.type = type;
        this.sorder = sorder;
        this.progress = progress;
        this.singer = singer;
        this.name = name;
        this.album = album;
        this.publisher = publisher;
        this.image_url = image_url;
    }
}
