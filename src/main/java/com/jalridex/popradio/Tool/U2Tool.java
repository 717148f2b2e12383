/*
 * Plays YouTube videos inside a WebView. getU2IDFromURL pulls a video id out of a link,
 * getYoutubeIframe builds a page embedding that id with the IFrame player API, and playU2InWebView
 * configures the WebView and loads the page. Once the player exists, playVideo and stopVideo call
 * the page's JavaScript functions of the same names.
 */
package com.jalridex.popradio.Tool;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class U2Tool {

    public static String getU2IDFromURL(String url) {
        // An empty URL comes back as the empty string.
        if (url.isEmpty()) return url;
        // Takes the text after the first "v="; with no "v=", as in a short share link, the text
        // after the last "/".
        String u2id = url.contains("v=") ? url.substring(url.indexOf("v=") + 2) : url.substring(url.lastIndexOf("/") + 1);
        // Drops any parameters after "&"; for example, "watch?v=abc&t=5" yields "abc".
        if (u2id.indexOf("&") > 0) u2id = u2id.substring(0, u2id.indexOf("&"));
        return u2id;
    }

    public static void playU2InWebView(final WebView mWebView, String u2id) {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the IFrame API script and for the javascript: calls in
        // playVideo and stopVideo.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, which is why the SDK check
        // guards it; it lets playback start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebView.loadDataWithBaseURL("", getYoutubeIframe(u2id), "text/html", "UTF-8", "");
    }

    public static String getYoutubeIframe(String VideoID) {
        String html = "";
        html += "<html style='height: 100%'>" +
                "<head>";
        html += "<meta name='viewport' content='width=device-width; user-scalable=no; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0; target-densityDpi=device-dpi;' />";
        html += "</head>" +

                "<body style='margin: 0px; padding: 0px; height: 100%'>" +
                "<script type='text/javascript' src='https://www.youtube.com/iframe_api'></script>";

        html += "<script type='text/javascript'>";
        html += "var player;";
        html += "function onYouTubeIframeAPIReady() {";
        // 'olis' must match the iframe id below, so the API attaches to that frame.
        html += "player = new YT.Player('olis', {" +
                "events:{" +
                "'onReady' : onPlayerReady, " +
                "'onStateChange' : onPlayerStateChange, " +
                "'onError' : onPlayerError" +
                "}});";
        html += "}";
        html += "function onPlayerReady(event) {";
        html += "}";
        html += "function onPlayerStateChange(event) {";
        html += "}";
        html += "function onPlayerError() {";
        html += "}";
        html += "function playVideo() {";
        html += "player.playVideo();";
        html += "}";
        html += "function stopVideo() {";
        html += "player.stopVideo();";
        html += "}";
        html += "</script>";

        // enablejsapi=1 lets the API control this iframe. The id is percent-encoded, so for
        // example "a b" becomes "a+b" inside the src attribute.
        html += "<iframe type='text/html' id='olis' width='100%' height='100%' src='https://www.youtube.com/embed/" + encodeVideoID(VideoID) + "?rel=0&enablejsapi=1&controls=1&showinfo=0' frameborder='0' allowfullscreen=true></iframe>";

        html += "</body>" +
                "</html>";

        return html;
    }

    private static String encodeVideoID(String VideoID) {
        try {
            // A null id becomes "null" through String.valueOf. UTF-8 is supported on every Java
            // platform, so the empty-string fallback is not reached in practice.
            return URLEncoder.encode(String.valueOf(VideoID), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static void playVideo(WebView view) {
        // This only works after the page has loaded and onYouTubeIframeAPIReady has created
        // player.
        view.loadUrl("javascript:playVideo()");
    }

    public static void stopVideo(WebView view) {
        view.loadUrl("javascript:stopVideo()");
    }
}
