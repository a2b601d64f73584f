/*
 * Writes amounts with two decimals and a dot in every locale, so 5.0 gives 5.00.
 */
package app.core.utils

import java.util.Locale

object MoneyFormatter {
    fun format(cost: Double): String = String.format(Locale.US, "%.2f", cost)
}
