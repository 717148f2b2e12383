// Stand-in for the Facebook SDK's MessageDialog (the SDK is not used here): nothing is sent, the
// last shown content is kept in lastShared for tests to read.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

/**
 * Message dialog; show only records the content.
 */
public class MessageDialog {

    /**
     * The content of the latest show, null until something is sent.
     */
    public static ShareContent lastShared;

    public static void show(Activity activity, ShareContent content) {
        lastShared = content;
    }
}
