package app.core.data.storage

import android.content.Context
import android.content.SharedPreferences
import app.core.utils.ContextHelper

/**
 * The theme that the server names, and the one in use: applyTheme takes the named theme, resetTheme
 * goes back to the app's own.
 */
object ThemePreferences {
    const val AUTO_CHANGE = "auto_change"
    const val THEME_NAME = "theme_name"
    const val APPLIED_THEME = "applied_theme"

    private val prefs: SharedPreferences
        get() = ContextHelper.context.getSharedPreferences("theme", Context.MODE_PRIVATE)

    fun setAutoChangeTheme(autoChange: Boolean) {
        prefs.edit().putBoolean(AUTO_CHANGE, autoChange).apply()
    }

    fun setThemeName(name: String?) {
        prefs.edit().putString(THEME_NAME, name).apply()
    }

    fun applyTheme() {
        // Copies the named theme as it is now; a later setThemeName changes nothing applied until
        // applyTheme runs again.
        prefs.edit().putString(APPLIED_THEME, prefs.getString(THEME_NAME, null)).apply()
    }

    fun resetTheme() {
        // With the key gone, no server theme is applied.
        prefs.edit().remove(APPLIED_THEME).apply()
    }
}
