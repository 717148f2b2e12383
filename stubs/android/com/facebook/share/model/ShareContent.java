// Stand-in for the Facebook SDK's ShareContent (the SDK is not used here).
package com.facebook.share.model;

/**
 * Anything a share dialog can show.
 */
public abstract class ShareContent {
}
