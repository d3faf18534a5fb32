/*
 * Shows a calling screen while a callback call is requested for a number, naming the contact found
 * for it. onCreate looks up the display name and photo. onStart asks CallbackCaller for the
 * callback, and hasCalled, kept through saved state, stops it from asking again after recreation.
 * A non-exported broadcast receiver, registered from onStart to onStop, turns failures into
 * message text. A call state listener closes the screen when a call goes offhook or ringing stops.
 * The screen also closes on pause and 30 seconds after each resume.
 */
package com.evrizo.mobile.android.ui;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import callback.CallbackCaller;

import com.evrizo.mobile.android.CallStateMonitor;
import com.evrizo.mobile.android.ContactImageLoader;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.call.FailedCallbackTryingDirectException;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.ContactApi;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.providers.ContactsProvider;

public class CallbackCallActivity extends BaseActivity {
    private CallStateMonitor callStateMonitor;
    private String contactId;
    private String phoneNumber;
    private boolean contactNotFound;
    private boolean hasCalled;

    /**
     * Created in each onResume and cleared in onPause, so the 30-second timeout restarts whenever
     * the screen comes back.
     */
    protected Handler timeoutHandler = null;

    BroadcastReceiver callbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Handling moves to the UI thread because it updates views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("CALLBACK_SUCCESS".equals(intent.getAction())) {
                        // A missing state extra counts as success; on false the cause is read from
                        // the reson extra and shown.
                        if (!intent.getBooleanExtra("state", true)) {

                            final Throwable throwable = (Throwable) intent.getSerializableExtra("reson");
                            showCallbackError(throwable);
                        } else {
                            onCallbackSucceeded();
                        }
                    }
                }
            });
        }
    };

    /**
     * Only these two failure types change the message; any other throwable, or null, leaves the
     * text set in onCreate.
     */
    public void showCallbackError(final Throwable throwable) {
        final TextView callingToMessage = (TextView) findViewById(R.id.calling_to_message);
        if (throwable instanceof FailedCallbackTryingDirectException) {
            if (callingToMessage != null) {
                callingToMessage.setText(R.string.calling_callback_failed);
            }

        } else if (throwable instanceof ActivityNotFoundException) {
            if (callingToMessage != null) {
                callingToMessage.setText(R.string.calling_calldirect_failed);
            }
        }
    }

    /**
     * Does nothing in this class; after success the screen stays until a call state change, pause
     * or timeout closes it.
     */
    public void onCallbackSucceeded() {

    }

    CallStateMonitor.CallStateListener2 callStateListener = new CallStateMonitor.CallStateListener2() {
        // Starts at 0, which is CALL_STATE_IDLE, so an idle report before any ringing does not
        // close the screen.
        private int previousState;

        @Override
        public void onCallStateChanged(int state) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle right after ringing means ringing stopped without going offhook, and
                    // closes the screen; offhook closes it at once.
                    if (previousState == TelephonyManager.CALL_STATE_RINGING)
                        finish();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    finish();
            }
            previousState = state;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because onRestoreInstanceState runs after onStart, which is too late to stop
        // onStart from requesting the callback again.
        if (savedInstanceState != null)
            hasCalled = savedInstanceState.getBoolean("hasCalled");

        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode());
        setTheme(R.style.MyActionbarTheme);

        setContentView(R.layout.calling);
        setInsets(findViewById(R.id.rootView));

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.call_setup_settings_callback));
        setSupportActionBar(toolbar);
        // The name starts as the number and is replaced when a contact is found.
        phoneNumber = getIntent().getStringExtra("number");
        contactId = getIntent().getStringExtra("contact.id");
        String name = phoneNumber;
        Cursor cs = null;
        String[] projection = new String[]{"fname", "lname"};
        // The app's contacts provider is searched by id when one was given, otherwise by number.
        if (contactId != null)
            cs = getContentResolver().query(ContactsProvider.RAW_CONTACTS_URI, projection, "id = ?", new String[]{contactId}, null);
        else
            cs = getContentResolver().query(ContactsProvider.RAW_CONTACTS_URI, projection, "pnumber = ?", new String[]{phoneNumber}, null);
        // When that finds nothing, the lookup falls back to ContactApi by id, or by number only
        // with contacts permission; contactNotFound is set even if the fallback succeeds, so no
        // photo is loaded then.
        if (cs == null || cs.getCount() <= 0) {
            if (cs != null)
                cs.close();
            if (contactId != null)
                cs = ContactApi.getInstance().queryContactById(getApplicationContext(), contactId);
            else if (PermissionsHandler.getInstance().hasContactsPermission()) {
                cs = ContactApi.getInstance().queryContactByPhone(getApplicationContext(), phoneNumber, contactId);
            }
            contactNotFound = true;
        }
        if (cs != null && cs.getCount() > 0) {
            cs.moveToFirst();
            // The name is fname plus a space and lname when that column exists and is not empty,
            // for example Ana and Diaz give Ana Diaz.
            name = AppUtils.getColumnString(cs, "fname");
            if (cs.getColumnIndex("lname") != -1) {
                final String lastName = AppUtils.getColumnString(cs, "lname");
                if (!TextUtils.isEmpty(lastName)) {
                    name += " " + lastName;
                }
            }
            // Only a number lookup fills contactId, taken from cid or else id, whichever column
            // the cursor has.
            if (contactId == null) {
                if (cs.getColumnIndex("cid") != -1)
                    contactId = AppUtils.getColumnString(cs, "cid");
                else if (cs.getColumnIndex("id") != -1)
                    contactId = AppUtils.getColumnString(cs, "id");
            }
        } else {
            // With no cursor row, names sent by the caller in the contactDTO extra are used, and
            // lname is appended to whatever name holds at that point.
            final ContentValues contentValues = getIntent().getParcelableExtra("contactDTO");
            if (contentValues != null) {
                final String firstName = contentValues.getAsString("fname");
                if (!TextUtils.isEmpty(firstName))
                    name = firstName;

                final String lastName = contentValues.getAsString("lname");
                if (!TextUtils.isEmpty(lastName)) {
                    name += " " + lastName;
                }
            }
        }

        if (cs != null)
            cs.close();

        // Registered here and unregistered in onDestroy.
        callStateMonitor = new CallStateMonitor();
        callStateMonitor.registerListener(callStateListener);
        final TextView callingName = ((TextView) findViewById(R.id.calling_name));
        callingName.setText(name);
        final TextView callingStandBy = ((TextView) findViewById(R.id.calling_standby));
        callingStandBy.setText(getString(R.string.calling_message));
        final TextView callingToMessare = ((TextView) findViewById(R.id.calling_to_message));
        callingToMessare.setText(getString(R.string.calling_to_message));
        final ImageView callingContact = (ImageView) findViewById(R.id.Calling_contact);
        // A photo is loaded only for a non-empty id found in the app's provider, with ic_avatar as
        // the placeholder.
        if (!TextUtils.isEmpty(contactId) && !contactNotFound) {
            ContactImageLoader.loadContactImage(contactId, callingContact, R.drawable.ic_avatar, null);
        }
    }

    @Override
    protected void onDestroy() {
        callStateMonitor.unregisterListener();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending timeout and then finishes, so any pause ends the screen.
        if (timeoutHandler != null)
            timeoutHandler.removeCallbacksAndMessages(null);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the same keys written in onSaveInstanceState.
        phoneNumber = savedInstanceState.getString("number");
        contactId = savedInstanceState.getString("contact");
        hasCalled = savedInstanceState.getBoolean("hasCalled");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeoutHandler = new Handler(Looper.getMainLooper());
        // Finishes the screen 30,000 ms (30 s) after resume unless onPause cancels it first.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 30000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("number", phoneNumber);
        outState.putString("contact", contactId);
        outState.putBoolean("hasCalled", hasCalled);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered as not exported, so other apps cannot send to it; it is unregistered in
        // onStop.
        ContextCompat.registerReceiver(this, callbackReceiver,
                new IntentFilter("CALLBACK_SUCCESS"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // The flag is set before the request, so a later onStart on the same instance does not
        // request a second callback.
        if (!hasCalled) {
            hasCalled = true;
            CallbackCaller.getInstance().requestCallback(phoneNumber);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart; results that arrive while the screen is stopped
        // are not received.
        unregisterReceiver(callbackReceiver);
    }
}
