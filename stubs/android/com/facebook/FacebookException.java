// Stand-in for the Facebook SDK's FacebookException (the SDK is not used here).
package com.facebook;

/**
 * Error handed to FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
