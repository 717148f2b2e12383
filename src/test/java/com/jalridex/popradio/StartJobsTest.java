/*
 * Robolectric tests drive MainActivity through AppHost and check what it leaves in the "record"
 * SharedPreferences and in the DJ_ORM and ProgramItem_ORM tables. One test launches twice and
 * compares the stored update time and the DJ count across the two starts. The other answers the
 * permission flow by hand and expects the activity to finish.
 */
package com.jalridex.popradio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.jalridex.olislibrary_v3.tool.GlobalTimeTool;
import com.jalridex.popradio.ORM.DJ_ORM;
import com.jalridex.popradio.ORM.ProgramItem_ORM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start: permission, data sync, the opening screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void launchSyncsTheDataAndOpensTheRadioTab() {
        MainActivity activity = AppHost.launch();
        SharedPreferences record = activity.getSharedPreferences("record", 0);
        // The default "-1" comes back only when uidx is absent, so this passes only if the launch
        // stored a user index.
        assertNotEquals("-1", record.getString("uidx", "-1"));
        assertTrue(record.getString("hlsurl", "").endsWith("stream1.wav"));
        String update = record.getString("GetBasicData_update", "");
        long djs = DJ_ORM.count(DJ_ORM.class);
        assertTrue(djs > 1);
        assertTrue(ProgramItem_ORM.count(ProgramItem_ORM.class) > 7);
        assertEquals(5, activity.MainViewPager.getAdapter().getCount());
        // Of the five pages, index 2 must be the current one right after launch.
        assertEquals(2, activity.MainViewPager.getCurrentItem());

        // a later start sends the stored update time and keeps what it had
        activity.finish();
        // Polls until GlobalTimeTool.getGlobalTime(-1) differs from the first stored update value,
        // so a value written by the second start can differ from it.
        AppHost.waitUntil("a second passes", () -> !GlobalTimeTool.getGlobalTime(-1).equals(update));
        MainActivity again = AppHost.launch();
        // Equal counts show that the second sync neither duplicated nor dropped DJ rows.
        assertEquals(djs, DJ_ORM.count(DJ_ORM.class));
        assertNotEquals(update, again.getSharedPreferences("record", 0).getString("GetBasicData_update", ""));
    }

    @Test
    public void aDeniedPermissionClosesTheApp() {
        MainActivity activity = AppHost.open();
        Activity permission = AppHost.startNext(activity);
        // the rationale, then the system's request, denied, then the notice's close button
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The request comes after the rationale dialog is closed, so it is polled for rather than
        // read at once.
        AppHost.waitUntil("the request", () -> shadowOf(permission).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.waitUntil("the app to close", activity::isFinishing);
        // After a denial, uidx must still give its "-1" default, so no user index was stored.
        assertEquals("-1", activity.getSharedPreferences("record", 0).getString("uidx", "-1"));
    }
}
