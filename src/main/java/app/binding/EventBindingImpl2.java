/*
 * Fills an event row from an EventView and an EventViewViewModel, and routes its two clicks to the
 * view model. Each setter stores its variable, sets its bit in mDirtyFlags (1 for the event, 2 for
 * the view model) and requests a rebind; invalidateAll sets bit 4. executeBindings takes and
 * clears the flags under the lock, then updates only the view groups whose bits are set: texts and
 * visibility from the event, click listeners on a full rebind, and the schedule layout's
 * visibility from both variables. onClick is reached through the two ClickListenerImpl callbacks
 * made in the constructor.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.callback.ClickListenerImpl;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventViewViewModel;

import java.util.Date;

public class EventBindingImpl2 extends EventBinding implements ClickListenerImpl.ClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    /**
     * Created once in the constructor and attached in executeBindings only when bit 4 is set, so
     * the same listener objects stay on the views across rebinds.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    /**
     * Bit 1 marks the event, bit 2 the view model and bit 4 a full rebind; the initial -1 is
     * replaced by 4 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.schedule_time_layout, 9);
        sViewsWithIds.put(R.id.conference_info_layout, 10);
    }

    public EventBindingImpl2(DataBindingComponent bindings, View root) {
        // mapBindings fills an 11-slot array; the private constructor casts each slot to the view
        // type the base constructor expects.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 11, sIncludes, sViewsWithIds));
    }

    private EventBindingImpl2(DataBindingComponent bindings, View root, Object[] objects) {
        // localFieldCount is 0, so no observable field is watched, matching onFieldChange always
        // returning false. The tags cleared below belong to the views this class binds; the root
        // gets its own tag through setRootTag.
        super(bindings, root, 0, (RelativeLayout) objects[10], (TextView) objects[6], (TextView) objects[4], (TextView) objects[3], (TextView) objects[2], (LinearLayout) objects[0], (ImageButton) objects[8], (ImageView) objects[5], (LinearLayout) objects[7], (RelativeLayout) objects[9], (TextView) objects[1]);
        titleText.setTag(null);
        subtitleText.setTag(null);
        eventTitleText.setTag(null);
        dateText.setTag(null);
        detailLayout.setTag(null);
        callButton.setTag(null);
        statusIcon.setTag(null);
        scheduleTimeLayout.setTag(null);
        durationText.setTag(null);
        setRootTag(root);

        // The second argument is the sourceId later handled in onClick: 1 for the listener put on
        // detailLayout, 2 for the one put on callButton.
        mCallback1 = new ClickListenerImpl(this, 1);
        mCallback2 = new ClickListenerImpl(this, 2);

        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings( ) {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll( ) {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Sets only bit 2, so the next pass leaves the event texts alone (2 & 5 is 0) but recomputes
     * the schedule layout's visibility (2 & 7 is non-zero), because isStartingSoon depends on the
     * view model.
     */
    @Override
    public void setViewModel(@Nullable EventViewViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
        super.requestRebind();
    }

    /**
     * Sets bit 1; since 1 & 5 and 1 & 7 are both non-zero, the next pass rewrites every event
     * text, both recurrence visibilities and the schedule visibility, but leaves the click
     * listeners alone (1 & 4 is 0).
     */
    @Override
    public void setEvent(@Nullable EventView event) {
        this.event = event;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.event);
        super.requestRebind();
    }

    /**
     * Flags are copied and cleared inside the lock, so a setter called during the pass sets a
     * fresh bit and triggers another pass instead of being lost. Masks used below: 5 means event
     * or full rebind, 7 means any change, 4 means full rebind only.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String recurrenceText = null;
        com.evrizo.mobile.android.ui.adapter.EventView event = this.event;

        String subject = null;
        boolean isRecurring = false;
        String organiserName = null;
        int colorStatus = 0;
        java.lang.String duration = null;
        com.evrizo.mobile.android.ui.viewmodels.EventViewViewModel viewModel = this.viewModel;

        java.lang.String date = null;
        int eventTitleStatus = 0;
        int scheduleTimeStatus = 0;
        if ((dirtyFlags & 7L) != 0) {
            if ((dirtyFlags & 5L) != 0) {
                // With a null event every value keeps its default: the texts are set to null, and
                // isRecurring stays false, so the title becomes INVISIBLE and the status icon
                // GONE.
                if (event != null) {
                    // read event.isRecurring()
                    isRecurring = event.isRecurring();
                    // read event.getRecurrenceText()
                    recurrenceText = event.getRecurrenceText();
                    // read event.getDateTimeText()
                    date = event.getDateTimeText();
                    // read event.getOrganiserName()
                    organiserName = event.getOrganiserName();
                    // read event.getDuration()
                    duration = event.getDuration();
                    // read event.getTitle()
                    subject = event.getTitle();
                }
                if ((dirtyFlags & 5L) != 0) {
                    if (isRecurring) {
                        dirtyFlags |= 320L;
                    } else {
                        dirtyFlags |= 160L;
                    }
                }

                // The status icon and the title show only for recurring events.
                if (isRecurring) {
                    colorStatus = View.VISIBLE;
                } else {
                    colorStatus = View.GONE;
                }
                // INVISIBLE keeps the title's space in the layout for non-recurring events,
                // whereas the status icon uses GONE and takes no space.
                if (isRecurring) {
                    eventTitleStatus = View.VISIBLE;
                } else {
                    eventTitleStatus = View.INVISIBLE;
                }
            }
            // Read outside the 5-mask branch because the schedule visibility must also be
            // recomputed when only the view model changed.
            Date eventScheduleTime = null;
            if (event != null) {
                // read event.getStartDate()
                eventScheduleTime = event.getStartDate();
            }

            // Stays false when the view model is null, which hides the schedule layout with GONE;
            // when the event is null, isStartingSoon receives a null date.
            boolean callTime = false;
            if (viewModel != null) {
                // read viewModel.isStartingSoon(event.getStartDate())
                callTime = viewModel.isStartingSoon(eventScheduleTime);
            }
            if ((dirtyFlags & 7L) != 0) {
                if (callTime) {
                    dirtyFlags |= 16L;
                } else {
                    dirtyFlags |= 8L;
                }
            }


            // read viewModel.isStartingSoon(event.getStartDate()) ? View.VISIBLE : View.GONE
            scheduleTimeStatus = callTime ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, recurrenceText);
            this.titleText.setVisibility(eventTitleStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, organiserName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eventTitleText, subject);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, date);
            this.statusIcon.setVisibility(colorStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, duration);
        }
        // Listeners are attached only on a full rebind from invalidateAll, not on every variable
        // change.
        if ((dirtyFlags & 4L) != 0) {
            this.detailLayout.setOnClickListener(mCallback1);
            this.callButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 7L) != 0) {
            this.scheduleTimeLayout.setVisibility(scheduleTimeStatus);
        }
    }

    // callbacks implementations
    @Override
    public final void onClick(int sourceId , View view) {
        // viewModel
        EventViewViewModel viewModel = this.viewModel;
        // event
        EventView event = this.event;
        // viewModel != null
        boolean detailsViewModelNotNull = false;
        // viewModel != null
        boolean actionViewModelNotNull = false;



        // Each branch checks the view model for null at click time, since it may have been set to
        // null after the listeners were attached; without a view model the click does nothing. The
        // event is passed as currently stored and may be null.
        switch (sourceId) {
            case 1: {
                detailsViewModelNotNull = (viewModel) != (null);
                if (detailsViewModelNotNull) {
                    viewModel.openEventDetails(event);
                }
                break;
            }
            case 2: {
                actionViewModelNotNull = (viewModel) != (null);
                if (actionViewModelNotNull) {
                    viewModel.openEventAction(event);
                }
                break;
            }
        }
    }

    /**
     * Accepts the two BR ids by delegating to the typed setters, which set the dirty flags and
     * request a rebind; any other id returns false and changes nothing. A variable of the wrong
     * class throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((EventViewViewModel) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.event == variableId) {
            setEvent((EventView) variable);
            return true;
        }
        return false;
    }
}
