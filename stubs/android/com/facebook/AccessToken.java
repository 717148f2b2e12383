// Stand-in for the Facebook SDK's AccessToken (the SDK is not used here): it carries the local
// account read from facebook-account.properties instead of a server token.
package com.facebook;

import java.util.Properties;

/**
 * The signed-in local account. Changing the current token notifies every tracking
 * AccessTokenTracker.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    private final Properties account;

    public AccessToken(Properties account) {
        this.account = account;
    }

    /**
     * The account's fields (id, name, link, gender, birthday, email).
     */
    public Properties getAccount() {
        return account;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = currentAccessToken;
        currentAccessToken = accessToken;
        if (oldAccessToken != accessToken) {
            AccessTokenTracker.notifyChanged(oldAccessToken, accessToken);
        }
    }
}
