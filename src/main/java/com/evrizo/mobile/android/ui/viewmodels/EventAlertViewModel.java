/*
 * Holds a context for showing an event's dial-in dialog and decides whether an event is within ten
 * minutes of starting; setContext must run before openEvent.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.evrizo.mobile.android.ui.DialInDialogHelper;
import com.evrizo.mobile.android.ui.adapter.EventView;

import java.util.Date;

public class EventAlertViewModel extends AndroidViewModel {
    private Context context;

    public EventAlertViewModel(Application application) {
        super(application);
    }

    public boolean isDueSoon(Date dueDate) {
            long THRESHOLD = (60 * 1000 * 10);//10 minutes
            long delta = dueDate.getTime() - THRESHOLD;
            // True from ten minutes before the due time onward, past dates included; for example a
            // 12:00 due time returns true from 11:50.
            return delta <= System.currentTimeMillis();
    }

    public void openEvent(EventView event) {
        DialInDialogHelper.getInstance().showDialInDialog(context, event);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
