/*
 * Rebuilds an ActivityRecognitionResult from a Parcel. It reads entries until the parcel position
 * reaches the end value, takes a field number from each entry's header and stores that entry in
 * the matching local. It then passes all five values to the constructor. A field that never
 * appears keeps its default of 0 or null.
 */
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;

public final class ActivityRecognitionResultCreator implements Parcelable.Creator {
   public ActivityRecognitionResultCreator() {
   }

   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.L(parcel);
      long time = 0L;
      long elapsedRealtimeMillis = 0L;
      int detectorInfoId = 0;
      Bundle extras = null;
      ArrayList activities = null;

      // Entries may come in any order; each field is chosen by its number, not by its position in
      // the parcel.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.B(parcel);
         switch(SafeParcelReader.v(header)) {
         case 1:
            // Field 1 is a list of activities read with DetectedActivity.CREATOR.
            activities = SafeParcelReader.t(parcel, header, DetectedActivity.CREATOR);
            break;
         case 2:
            time = SafeParcelReader.G(parcel, header);
            break;
         case 3:
            // Fields 2 and 3 are both longs, and only their numbers tell time apart from
            // elapsedRealtimeMillis.
            elapsedRealtimeMillis = SafeParcelReader.G(parcel, header);
            break;
         case 4:
            detectorInfoId = SafeParcelReader.D(parcel, header);
            break;
         case 5:
            extras = SafeParcelReader.f(parcel, header);
            break;
         default:
            // Entries with any other field number are passed to K together with their header, so
            // they never reach the result.
            SafeParcelReader.K(parcel, header);
         }
      }

      // u is called with the end value only after the loop has finished.
      SafeParcelReader.u(parcel, end);
      return new ActivityRecognitionResult(activities, time, elapsedRealtimeMillis, detectorInfoId, extras);
   }

   public final Object[] newArray(int size) {
      return new ActivityRecognitionResult[size];
   }
}
