// Stand-in for the Facebook SDK's SharePhoto (the SDK is not used here).
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * One shared picture.
 */
public class SharePhoto {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {

        private final SharePhoto photo = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            photo.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
