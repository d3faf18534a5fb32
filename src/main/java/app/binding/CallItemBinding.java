/*
 * Holds the views of one call row, a nested CallFilterBinding for the inactive-call row, and three
 * variables: a Call, a CallController and a quality indicator. Subclasses implement the three
 * setters, which store a variable and refresh the views; the getters only read back the stored
 * call and indicator. The constructor takes every view already resolved and passes localFieldCount
 * on to ViewDataBinding, which sizes its table of observed fields.
 */
package app.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.voip.CallController;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class CallItemBinding extends ViewDataBinding {
    /**
     * Bound variables, null until the matching setter runs; each getter returns the current value
     * unchanged.
     */
    protected Call mCall;
    /**
     * No getter exposes the controller; only subclasses and this package read it.
     */
    protected CallController mController;
    protected CallController.CallQualityIndicator mQualityIndicator;

    @NonNull
    public final Chronometer callDuration;

    @NonNull
    public final LinearLayout callInfoLayout;

    @NonNull
    public final RelativeLayout callRoot;

    @NonNull
    public final TextView callStatus;

    @NonNull
    public final TextView contactName;

    @NonNull
    public final CallFilterBinding inactiveCallrow;

    @NonNull
    public final CircleImageView photo;

    @NonNull
    public final LinearLayout photoLayout;

    @NonNull
    public final ImageView qualityIndicator;

    public CallController.CallQualityIndicator getQualityIndicator() {
        return mQualityIndicator;
    }

    public Call getCall() {
        return mCall;
    }

    public abstract void setCall(Call call);

    public abstract void setController(CallController callController);

    public abstract void setQualityIndicator(CallController.CallQualityIndicator callQualityIndicator);

    /**
     * Stores the views that each subclass has already resolved from its layout.
     */
    protected CallItemBinding(Object bindingComponent, View view, int localFieldCount, Chronometer callDuration, CallFilterBinding inactiveCallrow, RelativeLayout callRoot, ImageView qualityIndicator, LinearLayout callInfoLayout, CircleImageView photo, LinearLayout photoLayout, TextView callStatus, TextView contactName) {
        super(bindingComponent, view, localFieldCount);
        this.callDuration = callDuration;
        this.inactiveCallrow = inactiveCallrow;
        this.callRoot = callRoot;
        this.qualityIndicator = qualityIndicator;
        this.callInfoLayout = callInfoLayout;
        this.photo = photo;
        this.photoLayout = photoLayout;
        this.callStatus = callStatus;
        this.contactName = contactName;
    }
}
