/*
 * Writes cart events to the log under the Analytics tag; adding to the cart also records the cost
 * and currency as given.
 */
package app.core.analytics.events

import android.util.Log

object CartAnalytics {
    fun trackCartChange() {
        Log.i(Analytics.TAG, "cart_change")
    }

    fun trackAddToCart(cost: String, currency: String) {
        Log.i(Analytics.TAG, "add_to_cart $cost $currency")
    }
}
