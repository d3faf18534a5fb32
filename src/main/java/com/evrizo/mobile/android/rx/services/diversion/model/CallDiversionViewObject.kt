/*
 * Holds a diversion rule type, up to two phone numbers and a multiple-lines flag. writeToParcel
 * writes these four values in a fixed order, and CREATOR reads them back in that same order.
 */
package com.evrizo.mobile.android.rx.services.diversion.model

import android.os.Parcel
import android.os.Parcelable

data class CallDiversionViewObject(val diversionRoutingRulesType: UserDiversionRules.RuleType, var phoneNumberPrimary: String? = null, var phoneNumberSecondary: String? = null, var multipleLines: Boolean = false): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.run {
            writeString(diversionRoutingRulesType.name)
            writeString(phoneNumberPrimary)
            writeString(phoneNumberSecondary)
            // The flag is stored as an int, 1 for true and 0 for false, and reading treats any
            // nonzero value as true.
            writeInt(if (multipleLines) {
                1
            } else {
                0
            })
        }
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<CallDiversionViewObject> {
            override fun createFromParcel(parcel: Parcel): CallDiversionViewObject {
                parcel.run {
                    // Reads happen in write order, and valueOf throws if the stored name matches
                    // no RuleType constant.
                    return CallDiversionViewObject(UserDiversionRules.RuleType.valueOf(readString()!!), readString(), readString(), readInt() != 0)
                }
            }

            override fun newArray(size: Int): Array<CallDiversionViewObject?> {
                return arrayOfNulls(size)
            }

        }
    }
}
