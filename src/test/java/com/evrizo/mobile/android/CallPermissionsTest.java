/*
 * A phone activity is registered for tel: ACTION_CALL intents, VoIP is turned off, and the test
 * dials 1002 from the dial pad. answer plays the permission screen's reply, and started drains the
 * recorded activity starts. The sequence is a denial without rationale, which leads to a settings
 * dialog and no call. A denial with rationale follows, leading to a retry dialog that asks again.
 * A grant comes last, after which ACTION_CALL tel:1002 is started.
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A phone call placed without the phone permission asks for it, explains a denial, and goes on once granted. */
@RunWith(RobolectricTestRunner.class)
public class CallPermissionsTest {

    /** The system's answer to the request the app made last, as the permission screen returns it; a denial may still allow an explanation. */
    private static void answer(MainFragmentActivity main, boolean grant, boolean rationale) {
        // The reply answers the last request only, giving every requested permission the same
        // result.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        for (String permission : request.requestedPermissions) {
            // The rationale flag is set before the result is dispatched, so the app sees it while
            // handling the denial.
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        if (grant) {
            // Only a grant updates the shadow application's permissions, so a denial leaves later
            // permission checks failing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // The result is delivered under the platform's requestPermissions key with the names and
        // results extras the permission screen returns; idling then runs whatever the app posted
        // in response.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app started since the last look, the permission requests left out. */
    private static String started() {
        StringBuilder out = new StringBuilder();
        // The loop drains the queue until it returns null and records each non-permission start as
        // "action data;", for example "android.intent.action.CALL tel:1002;".
        for (Intent i; (i = AppStart.nextStartedActivity()) != null; ) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) out.append(i.getAction()).append(' ').append(i.getDataString()).append(';');
        }
        return out.toString();
    }

    private static String message(AlertDialog dialog) {
        // This expects the dialog to be showing, since a missing message view would throw here.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void deniedPhonePermissionIsExplainedAndTheCallGoesOnOnceGranted() {
        ComponentName phoneApp = new ComponentName("com.android.dialer", "com.android.dialer.CallActivity");
        IntentFilter telCalls = new IntentFilter(Intent.ACTION_CALL);
        telCalls.addDataScheme("tel");
        telCalls.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(phoneApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(phoneApp, telCalls);
        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, true);
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        // The start left over from sign-in is consumed, so started() later reports only starts
        // caused by dialing.
        AppStart.nextStartedActivity();

        CallStart.dial(main, "1002");
        // The request must name exactly the handler's phone permissions, in the same order.
        assertEquals(Arrays.asList(PermissionsHandler.getInstance().phonePermissions),
                Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        answer(main, false, false);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        // Without rationale, the message begins with the reason text followed by a space and more
        // text, and the positive button leads to settings.
        assertTrue(message(settings), message(settings).startsWith(main.getString(R.string.phone_permission_reason) + " "));
        assertEquals(main.getString(R.string.go_to_settings), settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The only start is this package's settings screen; no call is placed while the permission
        // is missing.
        assertEquals("no call without the permission", Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + main.getPackageName() + ";", started());

        CallStart.dial(main, "1002");
        answer(main, false, true);
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        // With rationale, the message is the reason alone, and its positive button asks again, so
        // the next answer replies to that new request.
        assertEquals(main.getString(R.string.phone_permission_reason), message(retry));
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(main, true, false);
        // Once the permission is granted, the pending call goes ahead to the dialed number.
        assertEquals(Intent.ACTION_CALL + " tel:1002;", started());
    }
}
