/*
 * Abstract binding for an event detail screen. It holds the screen's views as public fields, plus
 * three layout variables (the event, the fragment and the view model) that a concrete subclass
 * binds. The constructor only stores the views it is given. The variable setters are left to the
 * subclass, which stores each value and decides when to rebind. Of the three variables, only the
 * event has a getter here.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.ui.ExpandingTextView;
import com.evrizo.mobile.android.ui.fragments.EventFragment;
import com.evrizo.mobile.android.ui.viewmodels.CreateEventViewModel;

public abstract class EventDetailBinding extends ViewDataBinding {

    /**
     * Each view field is final and set once from the subclass's mapped slots. The null check a
     * subclass skips for an absent view is not done here either.
     */
    public final ImageView alarmIcon;
    public final RelativeLayout alertRow;
    public final RelativeLayout attachmentRow;
    public final TextView attachmentsHeader;
    public final ImageView attendeeIcon;
    public final TextView attendeesHeader;
    public final RelativeLayout attendeesLayout;
    public final RelativeLayout availabilityRow;
    public final View bottomDivider;
    public final TextView cancelText;
    public final ImageView colorIcon;
    public final RelativeLayout colorRow;
    public final ExpandingTextView descriptionView;
    public final View divider;
    public final TextView endDateText;
    public final TextView deleteText;
    public final ImageView deleteIcon;
    public final TextView dateText;
    public final ImageView imageIcon;
    public final RelativeLayout titleLayout;
    public final ImageView lockIcon;
    public final TextView locationText;
    public final TextView notesText;
    public final RelativeLayout notesLayout;
    public final TextView organizerText;
    public final RelativeLayout privacyRow;
    public final ProgressBar progressBar;
    public final RelativeLayout repeatRow;
    public final TextView repeatText;
    public final TextView saveText;
    public final RelativeLayout reminderLayout;
    public final RelativeLayout reminderRow;
    public final ImageView shareIcon;
    public final TextView startDateText;
    public final TextView statusText;
    public final TextView tagText;
    public final ChipGroup tagsGroup;
    public final TextView timeText;
    public final EditText titleEdit;
    public final Toolbar toolbar;
    public final RelativeLayout travelRow;
    public final TextView urlText;
    public final TextView userAvailability;
    /**
     * The variables are protected so a subclass's bind code can read them. Each stays null until
     * its setter stores a value.
     */
    protected CreateEventViewModel viewModel;
    protected Event event;
    protected EventFragment fragment;

    /**
     * The parameter order differs from the field declaration order. Many parameters share a type
     * (TextView, ImageView, RelativeLayout), so a subclass that passes views in the wrong order
     * still compiles and fills the wrong field.
     */
    protected EventDetailBinding(Object bindingComponent, View root, int localFieldCount, ChipGroup tagsGroup,
                               RelativeLayout titleLayout, EditText titleEdit, TextView startDateText, TextView endDateText, TextView timeText, TextView dateText, TextView repeatText, RelativeLayout reminderLayout, ImageView colorIcon, ImageView lockIcon, ImageView alarmIcon, ImageView attendeeIcon, ImageView shareIcon, ImageView deleteIcon, RelativeLayout attendeesLayout, RelativeLayout notesLayout, TextView notesText, ProgressBar progressBar, ImageView imageIcon, ExpandingTextView descriptionView, TextView organizerText, TextView locationText, RelativeLayout reminderRow, RelativeLayout repeatRow, RelativeLayout alertRow, RelativeLayout attachmentRow, RelativeLayout availabilityRow, RelativeLayout colorRow, RelativeLayout privacyRow, TextView statusText, RelativeLayout travelRow, Toolbar toolbar, TextView deleteText, TextView saveText, TextView cancelText, TextView tagText, TextView urlText, TextView userAvailability, TextView attendeesHeader, TextView attachmentsHeader, View divider, View bottomDivider) {
        // localFieldCount sizes the base class's table of observed fields.
        super(bindingComponent, root, localFieldCount);
        this.tagsGroup = tagsGroup;
        this.titleLayout = titleLayout;
        this.titleEdit = titleEdit;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.repeatText = repeatText;
        this.reminderLayout = reminderLayout;
        this.colorIcon = colorIcon;
        this.lockIcon = lockIcon;
        this.alarmIcon = alarmIcon;
        this.attendeeIcon = attendeeIcon;
        this.shareIcon = shareIcon;
        this.deleteIcon = deleteIcon;
        this.attendeesLayout = attendeesLayout;
        this.notesLayout = notesLayout;
        this.notesText = notesText;
        this.progressBar = progressBar;
        this.imageIcon = imageIcon;
        this.descriptionView = descriptionView;
        this.organizerText = organizerText;
        this.locationText = locationText;
        this.reminderRow = reminderRow;
        this.repeatRow = repeatRow;
        this.alertRow = alertRow;
        this.attachmentRow = attachmentRow;
        this.availabilityRow = availabilityRow;
        this.colorRow = colorRow;
        this.privacyRow = privacyRow;
        this.statusText = statusText;
        this.travelRow = travelRow;
        this.toolbar = toolbar;
        this.deleteText = deleteText;
        this.saveText = saveText;
        this.cancelText = cancelText;
        this.tagText = tagText;
        this.urlText = urlText;
        this.userAvailability = userAvailability;
        this.attendeesHeader = attendeesHeader;
        this.attachmentsHeader = attachmentsHeader;
        this.divider = divider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Returns the last event a subclass stored in the event field, or null if none has been
     * stored.
     */
    public Event getEvent() {
        return event;
    }

    /**
     * getEvent reads the event field, so an implementation has to assign it for the getter to
     * return the new value.
     */
    public abstract void setEvent(Event event);

    /**
     * An implementation stores the fragment in the protected fragment field.
     */
    public abstract void setFragment(EventFragment fragment);

    /**
     * An implementation stores the view model in the protected viewModel field.
     */
    public abstract void setViewModel(CreateEventViewModel viewModel);
}
