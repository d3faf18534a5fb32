/*
 * Binds a call, its controller and a quality indicator to the call info views. Each setter stores
 * its value, ORs a bit into dirtyFlags under the object lock and requests a rebind.
 * executeBindings later snapshots and clears the flags, asks the controller for texts,
 * visibilities, a margin and a signal icon, and updates only the views whose inputs changed. The
 * bits are 0x1 controller, 0x2 included row, 0x4 quality indicator, 0x8 call and 0x10 full
 * invalidation. Each pass ends by running the included conference row's own bindings.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.voip.CallController;

import de.hdodenhof.circleimageview.CircleImageView;

public class CallBindingImpl extends AbstractCallBinding {

  /**
   * Declares the included conference row layout at binding slot 6, within a table of 9 binding
   * slots.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes.setIncludes(0, new String[] {"voip_conf_call_row"}, new int[] {6}, new int[] {R.layout.voip_conf_call_row});
    // Views that have IDs but no expressions get slots 7 and 8, so that mapBindings can still
    // locate them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.incallframe, 7);
    sViewsWithIds.put(R.id.call_info, 8);
  }

  /**
   * -1 sets every bit, so a new binding starts fully dirty.
   */
  private long dirtyFlags = -1L;

  public CallBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding
        .mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private CallBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 2 covers the observed controller (local id 0) and the included row (local
    // id 1); the slot indices follow the numbering used by mapBindings.
    super(bindingComponent, root, 2
        , (Chronometer) bindings[3]
        , (CallFilterBinding) bindings[6]
        , (RelativeLayout) bindings[8]
        , (ImageView) bindings[4]
        , (FrameLayout) bindings[7]
        , (CircleImageView) bindings[5]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
    );
    // Clearing the tags removes the binding markers that were used to locate these views.
    this.duration.setTag(null);
    setContainedBinding(this.confCallRow);
    this.callIcon.setTag(null);
    this.contactPhoto.setTag(null);
    this.callInfoContainer.setTag(null);
    this.callStatusText.setTag(null);
    this.callSubtitleText.setTag(null);
    setRootTag(root);
    // Schedules the first full bind.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Checked under the same lock that the setters use.
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the included row also counts, because executeBindings rebinds that row.
    if (confCallRow.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x10 is the full-invalidation bit, and every mask in executeBindings includes it, so all
      // views refresh.
      dirtyFlags = 0x10L;
    }
    confCallRow.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    // Local field 0 is the controller registered by setController and 1 is the included row. Only
    // fieldId 0 marks the matching bit dirty; other property ids return false.
    switch (localFieldId) {
      case 0 :
        return onChangeController((CallController) variable, fieldId);
      case 1 :
        return onChangeConfCallRow((CallFilterBinding) variable, fieldId);
      default: {
        return false;
      }
    }
  }
  private boolean onChangeController(CallController Controller, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // field is dirty
        dirtyFlags = dirtyFlags | 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeConfCallRow(CallFilterBinding ConfCallRow, int fieldId) {
    if (fieldId == 0) {
      synchronized (this) {
        // field is dirty
        dirtyFlags = dirtyFlags | 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setController(CallController Controller) {
    // Registers the controller as observable local field 0, so its change notifications reach
    // onFieldChange.
    updateRegistration(0, Controller);
    this.controller = Controller;
    synchronized (this) {
      // field is dirty
      dirtyFlags = dirtyFlags | 0x1L;
    }
    notifyPropertyChanged(com.evrizo.mobile.android.BR.controller);
    super.requestRebind();
  }

  @Override
  public void setQualityIndicator(CallController.CallQualityIndicator QualityIndicator) {
    // The indicator is not observed; only another setter call marks bit 0x4.
    this.qualityIndicator = QualityIndicator;
    synchronized (this) {
      // field is dirty
      dirtyFlags = dirtyFlags | 0x4L;
    }
    notifyPropertyChanged(com.evrizo.mobile.android.BR.qualityIndicator);
    super.requestRebind();
  }

  @Override
  public void setCall(Call Call) {
    this.call = Call;
    synchronized (this) {
      // field is dirty
      dirtyFlags = dirtyFlags | 0x8L;
    }
    notifyPropertyChanged(com.evrizo.mobile.android.BR.call);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Snapshots and clears the flags under the lock, so a bit set by a setter during this pass
    // survives for the next pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    CallController controller = this.controller;
    CallController.CallQualityIndicator qualityIndicator = this.qualityIndicator;
    Call call = this.call;
    java.lang.String callInfoCallStatusText = null;
    java.lang.String callInfoWhoText = null;
    Drawable callInfoNetworkQualityIcon = null;
    int callInfoShowDuration = 0;
    float callInfoContactphotoSpaceBelowWhoDimension = 0;
    int callInfoShowCallStatusText = 0;
    int callInfoShowQuality = 0;
    // 0x1d covers controller, quality indicator, call and full invalidation.
    if ((dirtyFlags & 0x1dL) != 0) {
      // The icon depends on controller and indicator (0x15) and stays null without a controller.
      if ((dirtyFlags & 0x15L) != 0 && controller != null) {
        callInfoNetworkQualityIcon = controller.getSignalDrawable(getRoot().getContext(), qualityIndicator);
      }
      // Call-dependent values (0x19 covers controller, call and full invalidation). With a null
      // controller all three booleans stay false, so the duration and status text are hidden and
      // the photo margin uses zero_dp.
      if ((dirtyFlags & 0x19L) != 0) {
        boolean callInfoIsLive = false;
        boolean callInfoIsSingleCallOnly = false;
        boolean callInfoIsCallUnavailable = false;
        if (controller != null) {
          callInfoIsLive = controller.isLive(call);
          callInfoCallStatusText = controller.getCallStateText(call, getRoot().getContext());
          callInfoIsSingleCallOnly = controller.isSingleCallOnly(call);
          callInfoWhoText = controller.getDisplayName(call);
          callInfoIsCallUnavailable = controller.isCallUnavailable(call);
        }
        // Bits 0x20 and above record which branch each condition took.
        dirtyFlags |= callInfoIsLive ? 0x40L : 0x20L;
        dirtyFlags |= callInfoIsSingleCallOnly ? 0x1000L : 0x800L;
        dirtyFlags |= callInfoIsCallUnavailable ? 0x100L : 0x80L;
        callInfoShowDuration = callInfoIsLive ? View.VISIBLE : View.GONE;
        callInfoContactphotoSpaceBelowWhoDimension = callInfoIsSingleCallOnly
            ? contactPhoto.getResources().getDimension(R.dimen.seventy_dp)
            : contactPhoto.getResources().getDimension(R.dimen.zero_dp);
        callInfoShowCallStatusText = callInfoIsCallUnavailable ? View.VISIBLE : View.GONE;
      }
      // Re-evaluated whenever any 0x1d input changes, so an indicator change alone updates the
      // quality icon's visibility.
      boolean callInfoShouldShowQuality = false;
      if (controller != null) {
        callInfoShouldShowQuality = controller.shouldShowQuality(call, qualityIndicator);
      }
      dirtyFlags |= callInfoShouldShowQuality ? 0x400L : 0x200L;
      callInfoShowQuality = callInfoShouldShowQuality ? View.VISIBLE : View.GONE;
    }
    // Example: setQualityIndicator alone sets only 0x4, which skips this block and the controller
    // block but passes the 0x15 and 0x1d checks below.
    if ((dirtyFlags & 0x19L) != 0) {
      this.duration.setVisibility(callInfoShowDuration);
      CallController.setBottomMargin(this.contactPhoto, callInfoContactphotoSpaceBelowWhoDimension);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callStatusText, callInfoCallStatusText);
      this.callStatusText.setVisibility(callInfoShowCallStatusText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.callSubtitleText, callInfoWhoText);
    }
    // Only a controller change or a full invalidation pushes the controller into the included row.
    if ((dirtyFlags & 0x11L) != 0) {
      confCallRow.setCallController(controller);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.callIcon, callInfoNetworkQualityIcon);
    }
    if ((dirtyFlags & 0x1dL) != 0) {
      this.callIcon.setVisibility(callInfoShowQuality);
    }
    // Runs any pending bindings of the included row right away, within this pass.
    ViewDataBinding.executeBindingsOn(this.confCallRow);
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Routes generic variable ids to the typed setters and returns false for any other id.
        if (com.evrizo.mobile.android.BR.controller == variableId) {
            setController((CallController) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.qualityIndicator == variableId) {
            setQualityIndicator((CallController.CallQualityIndicator) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.call == variableId) {
            setCall((Call) variable);
            return true;
        }
        return false;
    }
}
