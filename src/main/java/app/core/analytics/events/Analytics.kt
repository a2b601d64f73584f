package app.core.analytics.events

import android.os.SystemClock
import android.util.Log

/**
 * Events of the basket screen. They go to the log; the analytics service behind them is outside
 * this app.
 */
object Analytics {
    const val TAG = "Analytics"
    private var startedAt = 0L

    fun startTimer() {
        startedAt = SystemClock.elapsedRealtime()
    }

    /**
     * Without a startTimer first, startedAt is 0, so the span counts from boot.
     */
    fun stopTimer() {
        Log.i(TAG, "clear_basket_time ${SystemClock.elapsedRealtime() - startedAt} ms")
    }

    fun trackClearBasket() {
        Log.i(TAG, "clear_basket")
    }
}
