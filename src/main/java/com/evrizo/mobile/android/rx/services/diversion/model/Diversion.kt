package com.evrizo.mobile.android.rx.services.diversion.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import com.google.gson.annotations.SerializedName

data class Diversion(@SerializedName("user") private val user : UserDiversion?, @SerializedName("userDiversionLineRules") val userDiversionLineRules : List<UserDiversionLineRules>):Parcelable{
    /**
     * With includeExposed true a default Gson writes every field; otherwise the builder-configured
     * instance decides what goes into the JSON.
     */
    fun toJson(includeExposed: Boolean) : String? {
        val gson = when(includeExposed){
            true -> Gson()
            else -> GsonBuilder().c().create()
        }
        return gson.toJson(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.run {

            // A 0/1 flag comes before the optional user, so the reader knows whether a
            // UserDiversion record follows.
            if (user == null){
                parcel.writeInt(0)
            }
            else{
                parcel.writeInt(1)
                user.writeToParcel(parcel, i)
            }

            // Count first, then each element; for two line rules the parcel holds 2 followed by
            // two nested records.
            writeInt(userDiversionLineRules.size)
            userDiversionLineRules.forEach { it.writeToParcel(parcel, i)}

        }
    }

    companion object{
        @JvmField
        val CREATOR = object: Parcelable.Creator<Diversion> {
            override fun createFromParcel(parcel: Parcel): Diversion {
                parcel.run {
                    val userdiv = when(readInt()){
                        0 -> null
                        else -> UserDiversion.CREATOR.createFromParcel(parcel)
                    }

                    val userDiversionLineRulessize = readInt()
                    val userDiversionLineRulesArr = ArrayList<UserDiversionLineRules>(userDiversionLineRulessize)
                    var arrayIndex = 0

                    // Reads exactly the written count, so a count of 0 gives an empty list.
                    while (arrayIndex < userDiversionLineRulessize){
                        userDiversionLineRulesArr.add(UserDiversionLineRules.CREATOR.createFromParcel(parcel))
                        arrayIndex++
                    }

                    return Diversion(userdiv , userDiversionLineRulesArr)
                }
            }

            override fun newArray(size: Int): Array<Diversion?> {
                return arrayOfNulls(size)
            }

        }
    }
}
