package com.evrizo.mobile.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.evrizo.mobile.android.CallStateMonitor;
import com.evrizo.mobile.android.cloudberry.R;

import request.ApiStringRequest;
import request.VolleyErrorMessages;

/**
 * Listening to a voicemail by phone when voicemails are not downloaded: requests the voicemail's
 * click-to-call URL ("callbackUrl") once, so the server calls this phone and plays it, and shows
 * the calling screen until the phone goes off-hook, or for 30 s. The result is RESULT_OK when
 * the server took the request.
 */
public class VoiceMailCallbackActivity extends BaseActivity {

    private CallStateMonitor callStateMonitor;
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    private final CallStateMonitor.CallStateListener2 callStateListener = new CallStateMonitor.CallStateListener2() {
        @Override
        public void onCallStateChanged(int state) {
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(UiUtils.getNightMode());
        setTheme(R.style.MyActionbarTheme);
        setContentView(R.layout.calling);
        setInsets(findViewById(R.id.rootView));

        String name = getIntent().getStringExtra("displayname");
        if (TextUtils.isEmpty(name)) {
            name = getIntent().getStringExtra("number");
        }
        ((TextView) findViewById(R.id.calling_name)).setText(name);
        ((TextView) findViewById(R.id.calling_standby)).setText(R.string.calling_message);
        final TextView message = findViewById(R.id.calling_to_message);
        message.setText(R.string.calling_to_message);

        callStateMonitor = new CallStateMonitor();
        callStateMonitor.registerListener(callStateListener);

        // A recreated screen does not ask for a second call.
        String url = getIntent().getStringExtra("callbackUrl");
        if (savedInstanceState == null && !TextUtils.isEmpty(url)) {
            ApiStringRequest request = new ApiStringRequest(Request.Method.GET, url,
                    response -> setResult(RESULT_OK),
                    error -> message.setText(R.string.calling_callback_failed));
            VolleyErrorMessages.getInstance(this).addToRequestQueue(request);
        }
        timeoutHandler.postDelayed(this::finish, 30000);
    }

    @Override
    protected void onDestroy() {
        timeoutHandler.removeCallbacksAndMessages(null);
        callStateMonitor.unregisterListener();
        super.onDestroy();
    }
}
