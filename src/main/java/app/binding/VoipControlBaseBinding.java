/*
 * Abstract base for the VoIP call control bar binding. It stores the six view references given by
 * a subclass constructor and declares setters for the call, the controller and the
 * AudioRouteViewModel kept in callState.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.voip.ui.AudioRouteViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.voip.CallController;

public abstract class VoipControlBaseBinding extends androidx.databinding.ViewDataBinding {

	// fields
    protected CallController callController;

    protected Call call;

    /**
     * This field is assigned through setCallState; the base class never reads it.
     */
    protected AudioRouteViewModel callState;


    public final FrameLayout actionFrame;
    public final FloatingActionButton primaryButton;
    public final FloatingActionButton secondaryButton;
    public final RelativeLayout conferenceLayout;
    public final TextView statusText;
    public final ImageView chevronView;

    /**
     * The view fields are final and set once here, and the constructor stores whatever views it is
     * given.
     */
    protected VoipControlBaseBinding(Object bindingComponent, View root, int localFieldCount
            , FrameLayout actionFrame
            , FloatingActionButton primaryButton
            , FloatingActionButton secondaryButton
            , RelativeLayout conferenceLayout
            , TextView statusText
            , ImageView chevronView
    ) {
		super(bindingComponent, root, localFieldCount);
        this.actionFrame = actionFrame;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.conferenceLayout = conferenceLayout;
        this.statusText = statusText;
    	this.chevronView = chevronView;
	}


    /**
     * How each setter affects rebinding is left to the subclass.
     */
    public abstract void setCallState(AudioRouteViewModel pair);
    public abstract void setController(CallController controller);
    public abstract void setCall(Call call);

}
