/*
 * Abstract data-binding base for a call-controls layout that holds twelve LinearLayout rows and a
 * title TextView, all set once in the constructor, plus two bindable variables, a call and its
 * controller. Subclasses must implement the two setters that supply those variables.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.voip.CallController;

public abstract class CallControlsBinding extends ViewDataBinding {
   public final LinearLayout rowEight;
   public final LinearLayout rowEleven;
   public final LinearLayout rowFive;
   public final LinearLayout rowFour;
   public final LinearLayout rowNine;
   public final LinearLayout rowOne;
   public final LinearLayout rowSeven;
   public final LinearLayout rowSix;
   public final LinearLayout rowTen;
   public final LinearLayout rowThree;
   public final LinearLayout rowTwelve;
   public final LinearLayout rowTwo;
   public final TextView titleText;
   /**
    * Bindable variables kept for subclasses; either may be null, since both setters accept null.
    */
   protected CallController controller;
   protected Call call;

   /**
    * The parameters list the rows in numeric order and then the title, unlike the field
    * declarations, so callers must pass them in this order; localFieldCount goes to
    * ViewDataBinding unchanged.
    */
   protected CallControlsBinding(Object bindingComponent, View root,
                               int localFieldCount, LinearLayout rowOne,
                               LinearLayout rowTwo, LinearLayout rowThree,
                               LinearLayout rowFour, LinearLayout rowFive,
                               LinearLayout rowSix, LinearLayout rowSeven,
                               LinearLayout rowEight, LinearLayout rowNine,
                               LinearLayout rowTen, LinearLayout rowEleven,
                               LinearLayout rowTwelve, TextView titleText) {
      super(bindingComponent, root, localFieldCount);
      this.rowOne = rowOne;
      this.rowTwo = rowTwo;
      this.rowThree = rowThree;
      this.rowFour = rowFour;
      this.rowFive = rowFive;
      this.rowSix = rowSix;
      this.rowSeven = rowSeven;
      this.rowEight = rowEight;
      this.rowNine = rowNine;
      this.rowTen = rowTen;
      this.rowEleven = rowEleven;
      this.rowTwelve = rowTwelve;
      this.titleText = titleText;
   }

   /**
    * Implementations receive the call to bind, or null.
    */
   public abstract void setCall(@Nullable Call call);

   /**
    * Implementations receive the controller to bind, or null.
    */
   public abstract void setController(@Nullable CallController controller);
}
