/*
 * Binds the event editing screen to an Event, a CreateEventViewModel and an EventFragment. Each
 * setter stores its value, sets a bit in mDirtyFlags and requests a rebind. executeBindings then
 * refreshes only the texts whose inputs changed, taking names, notes and reminder minutes from the
 * event and formatted dates, times, repeat and reminder texts from the view model. Eight click
 * listeners are attached on invalidate-all passes, and onClick sends each click to whichever view
 * model or fragment is set at that moment.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.ChipGroup;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.ui.ExpandingTextView;
import com.evrizo.mobile.android.ui.fragments.EventFragment;
import com.evrizo.mobile.android.ui.viewmodels.CreateEventViewModel;

import app.binding.callback.ClickListenerImpl;

public class EventDetailBindingImpl extends EventDetailBinding implements ClickListenerImpl.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Maps each listed view id to its slot, 14 to 43, in the bindings array.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds;

    /**
     * Root LinearLayout from slot 0; here it is used only to clear its tag.
     */
    private final LinearLayout rootLayout;

    /**
     * Listeners are built once in the constructor and attached only when the invalidate-all bit is
     * set, since they never change.
     */
    private final View.OnClickListener startTimeClickListener;

    private final View.OnClickListener endDateClickListener;

    private final View.OnClickListener noteClickListener;

    private final View.OnClickListener emailReminderClickListener;

    private final View.OnClickListener timeZoneClickListener;

    private final View.OnClickListener startDateClickListener;

    private final View.OnClickListener smsReminderClickListener;

    private final View.OnClickListener endTimeClickListener;

    // bit 0: fragment, bit 1: event, bit 2: view model, bit 3: invalidate all
    private long mDirtyFlags = -1;

    public EventDetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills 44 slots, 0 to 43, from the layout; the private constructor casts each
        // slot to the type its field expects.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 44, sIncludes, sViewsWithIds));
    }

    private EventDetailBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount is 0, so nothing here is observed, which is why onFieldChange always
        // returns false and views change only through the setters or invalidateAll.
        super(bindingComponent, view, 0, (ChipGroup) bindings[20], (RelativeLayout) bindings[10], (EditText) bindings[1], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[26], (RelativeLayout) bindings[25], (ImageView) bindings[16], (ImageView) bindings[35], (ImageView) bindings[41], (ImageView) bindings[33], (ImageView) bindings[24], (ImageView) bindings[37], (RelativeLayout) bindings[18], (RelativeLayout) bindings[15], (TextView) bindings[22], (ProgressBar) bindings[21], (ImageView) bindings[19], (ExpandingTextView) bindings[31], (TextView) bindings[11], (TextView) bindings[13], (RelativeLayout) bindings[32], (RelativeLayout) bindings[7], (RelativeLayout) bindings[30], (RelativeLayout) bindings[40], (RelativeLayout) bindings[9], (RelativeLayout) bindings[23], (RelativeLayout) bindings[12], (TextView) bindings[28], (RelativeLayout) bindings[27], (Toolbar) bindings[14], (TextView) bindings[36], (TextView) bindings[8], (TextView) bindings[34], (TextView) bindings[6], (TextView) bindings[42], (TextView) bindings[43], (TextView) bindings[38], (TextView) bindings[39], (View) bindings[29], (View) bindings[17]);
        this.titleLayout.setTag(null);
        this.titleEdit.setTag(null);
        this.endDateText.setTag(null);
        this.dateText.setTag(null);
        this.startDateText.setTag(null);
        this.timeText.setTag(null);
        LinearLayout linearLayout = (LinearLayout) bindings[0];
        this.rootLayout = linearLayout;
        linearLayout.setTag(null);
        this.saveText.setTag(null);
        this.organizerText.setTag(null);
        this.repeatRow.setTag(null);
        this.availabilityRow.setTag(null);
        this.privacyRow.setTag(null);
        this.tagText.setTag(null);
        this.repeatText.setTag(null);
        setRootTag(view);
        // Each listener is built with this binding as its handler and a number from 1 to 8;
        // onClick branches on those same numbers.
        this.startTimeClickListener = new ClickListenerImpl(this, 1);
        this.endDateClickListener = new ClickListenerImpl(this, 4);
        this.noteClickListener = new ClickListenerImpl(this, 5);
        this.emailReminderClickListener = new ClickListenerImpl(this, 7);
        this.timeZoneClickListener = new ClickListenerImpl(this, 6);
        this.startDateClickListener = new ClickListenerImpl(this, 2);
        this.smsReminderClickListener = new ClickListenerImpl(this, 8);
        this.endTimeClickListener = new ClickListenerImpl(this, 3);
        // Sets the invalidate-all bit so the first pass writes every text and attaches every
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is the invalidate-all bit, and every mask executeBindings tests contains it.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setEvent(@Nullable Event event) {
        this.event = event;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.event);
        super.requestRebind();
    }

    @Override
    public void setFragment(@Nullable EventFragment eventFragment) {
        this.fragment = eventFragment;
        synchronized (this) {
            // The fragment bit alone updates no view; onClick reads the fragment when a click
            // arrives, so storing the field is enough.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.fragment);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no included bindings, so pending work means only a nonzero dirty mask.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(@Nullable CreateEventViewModel createEventViewModel) {
        this.viewModel = createEventViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running meanwhile leaves its bit for
            // the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Event event = this.event;
        CreateEventViewModel createEventViewModel = this.viewModel;
        boolean hasName = false;
        String nameText = null;
        String emailReminderValue;
        String smsReminderValue;
        String name;
        String note;
        boolean hasNote;
        String endDate;
        String startDate;
        String startTime;
        String repeat;
        String endTime;
        // 14 is event 2 + view model 4 + all 8; when only the fragment bit 1 is set, the whole
        // block is skipped.
        if ((dirtyFlags & 14) != 0) {
            Integer emailMinutes;
            Integer smsMinutes;
            if (event != null) {
                emailMinutes = event.getMinutesBeforeMeetingReminder();
                smsMinutes = event.getMinutesBeforeMeetingSMS();
            } else {
                emailMinutes = null;
                smsMinutes = null;
            }
            // safeUnbox turns a null Integer into 0, so with no event, or with no minutes set,
            // each reminder text comes from getReminderText(0).
            int emailMinutesValue = ViewDataBinding.safeUnbox(emailMinutes);
            int smsMinutesValue = ViewDataBinding.safeUnbox(smsMinutes);
            // Reminder texts need both inputs: the event supplies the minutes and the view model
            // formats them. Without a view model both texts become null.
            if (createEventViewModel != null) {
                emailReminderValue = createEventViewModel.getReminderText(emailMinutesValue);
                smsReminderValue = createEventViewModel.getReminderText(smsMinutesValue);
            } else {
                smsReminderValue = null;
                emailReminderValue = null;
            }
            // 10 is event 2 + all 8, because name and note depend only on the event.
            long eventDirty = dirtyFlags & 10;
            if (eventDirty != 0) {
                if (event != null) {
                    name = event.getName();
                    note = event.getNote();
                } else {
                    note = null;
                    name = null;
                }
                boolean isEmpty = TextUtils.isEmpty(name);
                boolean isEmpty2 = TextUtils.isEmpty(note);
                hasName = !isEmpty;
                hasNote = !isEmpty2;
                if (eventDirty != 0) {
                    dirtyFlags |= !isEmpty ? 32 : 16;
                }
                if ((dirtyFlags & 10) != 0) {
                    dirtyFlags |= !isEmpty2 ? 128 : 64;
                }
            } else {
                hasName = false;
                hasNote = false;
                note = null;
                name = null;
            }
            // 12 is view model 4 + all 8. Without a view model, all five date, time and repeat
            // texts are set to null.
            if ((dirtyFlags & 12) != 0 && createEventViewModel != null) {
                endDate = createEventViewModel.formatDate(false);
                repeat = createEventViewModel.getRepeatText();
                endTime = createEventViewModel.formatTime(false);
                startDate = createEventViewModel.formatDate(true);
                startTime = createEventViewModel.formatTime(true);
            } else {
                startTime = null;
                endTime = null;
                startDate = null;
                endDate = null;
                repeat = null;
            }
        } else {
            // With mask 14 clear, none of these values is applied below.
            hasNote = false;
            note = null;
            smsReminderValue = null;
            emailReminderValue = null;
            startTime = null;
            endTime = null;
            startDate = null;
            endDate = null;
            repeat = null;
            name = null;
        }
        long eventDirty = dirtyFlags & 10;
        if (eventDirty != 0) {
            // An empty or null name or note is shown as an empty string. Example: an event whose
            // name is "" and whose note is null writes "" to titleEdit and "" to tagText.
            nameText = hasName ? name : "";
            if (!hasNote) {
                note = "";
            }
        } else {
            note = null;
        }
        // Clicks map as follows. titleLayout opens the email reminder choice. endDateText and
        // dateText pick the end date and time. startDateText and timeText pick the start date and
        // time. repeatRow edits the note, availabilityRow selects the time zone, and privacyRow
        // opens the SMS reminder choice.
        if ((dirtyFlags & 8) != 0) {
            this.titleLayout.setOnClickListener(this.emailReminderClickListener);
            this.endDateText.setOnClickListener(this.endDateClickListener);
            this.dateText.setOnClickListener(this.endTimeClickListener);
            this.startDateText.setOnClickListener(this.startDateClickListener);
            this.timeText.setOnClickListener(this.startTimeClickListener);
            this.repeatRow.setOnClickListener(this.noteClickListener);
            this.availabilityRow.setOnClickListener(this.timeZoneClickListener);
            this.privacyRow.setOnClickListener(this.smsReminderClickListener);
        }
        if (eventDirty != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEdit, nameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, note);
        }
        if ((dirtyFlags & 12) != 0) {
            // dateText shows the end time and timeText shows the start time, matching the
            // listeners attached to them above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.endDateText, endDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, endTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.startDateText, startDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, startTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.repeatText, repeat);
        }
        if ((dirtyFlags & 14) != 0) {
            // saveText carries the email reminder text and organizerText the SMS reminder text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveText, emailReminderValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.organizerText, smsReminderValue);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Numbers 1 to 5 act on the view model and 6 to 8 on the fragment. True selects the start
        // value or the email reminder, and false selects the end value or the SMS reminder. A
        // click that arrives before its target is set does nothing.
        if (sourceId == 1) {
            CreateEventViewModel createEventViewModel = this.viewModel;
            if (createEventViewModel != null) {
                createEventViewModel.pickTime(true);
            }
        } else if (sourceId == 2) {
            CreateEventViewModel createEventViewModel = this.viewModel;
            if (createEventViewModel != null) {
                createEventViewModel.pickDate(true);
            }
        } else if (sourceId == 3) {
            CreateEventViewModel createEventViewModel = this.viewModel;
            if (createEventViewModel != null) {
                createEventViewModel.pickTime(false);
            }
        } else if (sourceId == 4) {
            CreateEventViewModel createEventViewModel = this.viewModel;
            if (createEventViewModel != null) {
                createEventViewModel.pickDate(false);
            }
        } else if (sourceId == 5) {
            CreateEventViewModel createEventViewModel = this.viewModel;
            if (createEventViewModel != null) {
                createEventViewModel.editNote();
            }
        } else if (sourceId == 6) {
            EventFragment eventFragment = this.fragment;
            if (eventFragment != null) {
                eventFragment.selectTimeZone();
            }
        } else if (sourceId == 7) {
            EventFragment eventFragment = this.fragment;
            if (eventFragment != null) {
                eventFragment.selectReminder(true);
            }
        } else if (sourceId == 8) {
            EventFragment eventFragment = this.fragment;
            if (eventFragment != null) {
                eventFragment.selectReminder(false);
            }
        }
    }

    static {
        // No included layouts, so mapBindings receives null for them.
        sIncludes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.toolbar, 14);
        sparseIntArray.put(R.id.ll_title, 15);
        sparseIntArray.put(R.id.imageView, 16);
        sparseIntArray.put(R.id.view_title, 17);
        sparseIntArray.put(R.id.ll_participant, 18);
        sparseIntArray.put(R.id.people_imageView, 19);
        sparseIntArray.put(R.id.chipGroup, 20);
        sparseIntArray.put(R.id.participants_progress_bar, 21);
        sparseIntArray.put(R.id.participant_hint, 22);
        sparseIntArray.put(R.id.rr_event_time, 23);
        sparseIntArray.put(R.id.iv_time, 24);
        sparseIntArray.put(R.id.from_layout, 25);
        sparseIntArray.put(R.id.from_label, 26);
        sparseIntArray.put(R.id.to_layout, 27);
        sparseIntArray.put(R.id.to_label, 28);
        sparseIntArray.put(R.id.view_divider, 29);
        sparseIntArray.put(R.id.rl_repeat, 30);
        sparseIntArray.put(R.id.recurrence_error, 31);
        sparseIntArray.put(R.id.repeat_layout, 32);
        sparseIntArray.put(R.id.iv_repeat, 33);
        sparseIntArray.put(R.id.tv_recurrent, 34);
        sparseIntArray.put(R.id.iv_notes, 35);
        sparseIntArray.put(R.id.tv_note, 36);
        sparseIntArray.put(R.id.iv_time_zone, 37);
        sparseIntArray.put(R.id.tv_time_zone, 38);
        sparseIntArray.put(R.id.tv_time_zone_value, 39);
        sparseIntArray.put(R.id.rl_set_reminder, 40);
        sparseIntArray.put(R.id.iv_reminder, 41);
        sparseIntArray.put(R.id.tv_reminder_email, 42);
        sparseIntArray.put(R.id.tv_reminder_sms, 43);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Each known variable id goes to its setter; any other id returns false.
        if (com.evrizo.mobile.android.BR.event == variableId) {
            setEvent((Event) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.fragment == variableId) {
            setFragment((EventFragment) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((CreateEventViewModel) variable);
            return true;
        }
        return false;
    }
}
