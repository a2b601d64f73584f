/*
 * Reads colour values from theme attributes of a context.
 */
package app.core.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

object ThemeUtils {
    fun resolveColor(context: Context?, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context?.theme?.resolveAttribute(attr, value, true)
        // With a null context the TypedValue stays empty, so 0 is returned.
        return value.data
    }

    fun resolveAccentColor(context: Context?): Int = resolveColor(context, android.R.attr.colorAccent)
}
