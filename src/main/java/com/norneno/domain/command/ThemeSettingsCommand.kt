/*
 * Loads app settings and mirrors them into preferences. A cached or failed response only resets
 * the theme. Otherwise the theme, analytics, main color, auto-change flag and theme name are
 * stored, and the main color before and after decides between resetting and applying the theme.
 */
package com.norneno.domain.command

import app.network.response.SettingsResponse
import app.core.data.storage.AppPreferences
import app.core.data.storage.ThemePreferences
import java.io.IOException

class ThemeSettingsCommand : ApiCommand<SettingsResponse>(SettingsResponse::class.java) {

    override fun cacheKey(): String {
        return "settings_getBranchId_" + platformId + "_districtId_" + deviceType
    }

    @Throws(IOException::class)
    override fun load(): SettingsResponse {
        val response = api.getAppSettings(timestampValue).execute().body()!!
        when {
            response.isCache || response.hasError() -> ThemePreferences.resetTheme()
            else -> {
                val settings = response.settings
                AppPreferences.setThemeSettings(settings?.theme)
                AppPreferences.setAnalytics(settings?.analytics)
                // Read before setMainColor, so the comparison below sees the previously stored
                // color.
                val oldColor = AppPreferences.getMainColor()
                val newColor = settings?.theme?.colorScheme?.mainColor
                AppPreferences.setMainColor(newColor)

                val autoChange = settings?.theme?.autoChangeTheme ?: false
                ThemePreferences.setAutoChangeTheme(autoChange)
                ThemePreferences.setThemeName(settings?.theme?.themeName)

                // The theme is only re-applied when a stored main color has changed
                when {
                    // Old X with new X, or no old color, resets; old X with new Y applies.
                    oldColor == null || oldColor == newColor -> ThemePreferences.resetTheme()
                    else -> ThemePreferences.applyTheme()
                }
            }
        }
        return response
    }

}
