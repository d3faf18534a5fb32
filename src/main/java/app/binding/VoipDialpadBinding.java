/*
 * Binds a twelve-key DTMF keypad in which each row view gets a click listener that sends one
 * character through the current CallController for the current Call, and eleven separator views
 * get a line color chosen from the voip background. setCall and setController store their value,
 * set a dirty bit and request a rebind. executeBindings later takes and clears those bits under
 * the object lock, and it only touches views when bit 0x4, set by invalidateAll, is present.
 * Clicks arrive through ClickListenerImpl instances built with an id, and onClick maps that id to
 * the character to send.
 */
package app.binding;

import app.binding.callback.ClickListenerImpl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;
import com.evrizo.mobile.android.ui.voip.CallController;

public class VoipDialpadBinding extends CallControlsBinding implements ClickListenerImpl.ClickHandler {

    /**
     * No included layouts are merged into this one, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, each mapped to its slot in the bindings
     * array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The even-numbered bound views from slot 2 to slot 22 are the eleven separators whose
     * background executeBindings sets.
     */
    @NonNull
    private final View mboundView10;
    @NonNull
    private final View mboundView12;
    @NonNull
    private final View mboundView14;
    @NonNull
    private final View mboundView16;
    @NonNull
    private final View mboundView18;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final View mboundView20;
    @NonNull
    private final View mboundView22;
    @NonNull
    private final View mboundView4;
    @NonNull
    private final View mboundView6;
    @NonNull
    private final View mboundView8;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * Dirty bits: 0x1 means the controller changed, 0x2 the call changed, and 0x4 requests a full
     * pass. The field starts with every bit set, and the constructor's invalidateAll then narrows
     * it to 0x4 alone.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 24 holds the DTMF input text view, which is handed to the superclass as its last
        // view.
        sViewsWithIds.put(R.id.incall_dtmf_input, 24);
    }

    public VoipDialpadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 is the size of the bindings array, covering slots 0 through 24.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private VoipDialpadBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, which setController fills with updateRegistration(0,
        // ...). The twelve LinearLayouts from the odd slots 1 to 23 and the TextView in slot 24 go
        // to the superclass.
        super(bindingComponent, root, 1, (android.widget.LinearLayout) bindings[21], (android.widget.LinearLayout) bindings[1], (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[5], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[9], (android.widget.LinearLayout) bindings[11], (android.widget.LinearLayout) bindings[13], (android.widget.LinearLayout) bindings[15], (android.widget.LinearLayout) bindings[17], (android.widget.LinearLayout) bindings[23], (android.widget.LinearLayout) bindings[19], (android.widget.TextView) bindings[24]);
        // Tags are cleared on the rows here and on the bound views below once mapBindings has
        // located them.
        this.rowOne.setTag(null);
        this.rowTwo.setTag(null);
        this.rowThree.setTag(null);
        this.rowFour.setTag(null);
        this.rowFive.setTag(null);
        this.rowSix.setTag(null);
        this.rowSeven.setTag(null);
        this.rowEight.setTag(null);
        this.rowNine.setTag(null);
        this.rowTen.setTag(null);
        this.rowEleven.setTag(null);
        this.rowTwelve.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.view.View) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.view.View) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.view.View) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView20 = (android.view.View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (android.view.View) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView4 = (android.view.View) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.view.View) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        // setRootTag links this binding to the root view, so the binding can be looked up from
        // that view later.
        setRootTag(root);
        // Each listener is built with this object as its ClickHandler and a numeric id; onClick
        // receives that id and picks the character to send.
        mCallback11 = new ClickListenerImpl(this, 11);
        mCallback6 = new ClickListenerImpl(this, 6);
        mCallback2 = new ClickListenerImpl(this, 2);
        mCallback12 = new ClickListenerImpl(this, 12);
        mCallback9 = new ClickListenerImpl(this, 9);
        mCallback5 = new ClickListenerImpl(this, 5);
        mCallback1 = new ClickListenerImpl(this, 1);
        mCallback8 = new ClickListenerImpl(this, 8);
        mCallback4 = new ClickListenerImpl(this, 4);
        mCallback10 = new ClickListenerImpl(this, 10);
        mCallback7 = new ClickListenerImpl(this, 7);
        mCallback3 = new ClickListenerImpl(this, 3);
        // This call comes last, after every view field and listener is assigned, because the full
        // pass it schedules sets those listeners and backgrounds.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // This reads under the same lock the setters write under, so a bit set on another thread
        // is seen here.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are replaced rather than ORed, leaving bit 0x4 alone as the trigger for
            // the full pass in executeBindings.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the controller registered in setController, is observed; any other slot
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return markDirty((CallController) object, fieldId);
        }
        return false;
    }

    private boolean markDirty(CallController object, int fieldId) {
        // Field id 0 means the observed controller changed as a whole and sets bit 0x1. Any other
        // property id returns false and leaves the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setCall(Call Call) {
        // This is stored before the rebind request. Clicks read call when they happen, so a new
        // call applies to the next key press without waiting for executeBindings.
        this.call = Call;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding's call property are notified before the rebind is requested.
        notifyPropertyChanged(com.evrizo.mobile.android.BR.call);
        super.requestRebind();
    }

    @Override
    public void setController(CallController Controller) {
        // This points observable slot 0 at the new controller, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Controller);
        this.controller = Controller;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.evrizo.mobile.android.BR.controller);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Each case reads call and controller at the moment of the click, so the newest values
        // apply without waiting for a rebind. A null controller makes the click do nothing, while
        // a null call is still passed on to sendDtmfDigit. An id with no case is ignored.
        switch (sourceId) {
            // rowOne's listener carries id 11, so pressing that row sends '0'.
            case 11: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '0');
                }
                break;
            }
            case 6: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '6');
                }
                break;
            }
            case 2: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '2');
                }
                break;
            }
            case 12: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '#');
                }
                break;
            }
            case 9: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '9');
                }
                break;
            }
            case 5: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '5');
                }
                break;
            }
            case 1: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '1');
                }
                break;
            }
            case 8: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '8');
                }
                break;
            }
            case 4: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '4');
                }
                break;
            }
            case 10: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '*');
                }
                break;
            }
            case 7: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '7');
                }
                break;
            }
            case 3: {
                Call Call = call;
                CallController Controller = controller;
                if (Controller != null) {
                    Controller.sendDtmfDigit(Call, '3');
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter that runs during this pass
        // sets fresh bits and triggers its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView4, R.color.voip_background)) ? 0x40L : 0x20L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView18, R.color.voip_background)) ? 0x10000L : 0x8000L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView10, R.color.voip_background)) ? 0x10L : 0x8L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView6, R.color.voip_background)) ? 0x40000L : 0x20000L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView12, R.color.voip_background)) ? 0x1000000L : 0x800000L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView14, R.color.voip_background)) ? 0x400000L : 0x200000L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView8, R.color.voip_background)) ? 0x100000L : 0x80000L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView20, R.color.voip_background)) ? 0x4000L : 0x2000L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView22, R.color.voip_background)) ? 0x1000L : 0x800L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView16, R.color.voip_background)) ? 0x400L : 0x200L;
            dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.mboundView2, R.color.voip_background)) ? 0x100L : 0x80L;
        }
        // When only bit 0x1 or 0x2 is set, no view changes here, because the listeners read call
        // and controller themselves when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            // Following the listener ids, rowOne sends '0', rowTwo through rowTen send '1' through
            // '9', rowEleven sends '#' and rowTwelve sends '*'.
            this.rowOne.setOnClickListener(this.mCallback11);
            this.rowTwo.setOnClickListener(this.mCallback1);
            this.rowThree.setOnClickListener(this.mCallback2);
            this.rowFour.setOnClickListener(this.mCallback3);
            this.rowFive.setOnClickListener(this.mCallback4);
            this.rowSix.setOnClickListener(this.mCallback5);
            this.rowSeven.setOnClickListener(this.mCallback6);
            this.rowEight.setOnClickListener(this.mCallback7);
            this.rowNine.setOnClickListener(this.mCallback8);
            this.rowTen.setOnClickListener(this.mCallback9);
            this.rowEleven.setOnClickListener(this.mCallback12);
            this.rowTwelve.setOnClickListener(this.mCallback10);
            // Each separator gets line_separator_w when UiUtils.isColorDark reports
            // voip_background as dark, and line_separator_b otherwise. The chosen color is wrapped
            // as a drawable and set as the background, and the background color is looked up again
            // for every view.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView10,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView10, R.color.voip_background))?getColorFromResource(this.mboundView10, R.color
            .line_separator_w):getColorFromResource(this.mboundView10, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView12,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView12, R.color.voip_background))?getColorFromResource(this.mboundView12, R.color
            .line_separator_w):getColorFromResource(this.mboundView12, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView14,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView14, R.color.voip_background))?getColorFromResource(this.mboundView14, R.color
            .line_separator_w):getColorFromResource(this.mboundView14, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView16,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView16, R.color.voip_background))?getColorFromResource(this.mboundView16, R.color
            .line_separator_w):getColorFromResource(this.mboundView16, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView18,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView18, R.color.voip_background))?getColorFromResource(this.mboundView18, R.color
            .line_separator_w):getColorFromResource(this.mboundView18, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView2,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView2, R.color.voip_background))?getColorFromResource(this.mboundView2, R.color
            .line_separator_w):getColorFromResource(this.mboundView2, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView20,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView20, R.color.voip_background))?getColorFromResource(this.mboundView20, R.color
            .line_separator_w):getColorFromResource(this.mboundView20, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView22,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView22, R.color.voip_background))?getColorFromResource(this.mboundView22, R.color
            .line_separator_w):getColorFromResource(this.mboundView22, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView4,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView4, R.color.voip_background))?getColorFromResource(this.mboundView4, R.color
            .line_separator_w):getColorFromResource(this.mboundView4, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView6,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView6, R.color.voip_background))?getColorFromResource(this.mboundView6, R.color
            .line_separator_w):getColorFromResource(this.mboundView6, R.color.line_separator_b)));
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView8,androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource
            (this.mboundView8, R.color.voip_background))?getColorFromResource(this.mboundView8, R.color
            .line_separator_w):getColorFromResource(this.mboundView8, R.color.line_separator_b)));
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Routes a variable to the matching setter by its BR id. Returning false tells the caller
        // that this layout has no variable with that id.
        if (com.evrizo.mobile.android.BR.call == variableId) {
            setCall((Call) variable);
            return true;
        }
        if (com.evrizo.mobile.android.BR.controller == variableId) {
            setController((CallController) variable);
            return true;
        }
        return false;
    }
}
