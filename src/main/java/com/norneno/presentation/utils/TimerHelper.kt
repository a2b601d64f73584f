package com.norneno.presentation.utils

object TimerHelper {
    /**
     * Splits a span of seconds into days, hours, minutes and seconds.
     */
    fun splitTime(seconds: Long, result: (diff: Long, days: Int, hours: Int, minutes: Int, seconds: Int) -> Unit) {
        // Negative spans become zero. For example, 90061 gives 1 day, 1 hour, 1 minute and 1
        // second.
        val diff = maxOf(seconds, 0L)
        result(diff, (diff / 86400).toInt(), (diff % 86400 / 3600).toInt(), (diff % 3600 / 60).toInt(), (diff % 60).toInt())
    }
}
