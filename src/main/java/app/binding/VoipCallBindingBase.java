/*
 * Abstract holder for the views of a call card, stored as public final fields once in the
 * constructor so subclasses and callers read them directly.
 */
package app.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class VoipCallBindingBase extends ViewDataBinding {

    @NonNull
    public final Chronometer callChronometer;

    @NonNull
    public final RelativeLayout callInfo;

    @NonNull
    public final ImageView callQualityIndicator;

    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CircleImageView photo;

    @NonNull
    public final ImageView expandButton;

    @NonNull
    public final TextView callState;

    @NonNull
    public final TextView remoteName;

    /**
     * Arguments are matched by position, and several share a type (two RelativeLayouts, two plain
     * ImageViews, two TextViews), so swapping two of them still compiles but binds the wrong
     * views. The local field count goes to the library unchanged.
     */
    protected VoipCallBindingBase(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , Chronometer callChronometer
        , RelativeLayout callInfo
        , ImageView callQualityIndicator
        , RelativeLayout rootView
        , CircleImageView photo
        , ImageView expandButton
        , TextView callState
        , TextView remoteName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.callChronometer = callChronometer;
        this.callInfo = callInfo;
        this.callQualityIndicator = callQualityIndicator;
        this.rootView = rootView;
        this.photo = photo;
        this.expandButton = expandButton;
        this.callState = callState;
        this.remoteName = remoteName;
    }

}
