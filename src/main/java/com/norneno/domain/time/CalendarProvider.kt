/*
 * A new Calendar at the current time, in the default zone, each call.
 */
package com.norneno.domain.time

import java.util.Calendar

class CalendarProvider {
    fun getCalendar(): Calendar = Calendar.getInstance()

    companion object {
        val instance = CalendarProvider()
    }
}
