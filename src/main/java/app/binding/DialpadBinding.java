/*
 * Keeps the dial pad's views in final fields, along with the presenter the layout binds to. A
 * subclass supplies the views through the constructor and implements setPresenter. getPresenter
 * returns whatever the presenter field holds, which is null until something sets it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.ui.KeyboardlessEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import voip.dialpad.DialpadPresenter;

/** Base binding of the dial pad (voip_dialer): the twelve keys, the dialed number and the action buttons. */
public abstract class DialpadBinding extends ViewDataBinding {

    /**
     * The call button, delete button and bottom bar come first, matching their position in the
     * constructor.
     */
    @NonNull public final FloatingActionButton callButton;
    @NonNull public final ImageView deleteButton;
    @NonNull public final RelativeLayout bottomBar;
    /**
     * Twelve LinearLayouts, one per dial key: key0 to key9, then keyHash and keyStar.
     */
    @NonNull public final LinearLayout key0;
    @NonNull public final LinearLayout key1;
    @NonNull public final LinearLayout key2;
    @NonNull public final LinearLayout key3;
    @NonNull public final LinearLayout key4;
    @NonNull public final LinearLayout key5;
    @NonNull public final LinearLayout key6;
    @NonNull public final LinearLayout key7;
    @NonNull public final LinearLayout key8;
    @NonNull public final LinearLayout key9;
    @NonNull public final LinearLayout keyHash;
    @NonNull public final LinearLayout keyStar;
    @NonNull public final RelativeLayout dialStringLayout;
    /**
     * The dialed number is a KeyboardlessEditText, not a plain EditText, so the subclass must pass
     * that exact type.
     */
    @NonNull public final KeyboardlessEditText dialedNumber;
    @NonNull public final TextView emergencyNumber;
    @NonNull public final ImageButton hideButton;
    @NonNull public final TextView keyboardButton;
    @NonNull public final LinearLayout dismissButton;
    @NonNull public final ImageButton transferButton;
    @NonNull public final LinearLayout videoButton;
    @NonNull public final TextView clearButton;

    /**
     * Protected so that a subclass can keep the value given to setPresenter; it stays null until
     * set, so callers of getPresenter must handle null.
     */
    @Nullable
    protected DialpadPresenter presenter;

    /**
     * All 24 views arrive in the order the fields are declared. Fourteen of the parameters are
     * LinearLayouts, so swapping two of them still compiles but puts a view into the wrong field.
     */
    protected DialpadBinding(Object bindingComponent, View root, int localFieldCount,
            FloatingActionButton callButton, ImageView deleteButton, RelativeLayout bottomBar,
            LinearLayout key0, LinearLayout key1, LinearLayout key2, LinearLayout key3, LinearLayout key4,
            LinearLayout key5, LinearLayout key6, LinearLayout key7, LinearLayout key8, LinearLayout key9,
            LinearLayout keyHash, LinearLayout keyStar, RelativeLayout dialStringLayout,
            KeyboardlessEditText dialedNumber, TextView emergencyNumber, ImageButton hideButton,
            TextView keyboardButton, LinearLayout dismissButton, ImageButton transferButton,
            LinearLayout videoButton, TextView clearButton) {
        // ViewDataBinding must be built first, and localFieldCount passes to it unchanged.
        super(bindingComponent, root, localFieldCount);
        this.callButton = callButton;
        this.deleteButton = deleteButton;
        this.bottomBar = bottomBar;
        this.key0 = key0;
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
        this.key9 = key9;
        this.keyHash = keyHash;
        this.keyStar = keyStar;
        this.dialStringLayout = dialStringLayout;
        this.dialedNumber = dialedNumber;
        this.emergencyNumber = emergencyNumber;
        this.hideButton = hideButton;
        this.keyboardButton = keyboardButton;
        this.dismissButton = dismissButton;
        this.transferButton = transferButton;
        this.videoButton = videoButton;
        this.clearButton = clearButton;
    }

    @Nullable
    public DialpadPresenter getPresenter() {
        return presenter;
    }

    public abstract void setPresenter(@Nullable DialpadPresenter presenter);
}
