// Stand-in for the Facebook SDK's CallbackManager (the SDK is not used here).
package com.facebook;

import android.content.Intent;

/**
 * Passes activity results on to Facebook callbacks. The stand-in login answers without starting
 * another activity, so onActivityResult has nothing to deliver and returns false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
