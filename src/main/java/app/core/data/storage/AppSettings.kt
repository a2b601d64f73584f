package app.core.data.storage

import java.util.Locale

/**
 * The device language and the menu's currency.
 */
object AppSettings {
    val instance: AppSettings
        get() = this

    fun getLanguage(): String = Locale.getDefault().language

    /**
     * Empty when no regional settings are stored yet, so prices then show no currency.
     */
    fun currency(): String = AppPreferences.getRegionalSettings()?.currency ?: ""
}
