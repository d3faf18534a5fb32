/*
 * Copies a Parcelable by writing it into a Parcel and unmarshalling it again, so the result is a
 * new object built from the written data.
 */
package com.evrizo.mobile.android;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCopier {
    // create completely independent copy of parcelable
    public static Parcelable copyParcelable(Parcelable parcelable) {
        return copyParcelableWithLoader(parcelable, parcelable.getClass().getClassLoader());
    }

    public static Parcelable copyParcelableWithLoader(Parcelable parcelable, ClassLoader classLoader) {
        Parcel p = null;
        try {
            p = Parcel.obtain();

            p.writeParcelable(parcelable, 0);

            // Writing leaves the position at the end, so it has to be rewound to 0 before reading.
            p.setDataPosition(0);
            return p.readParcelable(classLoader);
        } finally {
            if (p != null) {
                p.recycle();
            }
        }
    }

}
