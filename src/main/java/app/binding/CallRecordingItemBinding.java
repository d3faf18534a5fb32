/*
 * Holds the views of one call-recording list item together with two bound variables: a view holder
 * acting as view model, and the recording record being shown. Callers get an instance through
 * inflate, which inflates the item layout and casts the result to this type. A concrete subclass
 * implements the two setters and writes the variables into the views. The constructor receives
 * every view already located by the base class, so the public view fields are final for the
 * binding's lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.calls.model.CallRecordingDTO;

import de.hdodenhof.circleimageview.CircleImageView;
import app.calls.recording.CallRecordingViewHolder;

public abstract class CallRecordingItemBinding extends androidx.databinding.ViewDataBinding {

    /**
     * View references handed in by the constructor, in the order the layout fixes; they stay valid
     * as long as the inflated item view does.
     */
    public final Chronometer durationTimer;
    public final Guideline startGuideline;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final View divider;
    public final Guideline endGuideline;
    public final Guideline centerGuideline;
    public final ImageView directionIcon;
    public final CircleImageView avatarImage;
    public final TextView timestampText;
    public final ImageView playIcon;
    public final View itemBackground;
    /**
     * Bound variables, filled through the subclass implementations of setViewModel and
     * setRecording. Both setters accept null, so code reading these fields must allow for null.
     */
    protected CallRecordingViewHolder mViewModel;
    protected CallRecordingDTO mRecording;
    // Variable Getters
    public CallRecordingDTO getRecording() {
        // Returns the field as the subclass setter last stored it; it is null until a recording
        // has been set.
        return mRecording;
    }

    protected CallRecordingItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Chronometer durationTimer
        , androidx.constraintlayout.widget.Guideline startGuideline
        , android.widget.TextView primaryText
        , android.widget.TextView secondaryText
        , android.view.View divider
        , androidx.constraintlayout.widget.Guideline endGuideline
        , androidx.constraintlayout.widget.Guideline centerGuideline
        , android.widget.ImageView directionIcon
        , de.hdodenhof.circleimageview.CircleImageView avatarImage
        , android.widget.TextView timestampText
        , android.widget.ImageView playIcon
        , android.view.View itemBackground
    ) {
        // The local field count goes to the base class, which uses it to track observable
        // variables; the views are then stored without further checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.durationTimer = durationTimer;
        this.startGuideline = startGuideline;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.divider = divider;
        this.endGuideline = endGuideline;
        this.centerGuideline = centerGuideline;
        this.directionIcon = directionIcon;
        this.avatarImage = avatarImage;
        this.timestampText = timestampText;
        this.playIcon = playIcon;
        this.itemBackground = itemBackground;
    }

    // variables
    public abstract void setViewModel(@androidx.annotation.Nullable CallRecordingViewHolder viewModel);

    /**
     * Declared abstract here; the implementation decides how a recording, or a null one, maps onto
     * the text, icon and timer views.
     */
    public abstract void setRecording(@androidx.annotation.Nullable CallRecordingDTO recording);

    /**
     * Uses the process-wide default binding component from DataBindingUtil, so any binding
     * adapters that need a component receive that default.
     */
    public static CallRecordingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CallRecordingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the call-recording item layout. The cast holds only if that layout is bound to
        // this class; otherwise it throws ClassCastException. With attachToRoot true, the inflated
        // view is also added to root.
        return ((CallRecordingItemBinding)inflateInternal(inflater, R.layout.call_recording_item, root, attachToRoot, bindingComponent));
    }
}
