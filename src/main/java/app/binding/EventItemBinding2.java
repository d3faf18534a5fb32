/*
 * Binds one event row layout to an EventView and an EventAlertViewModel. Each setter stores its
 * variable, ORs a dirty bit (0x1 event, 0x2 viewModel) and asks for a rebind. executeBindings
 * later takes and clears the bits under the lock, works out texts, visibilities and an alpha, and
 * writes only the view groups whose bits are set. Bit 0x4 stands for a full rebind. The
 * constructor ends with invalidateAll, so the first pass writes every view and attaches the menu
 * button's click listener, whose clicks reach onClick and then viewModel.openEvent.
 */
package app.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.callback.ClickListenerImpl;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.ui.adapter.EventView;
import com.evrizo.mobile.android.ui.viewmodels.EventAlertViewModel;

import java.util.Date;

public class EventItemBinding2 extends EventItemBinding implements ClickListenerImpl.ClickHandler {

    private final View.OnClickListener clickListener;

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 12 to 14 of the 15-slot bindings array to views that have ids but no bound
     * expression, so mapBindings can still place content, icon3 and icon.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 12);
        sViewsWithIds.put(R.id.icon3, 13);
        sViewsWithIds.put(R.id.icon, 14);
    }
    // views
    private final LinearLayout mboundView0;
    // 0x1: event, 0x2: viewModel, 0x4: full rebind
    private long mDirtyFlags = -1;

    public EventItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private EventItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each array index picks the view for the superclass parameter at that position, so
        // changing either order changes which view each field holds.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the layout tags that mapBindings read to find these views.
        this.container.setTag(null);
        this.numberText.setTag(null);
        this.titleText.setTag(null);
        this.badgeView.setTag(null);
        this.menuButton.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.nameText.setTag(null);
        this.extraText.setTag(null);
        this.labelText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickListenerImpl(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters and executeBindings use, so a bit set by
        // another thread is seen.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone passes every mask tested in executeBindings
                // (0x4 & 0x5 = 4 and 0x4 & 0x7 = 4), so all views are rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is observable, so field changes never dirty this binding.
        return false;
    }

    @Override
    public void setEvent(EventView event) {
        this.eventView = event;
        synchronized(this) {
            // ORs rather than assigns, so a pending viewModel bit (0x2) set before this call
            // survives into the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.event);
        super.requestRebind();
    }
    @Override
    public void setViewModel(EventAlertViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        EventAlertViewModel viewModel1 = viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // event
        EventView event1 = eventView;

        // With a null viewModel a click does nothing. The event is passed as it is, and it may be
        // null.
        viewModelJavaLangObjectNull = (viewModel1) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel1.openEvent(event1);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the flags and zeroes them in one locked step, so a setter that runs during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // event
        EventView event = this.eventView;
        // viewModel
        EventAlertViewModel viewModel = this.viewModel;
        // viewModel.isDueSoon(event.startDate) ? View.VISIBLE : View.GONE
        int viewModelIsDueSoonEventStartDateViewVISIBLEViewGONE = 0;
        // android.text.TextUtils.isEmpty(event.notes) ? View.GONE : View.VISIBLE
        int textUtilsIsEmptyEventNotesViewGONEViewVISIBLE = 0;
        // event.recurringType == RecurringType.NONE ? View.GONE : View.VISIBLE
        int eventRecurringTypeEqualsRecurringTypeNONEViewGONEViewVISIBLE = 0;
        // event.recurringType == RecurringType.NONE ? 0.5f : 1f
        float eventRecurringTypeEqualsRecurringTypeNONEFloat05fFloat1f = 0f;
        // event.dialInNumbers
        String eventDialInNumbers = null;
        // event.title
        String eventTitle = null;
        // event.timeText
        String eventTimeText = null;
        // event.durationStr
        String eventDurationStr = null;
        // event.name
        String eventName = null;
        // event.notes
        String eventNotes = null;
        // event.recurrency
        String eventRecurrency = null;
        // event.time
        String eventTime = null;

        // Mask 0x7 is used because container visibility depends on both variables, so any change,
        // or a full rebind, recomputes it.
        if ((dirtyFlags & 0x7L) != 0) {
            // event.startDate
            Date eventStartDate = null;
            // A null event still reaches isDueSoon, with a null start date.
            if (event != null) {
                eventStartDate = event.getStartDate();
            }
            // viewModel.isDueSoon(event.startDate)
            boolean viewModelIsDueSoonEventStartDate = false;
            // A null viewModel leaves the flag false, so the container is GONE.
            if (viewModel != null) {
                viewModelIsDueSoonEventStartDate = viewModel.isDueSoon(eventStartDate);
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(viewModelIsDueSoonEventStartDate) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            viewModelIsDueSoonEventStartDateViewVISIBLEViewGONE = (viewModelIsDueSoonEventStartDate) ? (android.view.View.VISIBLE) : (android.view.View.GONE);

            // Mask 0x5 holds the event bit and the full-rebind bit only, so a change to the
            // viewModel alone skips these reads and the writes that depend on them.
            if ((dirtyFlags & 0x5L) != 0) {
                // event.recurringType
                RecurringType eventRecurringType = null;
                if (event != null) {
                    eventTime = event.formatStartDate();
                    // Both nameText and titleText later show this same title value.
                    eventName = event.getTitle();
                    eventRecurrency = event.getRecurrenceText();
                    eventDurationStr = event.getDuration();
                    eventNotes = event.getNotes();
                    eventRecurringType = event.getRecurringType();
                    eventTimeText = event.getDateTimeText();
                    eventDialInNumbers = event.getDialInNumbers();
                    eventTitle = event.getTitle();
                }
                // android.text.TextUtils.isEmpty(event.notes)
                boolean textUtilsIsEmptyEventNotes = TextUtils.isEmpty(eventNotes);
                // event.recurringType == RecurringType.NONE
                boolean eventRecurringTypeEqualsRecurringTypeNONE = (eventRecurringType) == (RecurringType.NONE);
                if ((dirtyFlags & 0x5L) != 0) {
                    if(textUtilsIsEmptyEventNotes) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x5L) != 0) {
                    if(eventRecurringTypeEqualsRecurringTypeNONE) {
                            dirtyFlags |= 0x140L;
                    }
                    else {
                            dirtyFlags |= 0xA0L;
                    }
                }
                textUtilsIsEmptyEventNotesViewGONEViewVISIBLE = (textUtilsIsEmptyEventNotes) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
                eventRecurringTypeEqualsRecurringTypeNONEFloat05fFloat1f = (eventRecurringTypeEqualsRecurringTypeNONE) ? (0.5f) : (1.0f);
                eventRecurringTypeEqualsRecurringTypeNONEViewGONEViewVISIBLE = (eventRecurringTypeEqualsRecurringTypeNONE) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            this.container.setVisibility(viewModelIsDueSoonEventStartDateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.numberText, eventDialInNumbers);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, eventTitle);
            // badgeView and extraText share one visibility, both keyed to whether the notes are
            // empty.
            this.badgeView.setVisibility(textUtilsIsEmptyEventNotesViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, eventTimeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, eventDurationStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, eventName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraText, eventNotes);
            this.extraText.setVisibility(textUtilsIsEmptyEventNotesViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, eventRecurrency);
            this.labelText.setVisibility(eventRecurringTypeEqualsRecurringTypeNONEViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, eventTime);
            // View.setAlpha exists only from API level 11, hence the SDK check.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.labelText.setAlpha(eventRecurringTypeEqualsRecurringTypeNONEFloat05fFloat1f);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full rebind because it does not depend on either
            // variable. onClick reads the current fields when the click happens.
            this.menuButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Unknown ids return false. A value of the wrong type for a known id throws
        // ClassCastException from the cast.
        if (com.evrizo.mobile.android.BR.event == variableId) {
            setEvent((EventView) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.viewModel == variableId) {
            setViewModel((EventAlertViewModel) variable);
            return true;
        }
        return false;
    }
}
