/*
 * Binds a dialpad layout to a presenter. It collects 36 views from the inflated root, routes each
 * key and button click to a presenter method, and colours icons and separators for a dark or light
 * dialpad background. Pending work is kept in a dirty-flag bitmask guarded by the instance lock:
 * bit 0x2 means rebind everything and bit 0x1 means the presenter changed. invalidateAll and
 * setPresenter set those bits and request a rebind. executeBindings later takes and clears the
 * mask, attaching listeners and drawables on a full rebind and updating call-button visibility
 * whenever either bit is set.
 */
package app.binding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.UiUtils;

import app.binding.callback.ClickListenerImpl;
import voip.dialpad.DialpadPresenter;

public class DialpadBindingImpl extends DialpadBinding implements ClickListenerImpl.ClickHandler {

    /**
     * No included sub-layouts, so mapBindings has nothing to resolve for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array for views that have ids but no bound
        // behaviour. Slots 32 to 35 hold the bottom bar, the dial-string layout, the dialed-number
        // field and the emergency-number text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottom_bar, 32);
        sViewsWithIds.put(R.id.dial_string_layout, 33);
        sViewsWithIds.put(R.id.dialed_number, 34);
        sViewsWithIds.put(R.id.emergency_number, 35);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Separator views whose background colour executeBindings chooses from how dark the dialpad
     * background is. They sit at the even slots 10 to 30 of the bindings array.
     */
    @NonNull
    private final View separator1;
    @NonNull
    private final View separator2;
    @NonNull
    private final View separator3;
    @NonNull
    private final View separator4;
    @NonNull
    private final View separator5;
    @NonNull
    private final View separator6;
    @NonNull
    private final View separator7;
    @NonNull
    private final View separator8;
    @NonNull
    private final View separator9;
    @NonNull
    private final View separator10;
    @NonNull
    private final View separator11;
    // listeners
    private final View.OnClickListener keyClick12;
    private final View.OnClickListener keyClick16;
    private final View.OnClickListener keyClick3;
    private final View.OnClickListener keyClick15;
    private final View.OnClickListener keyClick1;
    private final View.OnClickListener keyClick5;
    private final View.OnClickListener keyClick17;
    private final View.OnClickListener keyClick4;
    private final View.OnClickListener keyClick10;
    private final View.OnClickListener keyClick13;
    private final View.OnClickListener keyClick11;
    private final View.OnClickListener keyClick14;
    private final View.OnClickListener keyClick20;
    private final View.OnClickListener keyClick8;
    private final View.OnClickListener keyClick9;
    private final View.OnClickListener keyClick18;
    private final View.OnClickListener keyClick6;
    private final View.OnClickListener keyClick2;
    private final View.OnClickListener keyClick7;
    private final View.OnClickListener keyClick19;
    /**
     * Pending-work bitmask. The initial -1 marks everything dirty until the constructor's
     * invalidateAll narrows it to 0x2. Bit 0x1 means the presenter changed and 0x2 means a full
     * rebind; higher bits are only ever set in executeBindings' local copy.
     */
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks root and fills a 36-slot array, with slots 32 to 35
     * placed through sViewsWithIds and the rest for views with bound behaviour; the private
     * constructor then unpacks that array.
     */
    public DialpadBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private DialpadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false. The cast order must match the superclass constructor's
        // parameter order; a mismatch shows up only as a ClassCastException at runtime.
        super(bindingComponent, root, 0
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.RelativeLayout) bindings[32]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[19]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[25]
                , (android.widget.LinearLayout) bindings[31]
                , (android.widget.LinearLayout) bindings[27]
                , (android.widget.RelativeLayout) bindings[33]
                , (com.evrizo.mobile.android.ui.KeyboardlessEditText) bindings[34]
                , (android.widget.TextView) bindings[35]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[7]
                );
        // The tag is reset to null on each view collected with bound behaviour, including the root
        // and the separators below.
        this.clearButton.setTag(null);
        this.deleteButton.setTag(null);
        this.key0.setTag(null);
        this.key1.setTag(null);
        this.key2.setTag(null);
        this.key3.setTag(null);
        this.key4.setTag(null);
        this.key5.setTag(null);
        this.key6.setTag(null);
        this.key7.setTag(null);
        this.key8.setTag(null);
        this.key9.setTag(null);
        this.keyHash.setTag(null);
        this.keyStar.setTag(null);
        this.hideButton.setTag(null);
        this.keyboardButton.setTag(null);
        this.dismissButton.setTag(null);
        // The root and the separators are kept privately in this class; slot 0 is the root layout.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.separator1 = (android.view.View) bindings[10];
        this.separator1.setTag(null);
        this.separator2 = (android.view.View) bindings[12];
        this.separator2.setTag(null);
        this.separator3 = (android.view.View) bindings[14];
        this.separator3.setTag(null);
        this.separator4 = (android.view.View) bindings[16];
        this.separator4.setTag(null);
        this.separator5 = (android.view.View) bindings[18];
        this.separator5.setTag(null);
        this.separator6 = (android.view.View) bindings[20];
        this.separator6.setTag(null);
        this.separator7 = (android.view.View) bindings[22];
        this.separator7.setTag(null);
        this.separator8 = (android.view.View) bindings[24];
        this.separator8.setTag(null);
        this.separator9 = (android.view.View) bindings[26];
        this.separator9.setTag(null);
        this.separator10 = (android.view.View) bindings[28];
        this.separator10.setTag(null);
        this.separator11 = (android.view.View) bindings[30];
        this.separator11.setTag(null);
        this.transferButton.setTag(null);
        this.callButton.setTag(null);
        this.videoButton.setTag(null);
        // Associates this binding with the root view so the binding can be looked up from that
        // view later.
        setRootTag(root);
        // listeners
        keyClick12 = new ClickListenerImpl(this, 12);
        keyClick16 = new ClickListenerImpl(this, 16);
        keyClick3 = new ClickListenerImpl(this, 3);
        keyClick15 = new ClickListenerImpl(this, 15);
        keyClick1 = new ClickListenerImpl(this, 1);
        keyClick5 = new ClickListenerImpl(this, 5);
        keyClick17 = new ClickListenerImpl(this, 17);
        keyClick4 = new ClickListenerImpl(this, 4);
        keyClick10 = new ClickListenerImpl(this, 10);
        keyClick13 = new ClickListenerImpl(this, 13);
        keyClick11 = new ClickListenerImpl(this, 11);
        keyClick14 = new ClickListenerImpl(this, 14);
        keyClick20 = new ClickListenerImpl(this, 20);
        keyClick8 = new ClickListenerImpl(this, 8);
        keyClick9 = new ClickListenerImpl(this, 9);
        keyClick18 = new ClickListenerImpl(this, 18);
        keyClick6 = new ClickListenerImpl(this, 6);
        keyClick2 = new ClickListenerImpl(this, 2);
        keyClick7 = new ClickListenerImpl(this, 7);
        keyClick19 = new ClickListenerImpl(this, 19);
        // Sets the mask to 0x2 and requests a rebind. The first executeBindings therefore attaches
        // every listener and drawable even before any presenter is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the initial -1, so the view is reported stale
        // until executeBindings zeroes the mask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR is enough because executeBindings tests presenter work
            // with mask 0x3, which matches 0x2. A full rebind thus also covers a pending 0x1 that
            // this line drops.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change notification never marks anything
        // dirty or triggers a rebind.
        return false;
    }

    @Override
    public void setPresenter(@Nullable DialpadPresenter presenter) {
        // The presenter is stored before the bit is raised under the lock, so a rebind that sees
        // 0x1 also reads the new presenter.
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding that the presenter property changed, then
        // schedules the rebind that applies it.
        notifyPropertyChanged(com.evrizo.mobile.android.BR.presenter);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source ids map to actions: 1 is the action click, 2 to 4 hide, 5 to 7 transfer, 8
        // backspace, and 9 to 20 send key characters. A null presenter turns every click into a
        // no-op, and an id outside 1 to 20 matches no case and does nothing.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onActionClicked();
                }
                return;
            }
            case 2: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onHide();
                }
                return;
            }
            case 3: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onHide();
                }
                return;
            }
            case 4: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onHide();
                }
                return;
            }
            case 5: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onTransfer();
                }
                return;
            }
            case 6: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onTransfer();
                }
                return;
            }
            case 7: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onTransfer();
                }
                return;
            }
            case 8: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onBackspace();
                }
                return;
            }
            case 9: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                // Digit ids are offset from the digits: ids 9 to 17 send '1' to '9', then 18 sends
                // '*', 19 sends '0' and 20 sends '#'.
                if (presenter != null) {
                    presenter.onKeyPressed('1');
                }
                return;
            }
            case 10: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('2');
                }
                return;
            }
            case 11: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('3');
                }
                return;
            }
            case 12: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('4');
                }
                return;
            }
            case 13: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('5');
                }
                return;
            }
            case 14: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('6');
                }
                return;
            }
            case 15: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('7');
                }
                return;
            }
            case 16: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('8');
                }
                return;
            }
            case 17: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('9');
                }
                return;
            }
            case 18: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('*');
                }
                return;
            }
            case 19: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('0');
                }
                return;
            }
            case 20: {
                // localize variables for thread safety
                DialpadPresenter presenter = this.presenter;
                if (presenter != null) {
                    presenter.onKeyPressed('#');
                }
                return;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the mask in one locked step means a setPresenter that arrives
            // while binding runs sets a fresh bit and triggers another pass rather than being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        DialpadPresenter presenter = this.presenter;
        // This is nonzero only on a full rebind. For example, after setPresenter alone the mask is
        // 0x1, this yields 0, and the whole colour block is skipped.
        long dirtyFlagsInvalidateAll = dirtyFlags & 0x2L;
        // record whether each view sits on a dark or light dialpad background
        if (dirtyFlagsInvalidateAll != 0) {
            // Each probe ORs one of a pair of bits into the local mask: the higher bit for a dark
            // background and the lower for a light one. For transferButton, 0x8 means dark and 0x4
            // light.
            if (dirtyFlagsInvalidateAll != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.transferButton,
                        R.color.dialpad_background)) ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator11,
                        R.color.dialpad_background)) ? 0x20000000L : 0x10000000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator8,
                        R.color.dialpad_background)) ? 0x2000L : 0x1000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator3,
                        R.color.dialpad_background)) ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator9,
                        R.color.dialpad_background)) ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator2,
                        R.color.dialpad_background)) ? 0x200000L : 0x100000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.deleteButton,
                        R.color.dialpad_background)) ? 0x800000L : 0x400000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator1,
                        R.color.dialpad_background)) ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator10,
                        R.color.dialpad_background)) ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator5,
                        R.color.dialpad_background)) ? 0x8000000L : 0x4000000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator6,
                        R.color.dialpad_background)) ? 0x80000L : 0x40000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                // hideButton's pair is 0x80000000 and 0x40000000. The L suffix keeps 0x80000000 a
                // positive long rather than a negative int, which would set every upper bit when
                // widened and ORed in.
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.hideButton,
                        R.color.dialpad_background)) ? 0x80000000L : 0x40000000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator4,
                        R.color.dialpad_background)) ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0x2L) != 0) {
                dirtyFlags |= UiUtils.isColorDark(getColorFromResource(this.separator7,
                        R.color.dialpad_background)) ? 0x2000000L : 0x1000000L;
            }
        }
        // Mask 0x3 matches either a presenter change or a full rebind, so visibility is recomputed
        // in both cases. Example: on the first bind with no presenter the mask is 0x2, this gives
        // 2, and canTransfer is taken as false.
        long dirtyFlagsPresenter = dirtyFlags & 0x3L;
        // Starts at 0, which is View.VISIBLE, and switches to GONE only when the presenter reports
        // it cannot transfer.
        int presenterBooleanValueViewVISIBLEViewGONE = 0;
        if (dirtyFlagsPresenter != 0) {
            boolean presenterBooleanValue;
            // A null presenter counts as unable to transfer, so the call button is hidden until a
            // presenter that can transfer is set.
            if (presenter != null) {
                presenterBooleanValue = presenter.canTransfer();
            } else {
                presenterBooleanValue = false;
            }
            if (dirtyFlagsPresenter != 0) {
                dirtyFlags |= presenterBooleanValue ? 0x200L : 0x100L;
            }
            if (!presenterBooleanValue) {
                presenterBooleanValueViewVISIBLEViewGONE = View.GONE;
            }
        }
        // Listeners and colour-dependent drawables are attached only on a full rebind. A presenter
        // change alone need not reattach them, because the listeners read the presenter when a
        // click happens.
        if ((dirtyFlags & 0x2L) != 0) {
            this.clearButton.setOnClickListener(keyClick1);
            this.deleteButton.setOnClickListener(keyClick8);
            ImageView deleteButton = this.deleteButton;
            Context deleteButtonContext;
            int deleteButtonDrawable;
            // The darkness is recomputed here rather than read from the bits above. A dark
            // background picks the _w icon variant and a light one the _b variant; the hide and
            // transfer buttons and the separator colours follow the same rule.
            if (UiUtils.isColorDark(getColorFromResource(deleteButton, R.color.dialpad_background))) {
                deleteButtonContext = this.deleteButton.getContext();
                deleteButtonDrawable = R.drawable.voip_dialer_keypad_back_w;
            } else {
                deleteButtonContext = this.deleteButton.getContext();
                deleteButtonDrawable = R.drawable.voip_dialer_keypad_back_b;
            }
            // AppCompatResources resolves the drawable through AppCompat's loader, which also
            // handles vector drawables on older platform versions.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(deleteButton,
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(deleteButtonContext, deleteButtonDrawable));
            // The keys get source ids 19 and 9 to 17. The character sent is fixed in onClick, so
            // changing what a key types means changing its case there, not this line.
            this.key0.setOnClickListener(keyClick19);
            this.key1.setOnClickListener(keyClick9);
            this.key2.setOnClickListener(keyClick10);
            this.key3.setOnClickListener(keyClick11);
            this.key4.setOnClickListener(keyClick12);
            this.key5.setOnClickListener(keyClick13);
            this.key6.setOnClickListener(keyClick14);
            this.key7.setOnClickListener(keyClick15);
            this.key8.setOnClickListener(keyClick16);
            this.key9.setOnClickListener(keyClick17);
            this.keyHash.setOnClickListener(keyClick20);
            this.keyStar.setOnClickListener(keyClick18);
            ImageButton hideButton = this.hideButton;
            Context hideButtonContext;
            int hideButtonDrawable;
            if (UiUtils.isColorDark(getColorFromResource(hideButton, R.color.dialpad_background))) {
                hideButtonContext = this.hideButton.getContext();
                hideButtonDrawable = R.drawable.voip_dialler_hide_w;
            } else {
                hideButtonContext = this.hideButton.getContext();
                hideButtonDrawable = R.drawable.voip_dialler_hide_b;
            }
            // The hide icon is set as the background, not as the image source as for the delete
            // button, so it fills the button's bounds.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(hideButton, androidx.appcompat.content.res.AppCompatResources.getDrawable(hideButtonContext, hideButtonDrawable));
            // hideButton, keyboardButton and dismissButton use ids 3, 4 and 2, and every one of
            // those cases calls onHide.
            this.hideButton.setOnClickListener(keyClick3);
            this.keyboardButton.setOnClickListener(keyClick4);
            this.dismissButton.setOnClickListener(keyClick2);
            View separator1 = this.separator1;
            // A separator uses line_separator_w on a dark background and line_separator_b
            // otherwise, wrapped as a colour drawable for setBackground. The same pattern repeats
            // for all eleven separators below.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator1,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator1,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator1, R.color.line_separator_w)
                    : getColorFromResource(this.separator1, R.color.line_separator_b)));
            View separator2 = this.separator2;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator2,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator2,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator2, R.color.line_separator_w)
                    : getColorFromResource(this.separator2, R.color.line_separator_b)));
            View separator3 = this.separator3;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator3,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator3,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator3, R.color.line_separator_w)
                    : getColorFromResource(this.separator3, R.color.line_separator_b)));
            View separator4 = this.separator4;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator4,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator4,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator4, R.color.line_separator_w)
                    : getColorFromResource(this.separator4, R.color.line_separator_b)));
            View separator5 = this.separator5;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator5,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator5,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator5, R.color.line_separator_w)
                    : getColorFromResource(this.separator5, R.color.line_separator_b)));
            View separator6 = this.separator6;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator6,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator6,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator6, R.color.line_separator_w)
                    : getColorFromResource(this.separator6, R.color.line_separator_b)));
            View separator7 = this.separator7;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator7,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator7,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator7, R.color.line_separator_w)
                    : getColorFromResource(this.separator7, R.color.line_separator_b)));
            View separator8 = this.separator8;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator8,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator8,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator8, R.color.line_separator_w)
                    : getColorFromResource(this.separator8, R.color.line_separator_b)));
            View separator9 = this.separator9;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator9,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator9,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator9, R.color.line_separator_w)
                    : getColorFromResource(this.separator9, R.color.line_separator_b)));
            View separator10 = this.separator10;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator10,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator10,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator10, R.color.line_separator_w)
                    : getColorFromResource(this.separator10, R.color.line_separator_b)));
            View separator11 = this.separator11;
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(separator11,
                    androidx.databinding.adapters.Converters.convertColorToDrawable(UiUtils.isColorDark(getColorFromResource(separator11,
                    R.color.dialpad_background))
                    ? getColorFromResource(this.separator11, R.color.line_separator_w)
                    : getColorFromResource(this.separator11, R.color.line_separator_b)));
            ImageButton transferButton = this.transferButton;
            Context transferButtonContext;
            int transferButtonDrawable;
            // The transfer icon follows the same dark or light choice and, like the hide icon, is
            // applied as a background.
            if (UiUtils.isColorDark(getColorFromResource(transferButton, R.color.dialpad_background))) {
                transferButtonContext = this.transferButton.getContext();
                transferButtonDrawable = R.drawable.voip_dialler_transfer_w;
            } else {
                transferButtonContext = this.transferButton.getContext();
                transferButtonDrawable = R.drawable.voip_dialler_transfer_b;
            }
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(transferButton,
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(transferButtonContext, transferButtonDrawable));
            // transferButton, callButton and videoButton use ids 6, 5 and 7; each of those cases
            // calls onTransfer.
            this.transferButton.setOnClickListener(keyClick6);
            this.callButton.setOnClickListener(keyClick5);
            this.videoButton.setOnClickListener(keyClick7);
        }
        // Runs on a presenter change or a full rebind. With the value computed above, 0 shows the
        // call button and GONE removes it from layout.
        if ((dirtyFlags & 0x3L) != 0) {
            this.callButton.setVisibility(presenterBooleanValueViewVISIBLEViewGONE);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only the presenter variable is accepted; any other id returns false so the caller knows
        // it was not handled. An object of the wrong type under this id fails the cast with
        // ClassCastException.
        if (com.evrizo.mobile.android.BR.presenter == variableId) {
            setPresenter((DialpadPresenter) variable);
            return true;
        }
        return false;
    }
}
