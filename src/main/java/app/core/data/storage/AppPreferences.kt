/*
 * Stores the settings the server sends in the private preferences file named settings. Each setter
 * goes through put, which writes the value as Gson JSON, and each getter parses it back, so the
 * type on both sides of a key must match. Only the regional settings, the main colour and the
 * locations can be read back here.
 */
package app.core.data.storage

import android.content.Context
import android.content.SharedPreferences
import app.core.utils.ContextHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.ThemeSettings

/**
 * The settings that the server sends, kept as JSON.
 */
object AppPreferences {
    private const val REGIONAL = "regional_settings"
    private const val THEME = "theme_settings"
    private const val ANALYTICS = "analytics"
    private const val MAIN_COLOR = "main_color"
    private const val LOCATIONS = "locations"
    private val gson = Gson()

    private val prefs: SharedPreferences
        get() = ContextHelper.context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun put(key: String, value: Any?) {
        // A null value writes null, which removes the key, so a later get returns null.
        prefs.edit().putString(key, value?.let { gson.toJson(it) }).apply()
    }

    fun setRegionalSettings(settings: RegionalSettings?) = put(REGIONAL, settings)

    fun getRegionalSettings(): RegionalSettings? =
        prefs.getString(REGIONAL, null)?.let { gson.fromJson(it, RegionalSettings::class.java) }

    fun setThemeSettings(settings: ThemeSettings?) = put(THEME, settings)

    fun setAnalytics(settings: AnalyticsSettings?) = put(ANALYTICS, settings)

    /**
     * The main colour is kept as a plain string rather than JSON, so it is read and written with
     * getString and putString directly instead of through put.
     */
    fun getMainColor(): String? = prefs.getString(MAIN_COLOR, null)

    fun setMainColor(color: String?) {
        prefs.edit().putString(MAIN_COLOR, color).apply()
    }

    fun setLocations(countries: List<Country>?) = put(LOCATIONS, countries)

    fun getLocations(): List<Country>? = prefs.getString(LOCATIONS, null)
        ?.let { gson.fromJson(it, object : TypeToken<List<Country>>() {}.type) }
}
