/*
 * A new SimpleDateFormat each call, so no two callers share one, as it is not thread-safe.
 */
package com.norneno.domain.date

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class DateFormatProvider {
    fun get(): DateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    companion object {
        val instance = DateFormatProvider()
    }
}
