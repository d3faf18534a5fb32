package com.evrizo.mobile.android.rx.services.diversion.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserDiversionRules(@SerializedName("lineNumber") private val lineNumber  : String?,@SerializedName("lineOrderType") private val lineOrderType : String?,
                              @SerializedName("lineType") private val lineType: String? , @SerializedName("phoneNumber") val phoneNumber: String?,
                              @SerializedName("diversionRoutingRulesType") val diversionRoutingRulesType : RuleType)
    :Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.run {
            writeString(lineNumber)
            writeString(lineOrderType)
            writeString(lineType)
            writeString(phoneNumber)
            // Written last and by name; the reader passes it to RuleType.valueOf, which throws for
            // any name not listed below.
            writeString(diversionRoutingRulesType.name)
        }
    }




    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<UserDiversionRules>{
            override fun createFromParcel(parcel: Parcel): UserDiversionRules {
                parcel.run {
                    // Read in write order: lineNumber, lineOrderType, lineType, phoneNumber, then
                    // the rule type.
                    return UserDiversionRules(readString(), readString(), readString(), readString(), RuleType.valueOf(readString()))
                }
            }

            override fun newArray(size: Int): Array<UserDiversionRules?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Constants are matched by name when unparcelling, so renaming or removing one changes what
     * can be read back.
     */
    enum class RuleType {
        NONE, CFWD_ALL, CFWD_ON_BUSY_IN_CALL, CFWD_ON_BUSY, CFWD_NO_ANSWER, CFWD_UNREACHABLE, CFWD_NO_ANSWER_OR_UNREACHABLE, CFWD_ON_BUSY_OR_UNREACHABLE,CFWD_ON_BUSY_IN_CALL_OR_UNREACHABLE
    }
}
