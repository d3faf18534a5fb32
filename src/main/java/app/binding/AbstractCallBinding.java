/*
 * Base class for the call info binding: holds the layout's views as final fields, assigned once by
 * the protected constructor, plus the controller, quality indicator and call whose values fill
 * those views. Subclasses implement the three setters, and the getters return whatever was last
 * stored.
 */
package app.binding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.voip.CallController;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AbstractCallBinding extends ViewDataBinding {

  /**
   * Binding of the included conference call row; CallBindingImpl tracks its pending work and
   * rebinds it together with this binding.
   */
  public final CallFilterBinding confCallRow;

  public final Chronometer duration;

  public final ImageView callIcon;

  public final CircleImageView contactPhoto;

  public final FrameLayout incallFrame;

  public final LinearLayout callInfoContainer;

  public final RelativeLayout callInfoLayout;

  public final TextView callStatusText;

  public final TextView callSubtitleText;

  /**
   * These protected fields are written by the subclass setters and read when bindings run.
   */
  protected CallController.CallQualityIndicator qualityIndicator;

  protected Call call;

  protected CallController controller;

  public abstract void setController(CallController controller);

  public abstract void setQualityIndicator(CallController.CallQualityIndicator qualityIndicator);

  public abstract void setCall(Call call);

  public CallController.CallQualityIndicator getQualityIndicator() {
    return qualityIndicator;
  }

  public Call getCall() {
    return call;
  }

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; CallBindingImpl
   * passes 2.
   */
  protected AbstractCallBinding(Object _bindingComponent, View _root, int _localFieldCount, Chronometer duration, CallFilterBinding confCallRow, RelativeLayout callInfoLayout, ImageView callIcon, FrameLayout incallFrame, CircleImageView contactPhoto, LinearLayout callInfoContainer, TextView callStatusText, TextView callSubtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duration = duration;
    this.confCallRow = confCallRow;
    this.callInfoLayout = callInfoLayout;
    this.callIcon = callIcon;
    this.incallFrame = incallFrame;
    this.contactPhoto = contactPhoto;
    this.callInfoContainer = callInfoContainer;
    this.callStatusText = callStatusText;
    this.callSubtitleText = callSubtitleText;
  }
}
