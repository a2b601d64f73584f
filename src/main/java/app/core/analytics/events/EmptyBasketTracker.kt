/*
 * Writes one fixed event to the log under the shared Analytics tag.
 */
package app.core.analytics.events

import android.util.Log

object EmptyBasketTracker {
    fun track() {
        Log.i(Analytics.TAG, "empty_basket_to_menu")
    }
}
