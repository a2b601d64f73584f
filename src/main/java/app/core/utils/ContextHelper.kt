package app.core.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * Holds the application context for the code that has none of its own.
 */
object ContextHelper {
    lateinit var context: Context
        private set

    fun init(context: Context) {
        // The application context, so no activity is held past its life.
        this.context = context.applicationContext
    }

    fun getString(@StringRes res: Int): String = context.getString(res)
}
