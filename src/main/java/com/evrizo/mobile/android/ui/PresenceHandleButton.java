/*
 * Image button for a presence handle whose icon follows an integer state and whose background
 * turns red while a notification count is set; each setter stores its value and redraws at once.
 */
package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.evrizo.mobile.android.cloudberry.R;

public class PresenceHandleButton extends AppCompatImageButton {

    /**
     * Starts at -1, but no icon is set until setState is first called.
     */
    private int state = -1;

    private int notificationCount = 0;

    private void updateHandleIcon() {
        // 1 picks the red handle, 0 the green, -1 the normal one; any other value leaves the
        // current icon in place.
        switch (state) {
            case 1: {
                setImageResource(R.drawable.ic_handle_red_right);
                break;
            }
            case 0: {
                setImageResource(R.drawable.ic_handle_green_right);
                break;
            }
            case -1: {
                setImageResource(R.drawable.ic_handle_normal_right);
                break;
            }
        }
    }

    private void updateBackground() {
        // Any non-zero count, negative ones included, gives the red background; zero makes it
        // transparent.
        if(notificationCount != 0) {
            setBackgroundColor(Color.RED);
            return;
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setNumberOfNotifications(int notificationCount) {
        this.notificationCount = notificationCount;
        updateBackground();
    }

    public void setState(int state) {
        this.state = state;
        updateHandleIcon();
    }

    public PresenceHandleButton(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    public PresenceHandleButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
