/*
 * Abstract base binding for the voip_incall layout. It holds five nested bindings (abstractCall,
 * callItem, callView, callControls, voipControl), three plain views, and four bindable values: the
 * call, the transfer handler, the audio route model and the call controller. A subclass stores
 * each value through the abstract setters. The static methods obtain the binding for an already
 * inflated view of this layout and cast it to this type.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.voip.ui.AudioRouteViewModel;
import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.voip.CallController;
import com.evrizo.mobile.android.ui.voip.CallTransferViewModel;

public abstract class VoipIncallBinding extends ViewDataBinding {

    @NonNull
    public final AbstractCallBinding abstractCall;
    @NonNull
    public final CallControlsBinding callControls;
    @NonNull
    public final CallItemBinding callItem;
    @NonNull
    public final CallViewBinding callView;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final VoipControlBaseBinding voipControl;

    @Bindable
    protected Call mCall;
    @Bindable
    protected CallTransferViewModel mCallHandler;
    @Bindable
    protected AudioRouteViewModel mSipInfo;
    @Bindable
    protected CallController mCallController;

    /**
     * Arguments come in a different order from the field declarations, with backgroundImage first
     * and then abstractCall, callItem, callView and callControls, so callers must follow this
     * signature and not the field list.
     */
    protected VoipIncallBinding(Object bindingComponent, View root, int localFieldCount,
                                @NonNull
                                        ImageView backgroundImage,
                                @NonNull
                                        AbstractCallBinding abstractCall, @NonNull
                                        CallItemBinding callItem, @NonNull
                                        CallViewBinding callView,
                                @NonNull
                                        CallControlsBinding callControls,
                                @NonNull
                                        TextView titleText,
                                @NonNull
                                        View separator, @NonNull
                                        VoipControlBaseBinding voipControl) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.abstractCall = abstractCall;
        this.callItem = callItem;
        this.callView = callView;
        this.callControls = callControls;
        this.titleText = titleText;
        this.separator = separator;
        this.voipControl = voipControl;
    }

    public abstract void setCall(@Nullable Call objectCall);

    /**
     * This method binds the given view, which is already inflated, using the default component; it
     * does not create any views.
     */
    public static VoipIncallBinding inflate(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VoipIncallBinding bind(@NonNull View view, @Nullable Object component) {
        // This requests the binding for layout voip_incall on the given view and casts the result
        // to this type.
        return (VoipIncallBinding) ViewDataBinding.bind(component, view, R.layout.voip_incall);
    }

    /**
     * The controller, the audio route model and the transfer handler may each be null, as the
     * parameter annotations allow.
     */
    public abstract void setCallController(@Nullable CallController objectCallController);

    public abstract void setSipInfo(@Nullable AudioRouteViewModel objectSipInfo);

    public abstract void setCallHandler(@Nullable CallTransferViewModel objectCallHandler);
}
