/*
 * Shows the current call in a small draggable window drawn over other apps, with the caller's
 * name, avatar and a duration or call-state line. show() adds two windows: the visible call view,
 * and an empty zero-size window at the top-left corner whose screen position gives the origin of
 * window coordinates. Touch handling moves the call view with the finger and remembers where it
 * was left, so a later show() reopens it there until reset() is called. A tap that isn't a drag
 * opens the mid-call screen. setCall and refresh redraw the window only while it is shown.
 */
package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FloatingCallView implements View.OnTouchListener, View.OnClickListener {

    /**
     * The visible call window; null whenever nothing is shown.
     */
    View container;
    /**
     * An empty zero-size window whose screen position is used to turn raw touch coordinates into
     * window coordinates.
     */
    private View overlayView;

    private TextView nameView;
    private Chronometer durationView;
    private ImageView avatarView;

    private Call call;

    /**
     * Screen position of the call view's top-left corner when the finger went down.
     */
    private int downX;
    private int downY;
    /**
     * Distance from the finger to the view's top-left corner at touch-down, kept so that the view
     * doesn't jump under the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private boolean dragged;
    /**
     * Last dragged position in window coordinates; -1 means none yet, and show() then uses its
     * default spot.
     */
    private int savedX = -1;
    private int savedY = -1;
    private final android.content.Context context;
    /**
     * Time of the last touch-down, used on release to tell a drag from a tap.
     */
    private long pressTime = 0l;

    public FloatingCallView() {
        context = EvrizoApplication.requireInstance();
    }

    /**
     * Drops the remembered position and the call, so the next show() starts at the default spot.
     */
    public void reset() {
        savedX = -1;
        savedY = -1;
        call = null;
    }

    /**
     * Picks what the duration line shows: the call-state text while the call is waiting for an
     * answer, on hold or being transferred; a running clock when the controller reports the call
     * as interruptible; otherwise "...". The avatar falls back to a built-in drawable when none is
     * cached for the call.
     */
    private void updateViews() {

        if (call != null) {

            nameView.setText(getDisplayName());

            Bitmap avatar = NotificationHandler.INSTANCE.getCachedAvatar(call.getUniqueId());

            if (avatar != null) {
                avatarView.setImageBitmap(avatar);
            } else {
                avatarView.setImageDrawable(ContextCompat.getDrawable(avatarView.getContext(), R.drawable.ic_voip_avatar_large_b));
            }

            if (VoipCallsController.getInstance().isAwaitingAnswer(call) || call.getCallState() == Call.CallStates.OnHold || call.getCallState() == Call.CallStates.BlindTransferring || call.getCallState() == Call.CallStates.Transferring) {

                durationView.stop();

                String callStatus = EvrizoApplication.requireInstance().getEngineManager().getCallStateText(call);

                durationView.setText(callStatus);

            } else if (VoipCallsController.getInstance().isInterruptible(call)) {

                // The text is set on each tick from the call's own duration, not from the
                // chronometer's base, so the shown time follows the call.
                durationView.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer c) {

                        if (call != null) {

                            final long hour = TimeUnit.HOURS.toSeconds(1L);
                            final long elapsed = call.getDuration();
                            String format = "mm:ss";

                            // A format with hours is used from one hour on: 125 seconds shows as
                            // "02:05", and 3725 seconds as "1:02:05".
                            if (elapsed >= hour) {
                                format = "H:mm:ss";
                            }

                            SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
                            // Formatting in UTC treats the elapsed milliseconds as a time after
                            // midnight, so the local time-zone offset isn't added.
                            df.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));

                            c.setText(df.format(elapsed * 1000l));
                        }
                    }
                });
                durationView.start();
            } else {
                durationView.stop();
                durationView.setText("...");
            }
        }
    }

    /**
     * Removes both windows and clears their fields, which makes refresh and onTouch do nothing
     * until the next show().
     */
    public void removeViews() {

        WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);

        if (wm != null) {

            if (container != null) {
                wm.removeView(container);
                container = null;
            }

            if (overlayView != null) {
                wm.removeView(overlayView);
                overlayView = null;
            }
        }
    }

    /**
     * Redraws at once if the window is shown; otherwise the call is only stored for the next
     * show().
     */
    public void setCall(Call call) {
        this.call = call;
        refresh();
    }

    public Call getCall() {
        return call;
    }

    public String getDisplayName() {
        return VoipCallsController.getInstance().getRemotePartyName(call);
    }

    /**
     * Without permission to draw over other apps nothing is shown; otherwise the old windows are
     * removed first, so calling show() twice doesn't add duplicates.
     */
    public void show() {

        if (!PermissionsHandler.getInstance().canDrawOverlays()) {
            return;
        }

        removeViews();

        WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);

        container = LayoutInflater.from(context).inflate(R.layout.minimized_call_view, null);
        container.setOnClickListener(FloatingCallView.this);
        container.setOnTouchListener(FloatingCallView.this);

        durationView = (Chronometer) container.findViewById(R.id.call_duration);
        nameView = (TextView) container.findViewById(R.id.caller_name);
        // The state-icon view is looked up here but never used afterwards.
        TextView stateIconView = (TextView) container.findViewById(R.id.call_state_icon);
        avatarView = (ImageView) container.findViewById(R.id.photo);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

        params.gravity = Gravity.TOP | Gravity.START;

        if (savedX != -1) {
            params.x = savedX;
            params.y = savedY;
        } else {
            params.x = 0;
            // With no remembered position the window starts at the left edge, a third of the way
            // down the screen.
            params.y = UiUtils.getScreenHeight(context) / 3;
        }

        // Adding these bits acts as a bitwise OR here, since none of them is among the flags set
        // by the constructor; they let the window show over the lock screen and keep the screen
        // on.
        params.flags += WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        if (wm != null) {
            wm.addView(container, params);
        }

        // At position 0,0 with zero size, this window's position on screen is where window
        // coordinates start, which can differ from the screen's corner, for example below a status
        // bar.
        overlayView = new View(context);

        // needed for the drag calculation
        WindowManager.LayoutParams paramsOverlay = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);

        paramsOverlay.gravity = Gravity.TOP | Gravity.START;
        paramsOverlay.x = 0;
        paramsOverlay.y = 0;
        paramsOverlay.width = 0;
        paramsOverlay.height = 0;

        paramsOverlay.flags += WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        if (wm != null) {
            wm.addView(overlayView, paramsOverlay);
        }

        updateViews();
    }

    public void refresh() {

        // Does nothing until a call is set and the window is shown.
        if (call == null || container == null) {
            return;
        }

        updateViews();
    }

    @Override
    public void onClick(View v) {
        // Opens the mid-call screen through an explicit action limited to this package; NEW_TASK
        // is needed because the context is the application, not an Activity.
        Intent in = new Intent("com.evrizo.mobile.android.midcall");
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.setPackage("com.evrizo.mobile.android.cloudberry");
        context.startActivity(in);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Touches are ignored once the windows have been removed.
        if (container == null || overlayView == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            float x = event.getRawX();
            float y = event.getRawY();

            dragged = false;

            int[] location = new int[2];
            container.getLocationOnScreen(location);
            downX = location[0];
            downY = location[1];

            // Example: view at screen 0,600 and finger at 50,630 gives an offset of -50,-30.
            touchOffsetX = (downX - x);
            touchOffsetY = (downY - y);

            pressTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Read on each move, so that the origin is current when the view is placed.
            int[] location = new int[2];
            overlayView.getLocationOnScreen(location);

            float x = event.getRawX();
            float y = event.getRawY();

            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();

            // Continuing the example, a finger at 150,730 puts the view's top-left corner at
            // 100,700 on screen.
            int newX = (int) (x + touchOffsetX);
            int newY = (int) (y + touchOffsetY);

            // Moves of less than a pixel before a drag has started are ignored, so a plain tap
            // isn't turned into a drag.
            if (Math.abs(newX - downX) < 1 && Math.abs(newY - downY) < 1 && !dragged) {
                return false;
            }

            // Converts to window coordinates: with the origin window at 0,63 the view is placed at
            // 100,637.
            int relativeNewX = newX - location[0];
            int relativeNewY = newY - location[1];

            // Remembered so that the next show() reopens the view where the user left it.
            savedX = relativeNewX;
            savedY = relativeNewY;

            params.x = relativeNewX;
            params.y = relativeNewY;

            WindowManager wm = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.updateViewLayout(container, params);
            }

            dragged = true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            long now = System.currentTimeMillis();
            long diff = now - pressTime;
            pressTime = 0l;

            // A release after a drag that lasted over 200 ms is consumed, so onClick doesn't fire;
            // a short press, even one that moved, falls through and may still count as a tap.
            if (dragged && diff > 200l) {
                return true;
            }
        }

        // Returning false lets the view handle the event too, which is how a tap reaches onClick.
        return false;

    }
}
