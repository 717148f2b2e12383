/*
 * Holds up to four stream URLs and titles for a live channel as a Serializable object, with clear
 * restoring the defaults.
 */
package com.jalridex.popradio.Tool;

import java.io.Serializable;

public class LiveTool implements Serializable {
    public int channel = 1;
    public String idx = "";

    public String stream_url = "";
    public String stream_url2 = "";
    public String stream_url3 = "";
    public String stream_url4 = "";

    public String title = "";
    public String title2 = "";
    public String title3 = "";
    public String title4 = "";

    public void clear() {
        channel = 1;
        idx = "";

        stream_url = "";
        stream_url2 = "";
        stream_url3 = "";
        stream_url4 = "";

        title = "";
        title2 = "";
        title3 = "";
        title4 = "";
    }

    /**
     * Works on its arguments, not the fields: an empty title falls back to title2. A null title
     * throws.
     */
    public String getTitle(String title, String title2) {
        return title.equals("") ? title2 : title;
    }

    /**
     * Builds a YouTube thumbnail image URL for a video id, or returns an empty string for an empty
     * id.
     */
    public String getU2Image(String u2id) {
        if (u2id.equals("")) return "";
        return "https://img.youtube.com/vi/" + u2id + "/0.jpg";
    }

}
