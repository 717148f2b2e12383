package com.jalridex.popradio.Tool;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the live and video pages; its VideoEnabledWebChromeClient moves a video that goes
 * full screen into the page's video layout.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
