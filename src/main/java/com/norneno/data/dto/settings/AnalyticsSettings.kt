/*
 * Whether analytics is switched on; false when the server sends no value.
 */
package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

class AnalyticsSettings {
    @SerializedName("enabled")
    val enabled: Boolean = false
}
