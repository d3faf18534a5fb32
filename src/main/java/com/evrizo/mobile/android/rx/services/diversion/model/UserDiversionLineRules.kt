package com.evrizo.mobile.android.rx.services.diversion.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * lineOrderType is a LineType here, while UserDiversionRules keeps its lineOrderType as a plain
 * String.
 */
data class UserDiversionLineRules(@SerializedName("lineNumber") val lineNumber : String?,@SerializedName("lineOrderType") val lineOrderType : LineType, @SerializedName("lineType") val lineType: String?, @SerializedName("userDiversionRules") val userDiversionRules: List<UserDiversionRules>):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.run {
            writeString(lineNumber)
            // Stored by name; valueOf on read throws if the name is not a LineType constant, so
            // renaming one breaks unparcelling.
            writeString(lineOrderType.name)
            writeString(lineType)

            // Rules are length-prefixed so the reader knows how many nested records to consume
            // before this object ends.
            writeInt(userDiversionRules.size)
            userDiversionRules.forEach { it.writeToParcel(parcel, i) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object: Parcelable.Creator<UserDiversionLineRules>{
            override fun createFromParcel(parcel: Parcel): UserDiversionLineRules {
                parcel.run {
                    val mLinenumber = readString()
                    val mlineOrderType = LineType.valueOf(readString())
                    val mlineType = readString()
                    val userDiversionRulessize = readInt()
                    val userDiversionRulesArr = ArrayList<UserDiversionRules>(userDiversionRulessize)
                    var arrayIndex = 0

                    while (arrayIndex < userDiversionRulessize){
                        userDiversionRulesArr.add(UserDiversionRules.CREATOR.createFromParcel(parcel))
                        arrayIndex++
                    }

                    return UserDiversionLineRules(mLinenumber, mlineOrderType, mlineType, userDiversionRulesArr)
                }
            }

            override fun newArray(size: Int): Array<UserDiversionLineRules?> {
                return arrayOfNulls(size)
            }

        }
    }

    enum class LineType{
        PRIMARY, SECONDARY
    }
}
