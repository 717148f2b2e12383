// Stand-in for the Facebook SDK's AppEventsLogger (the SDK is not used here).
package com.facebook.appevents;

import android.app.Application;

/**
 * App events are not sent anywhere here, so activating the app does nothing.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
    }
}
