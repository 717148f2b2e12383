// Stand-in for the Facebook SDK's GraphRequest (the SDK is not used here): the "me" request is
// answered from the local account that the access token carries, without any network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A "me" request. executeAsync answers on the main thread with the account fields named in the
 * "fields" parameter (id and name when none is set).
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject object = new JSONObject();
            try {
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    String value = accessToken.getAccount().getProperty(field.trim());
                    if (value != null) {
                        object.put(field.trim(), value);
                    }
                }
            } catch (JSONException e) {
                throw new FacebookException(e.getMessage());
            }
            callback.onCompleted(object, new GraphResponse(object));
        });
    }
}
