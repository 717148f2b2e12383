package com.jalridex.popradio.Model;

/**
 * What the exam's score share posts, read by Gson from the share_data of an exam response.
 */
public class ShareData {

    public String title;
    public String content;
    public String url;
    public String image;
}
