/*
 * Rebuilds an ActivityTransitionEvent from a Parcel by reading entries until the end value,
 * dispatching each on its field number and passing the collected values to the constructor. Absent
 * fields stay 0.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransitionEvent;

public final class ActivityTransitionEventCreator implements Parcelable.Creator {
   public ActivityTransitionEventCreator() {
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.L(parcel);
      int transitionType = 0;
      int activityType = 0;
      long timestamp = 0L;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.B(parcel);
         // Field 1 is activityType, field 2 is transitionType and field 3 is timestamp. The locals
         // are declared in a different order, but the constructor takes activityType first.
         int fieldId = SafeParcelReader.v(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  // Any other field number is handed to K with its header.
                  SafeParcelReader.K(parcel, header);
               } else {
                  timestamp = SafeParcelReader.G(parcel, header);
               }
            } else {
               transitionType = SafeParcelReader.D(parcel, header);
            }
         } else {
            activityType = SafeParcelReader.D(parcel, header);
         }
      }

      SafeParcelReader.u(parcel, end);
      return new ActivityTransitionEvent(activityType, transitionType, timestamp);
   }

   public final Object[] newArray(int size) {
      return new ActivityTransitionEvent[size];
   }
}
