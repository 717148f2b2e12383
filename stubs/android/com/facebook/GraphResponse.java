// Stand-in for the Facebook SDK's GraphResponse (the SDK is not used here).
package com.facebook;

import org.json.JSONObject;

/**
 * The answer of a stand-in GraphRequest.
 */
public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
