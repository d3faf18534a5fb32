/*
 * Abstract data-binding base for one event row: title, subtitle, event title, date and duration
 * texts, a status icon, a call button and several layouts, plus two bound variables, an EventView
 * and an EventViewViewModel. Subclasses implement setEvent and setViewModel to store those
 * variables in the protected fields and schedule updates; getEvent returns the stored event.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventViewViewModel;

public abstract class EventBinding extends ViewDataBinding {

    public final RelativeLayout conferenceInfoLayout;

    public final TextView dateText;

    public final LinearLayout detailLayout;

    public final TextView durationText;

    public final TextView eventTitleText;

    public final RelativeLayout headerLayout;

    public final LinearLayout scheduleTimeLayout;

    public final ImageView statusIcon;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Both variables start null; this class offers a getter only for event, not for viewModel.
     */
    protected EventViewViewModel viewModel;
    protected com.evrizo.mobile.android.ui.adapter.EventView event;

    /**
     * The views arrive in an order unrelated to the field declarations, so subclasses must match
     * this parameter order exactly.
     */
    protected EventBinding(Object component, View root, int localFieldCount, RelativeLayout conferenceInfoLayout, TextView titleText, TextView subtitleText, TextView eventTitleText, TextView dateText, LinearLayout detailLayout, ImageButton callButton, ImageView statusIcon, LinearLayout scheduleTimeLayout, RelativeLayout headerLayout, TextView durationText) {
        super(component, root, localFieldCount);
        this.conferenceInfoLayout = conferenceInfoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.eventTitleText = eventTitleText;
        this.dateText = dateText;
        this.detailLayout = detailLayout;
        this.callButton = callButton;
        this.statusIcon = statusIcon;
        this.scheduleTimeLayout = scheduleTimeLayout;
        this.headerLayout = headerLayout;
        this.durationText = durationText;
    }

    public abstract void setViewModel(EventViewViewModel viewModel);

    public EventView getEvent() {
        return event;
    }

    public abstract void setEvent(EventView event);

    /**
     * Declared after the methods but still a final field, assigned once by the constructor like
     * the others.
     */
    public final ImageButton callButton;
}
