// Stand-in for the Facebook SDK's ShareLinkContent (the SDK is not used here).
package com.facebook.share.model;

import android.net.Uri;

/**
 * A shared link with its title, description and image.
 */
public class ShareLinkContent extends ShareContent {

    private String contentTitle;
    private String contentDescription;
    private Uri contentUrl;
    private Uri imageUrl;

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public static class Builder {

        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentTitle(String contentTitle) {
            content.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            content.contentDescription = contentDescription;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            content.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            content.imageUrl = imageUrl;
            return this;
        }

        /**
         * The SDK builds a new object on each call, but this stub returns its one instance, which
         * later setter calls keep changing.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
