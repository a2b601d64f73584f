/*
 * App settings reply whose data holds theme and analytics settings under the keys theme and
 * analytics. settings returns that object, or null when absent.
 */
package app.network.response

import com.norneno.data.dto.settings.AnalyticsSettings
import com.norneno.data.dto.settings.ThemeSettings
import com.google.gson.annotations.SerializedName

class SettingsResponse : BaseResponse<SettingsResponse.SettingsData?>() {
    val settings: SettingsData?
        get() = data

    class SettingsData {
        @SerializedName("theme")
        val theme: ThemeSettings? = null

        @SerializedName("analytics")
        val analytics: AnalyticsSettings? = null
    }
}
