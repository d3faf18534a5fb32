/*
 * Holds the views of one call recording row from the cti_call_recording_item layout, plus two
 * variables: a CTICallStateDTO and a CallRecordingViewHolder. Subclasses implement both setters,
 * and only the call state has a getter. Instances come from inflate, which inflates the layout
 * through ViewDataBinding.inflateInternal and casts the result to this type.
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
import androidx.databinding.ViewDataBinding;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO;

import app.callstate.ui.CallRecordingViewHolder;
import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CtiCallRecordingItemBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final Chronometer callDuration;

    @NonNull
    public final ImageView callIcon;

    /**
     * Current call state; null until setCallState runs.
     */
    protected CTICallStateDTO callState;

    @NonNull
    public final View divider;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final Guideline iconGuideline;

    @NonNull
    public final TextView nameLabel;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ImageView recordIcon;

    @NonNull
    public final View rootDivider;

    @NonNull
    public final TextView statusLabel;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final TextView timeLabel;

    /**
     * Bound view holder. It has no getter, so only subclasses and this package read it.
     */
    protected CallRecordingViewHolder viewModel;

    public CTICallStateDTO getCallState() {
        return callState;
    }

    public abstract void setCallState(CTICallStateDTO callStateDTO);

    public abstract void setViewModel(CallRecordingViewHolder callRecordingViewHolder);

    /**
     * Receives every view already resolved from the layout and stores it; localFieldCount goes to
     * ViewDataBinding, which sizes its table of observed fields.
     */
    protected CtiCallRecordingItemBinding(Object bindingComponent, View view, int localFieldCount, Chronometer callDuration, Guideline startGuideline, TextView nameLabel, TextView timeLabel, View divider, Guideline endGuideline, Guideline iconGuideline, ImageView callIcon, CircleImageView avatar, TextView statusLabel, ImageView recordIcon, ImageView playIcon, View rootDivider) {
        super(bindingComponent, view, localFieldCount);
        this.callDuration = callDuration;
        this.startGuideline = startGuideline;
        this.nameLabel = nameLabel;
        this.timeLabel = timeLabel;
        this.divider = divider;
        this.endGuideline = endGuideline;
        this.iconGuideline = iconGuideline;
        this.callIcon = callIcon;
        this.avatar = avatar;
        this.statusLabel = statusLabel;
        this.recordIcon = recordIcon;
        this.playIcon = playIcon;
        this.rootDivider = rootDivider;
    }

    @NonNull
    @Deprecated
    public static CtiCallRecordingItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout with the given binding component and returns its
        // binding; the cast holds only if that layout is bound to this class.
        return (CtiCallRecordingItemBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.cti_call_recording_item, viewGroup, attachToParent, bindingComponent);
    }

    @NonNull
    public static CtiCallRecordingItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Uses the default component from DataBindingUtil, which is null unless one was set.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
