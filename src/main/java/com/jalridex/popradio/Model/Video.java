package com.jalridex.popradio.Model;

import java.io.Serializable;

/**
 * Video of the video list, read by Gson from the API's JSON.
 */
public class Video implements Serializable {

    public String idx;
    public String title;
    public String content;
    public String image_url;
    public String u2_url;
    public String update_time;
}
