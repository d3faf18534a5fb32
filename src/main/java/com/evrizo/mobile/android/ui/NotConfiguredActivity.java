/*
 * A screen that closes itself once a configuration broadcast reports an initial configuration. It
 * keeps a password-login link hidden until the background is tapped seven times in quick
 * succession. The receiver listens for the action named after MobileConfig, is not exported, and
 * is registered only while the activity is resumed. The activity also finishes on back and
 * whenever it stops, so leaving it ends it.
 */
package com.evrizo.mobile.android.ui;

import app.binding.NotConfiguredBinding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.cloudberry.R;

public class NotConfiguredActivity extends BaseActivity {

    private NotConfiguredBinding binding = null;
    private BroadcastReceiver receiver;
    private long lastTapTime = 0;
    private int tapCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is inflated so the views pick up this theme.
        setTheme(R.style.MyActionbarTheme);
        if(Build.VERSION. SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            final WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
            // A dark background gets light bar icons (false); a light background gets dark icons
            // (true).
            if(UiUtils.isColorDark(ContextCompat.getColor(this,R.color.background_color))){
                wic.setAppearanceLightStatusBars(false);
                wic.setAppearanceLightNavigationBars(false);
            }else {
                wic.setAppearanceLightStatusBars(true);
                wic.setAppearanceLightNavigationBars(true);
            }
        }
        binding = NotConfiguredBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setInsets(binding.container);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.hasExtra("INITIAL_CONFIG")) {
                    // Because hasExtra was checked first, the default of true only applies when
                    // the extra is not a boolean.
                    boolean isInitial = intent.getBooleanExtra("INITIAL_CONFIG", true);
                    if(isInitial)
                        finish();
                }
            }
        };

        binding.loginHintText.setPaintFlags(binding.loginHintText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.loginHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login link opens the getting-started screen with password login requested
                // and closes this screen.
                Intent intent = new Intent(NotConfiguredActivity.this, GettingStartedActivity.class);
                intent.putExtra("login_using_password", true);
                startActivity(intent);
                finish();
            }
        });

        binding.appVersionText.setText(AppUtils.getVersionWithEngine());
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // happens here when onPause has already removed it.
        try {
            if(receiver != null)
                unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            //Receiver not registered
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and matched by the unregister in onPause.
        ContextCompat.registerReceiver(this, receiver, new IntentFilter( MobileConfig.class.getName()), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only receives touches that no child view consumed.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            long now = System.currentTimeMillis();
            // A tap more than 2000 ms after the previous one starts a new count: taps at 0, 1.5
            // and 3.0 s count 1, 2 and 3, and a next tap at 5.5 s resets the count to 1.
            if(lastTapTime == 0 || (now - lastTapTime) > 2000) {
                lastTapTime = now;
                tapCount = 1;
            }else {
                tapCount++;
            }
            // Only the seventh tap acts; later taps keep counting and the link stays visible.
            if(tapCount == 7) {
                binding.loginHintText.setVisibility(View.VISIBLE);
            }
            return true;
        }

        return false;
    }
}
