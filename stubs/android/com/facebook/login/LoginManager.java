// Stand-in for the Facebook SDK's LoginManager (the SDK is not used here): login signs in the
// local account of facebook-account.properties, read from the class path.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Properties;

/**
 * logInWithReadPermissions answers on the main thread, straight to the registered callback:
 * onSuccess with the account's token (which becomes the current token), or onCancel when the
 * account file is missing.
 */
public class LoginManager {

    private static final String ACCOUNT_FILE = "facebook-account.properties";

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> loginCallback = callback;
        final Properties account = readAccount();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                loginCallback.onCancel();
            } else {
                AccessToken accessToken = new AccessToken(account);
                AccessToken.setCurrentAccessToken(accessToken);
                loginCallback.onSuccess(new LoginResult(accessToken));
            }
        });
    }

    private static Properties readAccount() {
        try (InputStream in = LoginManager.class.getClassLoader().getResourceAsStream(ACCOUNT_FILE)) {
            if (in == null) {
                return null;
            }
            Properties account = new Properties();
            account.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return account;
        } catch (IOException e) {
            return null;
        }
    }
}
