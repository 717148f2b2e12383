/*
 * Sends screens and events to Firebase Analytics through one static instance. InitGATool has to be
 * called first; until then sendView returns false and sendEvent does nothing.
 */
package com.jalridex.popradio.Tool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class GoogleTool {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void InitGATool(Context context, String googleID) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static boolean sendView(Activity activity, String view) {
        if (mFirebaseAnalytics == null) return false;
        else {
            mFirebaseAnalytics.setCurrentScreen(activity, view, null);
            return true;
        }

    }

    /**
     * The action doubles as the Firebase event name; category, action and label go into the bundle
     * as string parameters.
     */
    public static void sendEvent(String eventCategory, String eventAction, String eventLabel) {
        if (mFirebaseAnalytics == null) return;
        else {
            Bundle bundle = new Bundle();
            bundle.putString("category", eventCategory);
            bundle.putString("action", eventAction);
            bundle.putString("label", eventLabel);
            mFirebaseAnalytics.logEvent(eventAction, bundle);
        }
    }
}
