/*
 * Rebuilds an ActivityTransitionRequest from a Parcel by reading entries until the end value and
 * sorting them by field number: 1 is the transition list, 2 is the tag string and 3 is the list of
 * client identities. Any field that is missing is passed to the constructor as null.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;

import java.util.ArrayList;

public final class ActivityTransitionRequestCreator implements Parcelable.Creator {
   public ActivityTransitionRequestCreator() {
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.L(parcel);
      ArrayList transitions = null;
      String tag = null;
      ArrayList clientIdentities = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.B(parcel);
         int fieldId = SafeParcelReader.v(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  SafeParcelReader.K(parcel, header);
               } else {
                  // Each list is read with the CREATOR of its element type, so the element type is
                  // fixed by the field number.
                  clientIdentities = SafeParcelReader.t(parcel, header, ClientIdentity.CREATOR);
               }
            } else {
               tag = SafeParcelReader.p(parcel, header);
            }
         } else {
            transitions = SafeParcelReader.t(parcel, header, ActivityTransition.CREATOR);
         }
      }

      SafeParcelReader.u(parcel, end);
      // The constructor receives the values in field-number order: transitions, then tag, then
      // client identities.
      return new ActivityTransitionRequest(transitions, tag, clientIdentities);
   }

   public final Object[] newArray(int size) {
      return new ActivityTransitionRequest[size];
   }
}
