// Stand-in for the Facebook SDK's ShareDialog (the SDK is not used here): nothing is posted, the
// last shown content is kept in lastShared for tests to read.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

/**
 * Share dialog that can always show; show only records the content.
 */
public class ShareDialog {

    /**
     * The content of the latest show, null until something is shared.
     */
    public static ShareContent lastShared;

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void show(ShareContent content) {
        lastShared = content;
    }
}
