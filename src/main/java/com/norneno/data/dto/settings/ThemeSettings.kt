/*
 * The theme the server sets; every field is nullable, so a missing key reads as null, as does a
 * scheme without a main color.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

class ThemeSettings {
    @SerializedName("color_scheme")
    val colorScheme: ColorScheme? = null
    @SerializedName("auto_change_theme")
    val autoChangeTheme: Boolean? = null
    @SerializedName("theme_name")
    val themeName: String? = null

    class ColorScheme {
        @SerializedName("main_color")
        val mainColor: String? = null
    }
}
