package app.core.utils

import java.text.NumberFormat
import java.util.Locale

/**
 * Grouping follows the language, e.g. 1234 with en gives 1,234.
 */
object QuantityFormatter {
    // The count written as the language writes numbers
    fun format(language: String, count: Int): String = NumberFormat.getIntegerInstance(Locale(language)).format(count)
}
