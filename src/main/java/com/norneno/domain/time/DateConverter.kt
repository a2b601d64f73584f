package com.norneno.domain.time

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reads the server's dates (yyyy-MM-dd); a missing or broken one gives the epoch.
 */
class DateConverter {
    fun toCalendar(date: String?): Calendar {
        // Starts at the epoch, so a null or unparsable date returns the epoch rather than now.
        val calendar = Calendar.getInstance().apply { timeInMillis = 0 }
        try {
            // A new SimpleDateFormat per call, so calls never share parser state. It is lenient by
            // default, so out-of-range fields roll over.
            date?.let { calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it)!! }
        } catch (ignored: ParseException) {
        }
        return calendar
    }

    companion object {
        val instance = DateConverter()
    }
}
