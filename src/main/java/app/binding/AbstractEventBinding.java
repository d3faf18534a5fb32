/*
 * Base class for an event row binding: exposes the label view and the event shown in it, leaves
 * setEvent to the subclass and returns the last stored event from getEvent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.ui.adapter.EventView;

public abstract class AbstractEventBinding extends ViewDataBinding {

  public final TextView label;

  protected EventView event;

  protected AbstractEventBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  public abstract void setEvent(EventView event);

  public EventView getEvent() {
    return event;
  }
}
