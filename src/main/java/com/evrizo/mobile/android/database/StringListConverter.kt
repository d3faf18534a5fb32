/*
 * Converts a List<String> to a JSON array string with Gson and back again, so Room can keep a
 * string list in a single TEXT column.
 */
package com.evrizo.mobile.android.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringListConverter {
    @TypeConverter
    fun toJson(value:List<String>): String {
        return Gson().toJson(value, object : TypeToken<List<String>>() {}.type)
    }

    @TypeConverter
    fun fromJson(value:String):List<String> {
        return Gson().fromJson(value, object : TypeToken<List<String>>() {}.type)
    }
}
