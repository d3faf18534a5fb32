/*
 * Shows an event's title in the label of a RelativeLayout row. setEvent stores the event, sets
 * dirty bit 1 and requests a rebind. executeBindings snapshots and clears the flags and, when bit
 * 1 or the full-invalidation bit 2 is set, writes the title to the label, or null when no event is
 * set. No observable fields are registered, so the label changes only through setEvent or
 * invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.evrizo.mobile.android.ui.adapter.EventView;

public class EventBindingImpl extends AbstractEventBinding {

  /**
   * Both are null because the layout has no included layouts and no extra views to map by ID.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  private final RelativeLayout rootLayout;

  /**
   * All bits are set, so a new binding starts dirty.
   */
  private long dirtyFlags = -1L;

  public EventBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private EventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: nothing is observed, so onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
    );
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 marks full invalidation, and the mask in executeBindings includes it.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    switch (localFieldId) {
      default: {
        return false;
      }
    }
  }

  @Override
  public void setEvent(EventView Event) {
    this.event = Event;
    synchronized (this) {
      // field is dirty
      dirtyFlags = dirtyFlags | 1;
    }
    notifyPropertyChanged(com.evrizo.mobile.android.BR.event);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String eventTitle = null;
    EventView event = this.event;
    // Mask 3 covers setEvent (1) and invalidateAll (2); a null event leaves the title null, which
    // clears the label text.
    if ((dirtyFlags & 3) != 0 && event != null) {
      eventTitle = event.getTitle();
    }

    if ((dirtyFlags & 3) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(label, eventTitle);
    }
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns false for any id other than the event variable.
        if (com.evrizo.mobile.android.BR.event == variableId) {
            setEvent((EventView) variable);
            return true;
        }
        return false;
    }
}
