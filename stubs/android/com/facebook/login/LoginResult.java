// Stand-in for the Facebook SDK's LoginResult (the SDK is not used here).
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * A successful login: the token of the signed-in local account.
 */
public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
