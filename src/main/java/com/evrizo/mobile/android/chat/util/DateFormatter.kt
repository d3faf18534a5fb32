/*
 * Turns a message date into a short locale time, or an empty string for null, and checks whether a
 * date is today.
 */
package com.evrizo.mobile.android.chat.util

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Formats message times in the device's locale.
 */
object DateFormatter {
    enum class Template { TIME }

    fun format(date: Date?, template: Template): String = when (template) {
        Template.TIME -> date?.let { DateFormat.getTimeInstance(DateFormat.SHORT).format(it) } ?: ""
    }

    fun isToday(date: Date?): Boolean {
        date ?: return false
        val day = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        // Both the year and the day of year must match, so the same date one year earlier is not
        // today.
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
