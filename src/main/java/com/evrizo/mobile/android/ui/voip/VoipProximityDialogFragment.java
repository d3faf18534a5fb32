/*
 * Shows a full-screen black dialog during a call that watches the proximity sensor and turns the
 * screen off while something is close. onCreateDialog and onViewCreated look up the sensor,
 * onResume registers this fragment as sensor and key listener, and onPause unregisters the sensor.
 * Each sensor reading acquires or releases a proximity-screen-off wake lock, which createWakeLock
 * must create first; otherwise those calls do nothing. While the primary call is ringing, the
 * volume keys silence the ringtone. onDestroy releases and drops the lock, and dismissAfter closes
 * the dialog from a timer thread.
 */
package com.evrizo.mobile.android.ui.voip;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.ui.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

import androidx.core.graphics.Insets;

public class VoipProximityDialogFragment extends DialogFragment implements SensorEventListener, DialogInterface.OnKeyListener {
    /**
     * Set in both onCreateDialog and onViewCreated; onPause and onResume then use it without a
     * null check.
     */
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Null until createWakeLock succeeds; acquireWakeLock and releaseWakeLock do nothing while it
     * is null.
     */
    private PowerManager.WakeLock wakeLock;

    private void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout viewLayout = new RelativeLayout(getActivity());
        viewLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        setupEdgeToEdge(dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewLayout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // MATCH_PARENT on the window makes the black background cover the whole screen instead
            // of the default dialog size.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        return dialog;
    }

    /**
     * Dismisses on a Timer thread after timeOut milliseconds. dismissAllowingStateLoss avoids the
     * exception that a normal dismiss throws after state is saved, and any other exception is
     * swallowed. The timer is cancelled in finally, so its thread ends after this one run.
     */
    public void dismissAfter(long timeOut) {
        final Timer timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                try {
                    VoipProximityDialogFragment.this.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                } finally {
                    timer.cancel();
                }
            }
        }, timeOut);
    }

    void createWakeLock() {
        // Creates the lock at most once and only while attached to an activity; if the device does
        // not support this wake lock level, the lock stays null and sensor readings have no
        // effect.
        if ((wakeLock == null) && (getActivity() != null)) {
            PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
            if ((powerManager == null) || !powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                // PROXIMITY_SCREEN_OFF_WAKE_LOCK turns the screen off when the proximity sensor activates.
                return;
            }
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "evrizo:voip_view");
            // Not reference counted, so one release undoes any number of acquires, and repeated
            // near readings never need matching releases.
            wakeLock.setReferenceCounted(false);
            this.wakeLock = wakeLock;
        }
    }

    public void setupEdgeToEdge(Dialog dialog) {
        if (dialog.getWindow() != null) {
            // Pads the decor view by the system bar insets and consumes them, so content is not
            // drawn under the status or navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(dialog.getWindow().getDecorView(), (v, insets) -> {
                Insets navigationBarParams = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(navigationBarParams.left, navigationBarParams.top, navigationBarParams.right, navigationBarParams.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }
        WindowInsetsControllerCompat windowInsetsController;
        windowInsetsController = new WindowInsetsControllerCompat(dialog.getWindow(), dialog.getWindow().getDecorView());
        // In dark mode, light system bar appearance is requested, which gives dark bar icons;
        // otherwise it is turned off.
        boolean isDarkActive = UiUtils.INSTANCE.isDarkModeActive(dialog.getContext());
        if (!isDarkActive) {
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
        } else {
            windowInsetsController.setAppearanceLightStatusBars(true);
            windowInsetsController.setAppearanceLightNavigationBars(true);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not needed
    }

    @Override
    public void onDestroy() {
        // The lock is released before the field is cleared, so the screen is not left forced off
        // after the fragment is destroyed.
        releaseWakeLock();
        wakeLock = null;
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only volume up and volume down are considered, and only while attached to an activity;
        // every other key returns false, so the dialog handles it normally.
        if (getActivity() != null && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            Call call = VoipCallsController.getInstance().getPrimaryCall();
            if (call != null && call.getCallState() == Call.CallStates.Ringing) {
                EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().stopSound();
                // Returning true consumes the key, so the press silences the ringing instead of
                // changing the volume.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no readings arrive while the fragment is
        // paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (getDialog() != null) {
            // ringing call : capture VOLUME key presses
            getDialog().setOnKeyListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the distance reading. Values from -3 to 3 inclusive count as near and
        // acquire the lock; any other value, for example 5.0, releases it.
        float distance = event.values[0];
        if (distance >= -3.0f && distance <= 3.0f) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the lookup from onCreateDialog and overwrites the same two fields.
        sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }
}
