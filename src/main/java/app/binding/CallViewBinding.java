/*
 * Declares the views of an in-call screen, its action rows, hold, record and speaker icons, and a
 * duration text, together with four bound variables: the call, a call controller, a transfer view
 * model and an audio route view model. The protected constructor stores only the views. The
 * variables are filled later through the four abstract setters, which a subclass implements.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.voip.ui.AudioRouteViewModel;
import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.voip.CallController;
import com.evrizo.mobile.android.ui.voip.CallTransferViewModel;

public abstract class CallViewBinding extends ViewDataBinding {

  public final LinearLayout actionsLayout;

  public final LinearLayout bottomControlsLayout;

  /**
   * Like the other three variable fields, this is never assigned in this class, so it stays null
   * until the matching setter's implementation stores a value.
   */
  protected CallController callController;

  protected CallTransferViewModel callViewModel;

  public final TextView durationText;

  public final LinearLayout endCallLayout;

  public final LinearLayout holdLayout;

  public final ImageView holdIcon;

  public final LinearLayout incomingCallLayout;

  public final LinearLayout keypadLayout;

  public final LinearLayout muteLayout;

  public final LinearLayout outgoingCallLayout;

  public final ImageView recordIcon;

  public final ImageView speakerIcon;

  public final LinearLayout speakerLayout;

  protected Call call;

  protected AudioRouteViewModel callSession;

  /**
   * The parameter order differs from the field declaration order, for example holdIcon before
   * holdLayout and durationText near the end. Several arguments are LinearLayout or ImageView, so
   * a swapped argument compiles and binds the wrong view.
   */
  protected CallViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout actionsLayout, LinearLayout bottomControlsLayout, LinearLayout endCallLayout,
      ImageView holdIcon, LinearLayout holdLayout, LinearLayout incomingCallLayout,
      LinearLayout keypadLayout, ImageView recordIcon, LinearLayout muteLayout,
      ImageView speakerIcon, TextView durationText, LinearLayout outgoingCallLayout,
      LinearLayout speakerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsLayout = actionsLayout;
    this.bottomControlsLayout = bottomControlsLayout;
    this.endCallLayout = endCallLayout;
    this.holdIcon = holdIcon;
    this.holdLayout = holdLayout;
    this.incomingCallLayout = incomingCallLayout;
    this.keypadLayout = keypadLayout;
    this.recordIcon = recordIcon;
    this.muteLayout = muteLayout;
    this.speakerIcon = speakerIcon;
    this.durationText = durationText;
    this.outgoingCallLayout = outgoingCallLayout;
    this.speakerLayout = speakerLayout;
  }

  /**
   * All four setters are abstract. Their subclass implementations decide how a value is stored and
   * when the views refresh, so a caller should set these before relying on bound content.
   */
  public abstract void setCallController(CallController callController);

  public abstract void setViewModel(CallTransferViewModel viewModel);

  public abstract void setCall(Call call);

  public abstract void setCallSession(AudioRouteViewModel callSession);
}
