// Stand-in for TedPermission 2.x's entry class TedPermission (2.x is not served; 3.3.0 is). It
// hands on to the served 3.3.0 PermissionBuilder, so the check and its dialogs are the library's.
package com.gun0912.tedpermission;

import android.content.Context;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

/**
 * with(Context) starts a permission request; check() runs it.
 */
public class TedPermission {

    public static Builder with(Context context) {
        // The 3.3.0 builder takes its context from the library's provider.
        TedPermissionProvider.context = context.getApplicationContext();
        return new Builder();
    }

    public static class Builder extends PermissionBuilder<Builder> {

        public void check() {
            checkPermissions();
        }
    }
}
